/*
 * Covers logging in, registering and resetting a forgotten password from the welcome screen, each
 * driven by filling form fields, tapping a menu item and letting the host settle. Success is
 * judged by the screen the host lands on, the logged-in preference and the user and store rows
 * saved in the database. Failures are judged by the latest dialog, a field error or a toast. The
 * helpers reach every form through the store grid first, so each test starts logged out at the
 * chosen store.
 */
package com.mitavel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.mitavel.android.activity.ForgotPasswordActivity;
import com.mitavel.android.activity.HomeActivity;
import com.mitavel.android.activity.SelectStoreActivity;
import com.mitavel.android.activity.StartActivity;
import com.mitavel.android.activity.WelcomeActivity;
import com.mitavel.android.model.Store;
import com.mitavel.android.model.User;
import com.mitavel.android.start.AppHost;
import com.mitavel.android.util.AppPreferencesUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

    @Test
    public void logInWithASeededCardReachesHomeAndTheNextStartToo() {
        logInAsAna();

        assertTrue(AppPreferencesUtil.getSingleton().isLoggedIn());
        // The database keeps the card number of the user who logged in and the store they chose.
        User user = MitaVelApplication.getSingleton().getDatabaseHelper().queryForLastSaved(User.class);
        assertEquals("1001", user.getCardNumber());
        assertEquals(STORE, MitaVelApplication.getSingleton().getDatabaseHelper().queryForLastSaved(Store.class).getStoreName());
        // A fresh start of the launcher now goes straight to home.
        assertTrue(host.launch(StartActivity.class) instanceof HomeActivity);
    }

    @Test
    public void wrongPasswordShowsTheFailureDialog() {
        // A wrong password keeps the app on the welcome screen.
        Activity screen = logIn("1001", "pear");

        assertTrue(screen instanceof WelcomeActivity);
        assertFalse(AppPreferencesUtil.getSingleton().isLoggedIn());
        assertTrue(dialogTexts().contains("Log in failed"));
    }

    @Test
    public void emptyFieldsShowTheirErrorsAndNothingIsSent() {
        WelcomeActivity welcome = (WelcomeActivity) logIn("", "");

        assertEquals("Green Valley Card # is required",
                ((EditText) welcome.findViewById(R.id.entry_email)).getError().toString());
        assertEquals("Password is required", ((EditText) welcome.findViewById(R.id.entry_password)).getError().toString());
        for (String request : standIn.requests()) {
            assertFalse(request, request.startsWith("Customer"));
        }
    }

    @Test
    public void withoutANetworkLogInSaysSo() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the app see no connection; the form is only submitted,
        // not settled, before the toast is read.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        submitLogIn("1001", "apple1");

        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closingTheLogInScreenBeforeTheAnswerLeavesTheUserLoggedOut() {
        // The welcome screen is finished before the answer arrives; settling then lands on the
        // store grid beneath it, still logged out.
        submitLogIn("1001", "apple1").finish();

        assertTrue(host.settle() instanceof SelectStoreActivity);
        assertFalse(AppPreferencesUtil.getSingleton().isLoggedIn());
    }

    @Test
    public void registeringASeededCardWithItsLastNameReachesHome() {
        WelcomeActivity welcome = openRegister();
        ViewPager pager = welcome.findViewById(R.id.pager);

        // Next with an empty card number keeps the pager on page 0 and marks the field.
        shadowOf(welcome).clickMenuItem(R.id.action_next);
        assertEquals(0, pager.getCurrentItem());
        assertEquals("This field is required", ((EditText) welcome.findViewById(R.id.entry_rewards_id)).getError().toString());

        Activity home = register(welcome, "Carter");

        assertTrue(home instanceof HomeActivity);
        // The last name given while registering is saved in the user row.
        assertEquals("Carter", MitaVelApplication.getSingleton().getDatabaseHelper().queryForLastSaved(User.class).getLastName());
    }

    @Test
    public void registeringWithAWrongLastNameShowsTheErrorDialog() {
        Activity screen = register(openRegister(), "Smith");

        assertTrue(screen instanceof WelcomeActivity);
        assertTrue(dialogTexts().contains("We could not register you with these details."));
    }

    @Test
    public void forgottenPasswordSetsANewOneThatLogsIn() {
        ForgotPasswordActivity forgot = openForgotPassword();

        // Sending the empty form shows a toast rather than field errors.
        shadowOf(forgot).clickMenuItem(R.id.action_send);
        assertEquals("This field is required", ShadowToast.getTextOfLatestToast());

        assertTrue(sendForgotPassword(forgot, "Lopez") instanceof HomeActivity);

        AppPreferencesUtil.getSingleton().deletePreference();
        assertTrue(logIn("1001", "plum9") instanceof HomeActivity);
    }

    @Test
    public void forgottenPasswordWithAWrongLastNameSaysSoAndBackClosesTheMessage() {
        ForgotPasswordActivity forgot = openForgotPassword();

        // With a wrong last name the app stays on the same forgot-password screen.
        assertSame(forgot, sendForgotPassword(forgot, "Smith"));
        assertTrue(dialogTexts().contains("We could not register you with these details."));
        // Back must close the message dialog without logging in.
        ShadowDialog.getLatestDialog().onBackPressed();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(AppPreferencesUtil.getSingleton().isLoggedIn());
    }

    private ForgotPasswordActivity openForgotPassword() {
        WelcomeActivity welcome = chooseStore(STORE);
        welcome.findViewById(R.id.welcome_btn_login).performClick();
        host.settle();
        // The forgot-password link is on the log-in form, so the log-in button is tapped and
        // settled first.
        welcome.findViewById(R.id.btn_forgot_your_password).performClick();
        return (ForgotPasswordActivity) host.settle();
    }

    /**
     * Always sends card 1001 and the new password plum9; only the last name varies.
     */
    private Activity sendForgotPassword(ForgotPasswordActivity forgot, String lastName) {
        ((EditText) forgot.findViewById(R.id.et_reward_id)).setText("1001");
        ((EditText) forgot.findViewById(R.id.et_lastname)).setText(lastName);
        ((EditText) forgot.findViewById(R.id.et_password)).setText("plum9");
        shadowOf(forgot).clickMenuItem(R.id.action_send);
        return host.settle();
    }

    private WelcomeActivity openRegister() {
        WelcomeActivity welcome = chooseStore(STORE);
        welcome.findViewById(R.id.welcome_btn_register).performClick();
        host.settle();
        return welcome;
    }

    /** Fills the three pages of the register form and taps Done on the last. */
    private Activity register(WelcomeActivity welcome, String lastName) {
        ((EditText) welcome.findViewById(R.id.entry_rewards_id)).setText("1002");
        // Each Next moves one page, and settling in between lets the pager move before the next
        // page's field is filled.
        shadowOf(welcome).clickMenuItem(R.id.action_next);
        host.settle();
        ((EditText) welcome.findViewById(R.id.entry_lastname)).setText(lastName);
        shadowOf(welcome).clickMenuItem(R.id.action_next);
        host.settle();
        // Confirms the pager reached the third page before the password is entered.
        assertEquals(2, ((ViewPager) welcome.findViewById(R.id.pager)).getCurrentItem());
        ((EditText) welcome.findViewById(R.id.entry_password)).setText("kiwi2");
        shadowOf(welcome).clickMenuItem(R.id.action_done);
        return host.settle();
    }

    private static java.util.List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog must still be showing, not just be the last one created.
        assertTrue(dialog.isShowing());
        return AppHost.texts(dialog.getWindow().getDecorView());
    }
}
