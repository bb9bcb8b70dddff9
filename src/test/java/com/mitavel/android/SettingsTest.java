/*
 * Exercises the settings screen opened from home's menu: its three rows, the notifications switch,
 * changing the password, help and signing out. Rows are tapped on the ListView by position, 0 for
 * change password, 1 for help and 2 for sign out, and the switch is found in the preference
 * fragment by its key. Results are checked in preferences, toasts, the screen the host settles on
 * and the intents sent to other apps.
 */
package com.mitavel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.widget.EditText;
import android.widget.ListView;

import com.mitavel.android.activity.HelpActivity;
import com.mitavel.android.activity.HomeActivity;
import com.mitavel.android.activity.SelectStoreActivity;
import com.mitavel.android.activity.SettingsActivity;
import com.mitavel.android.activity.StartActivity;
import com.mitavel.android.start.AppHost;
import com.mitavel.android.util.AppPreferencesUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class SettingsTest extends AppTestBase {

    @Test
    public void settingsListTheRowsAndTheNotificationsSwitchStaysOff() {
        SettingsActivity settings = openSettings(logInAsAna());
        assertEquals(List.of("Change your Password", "Help", "Sign Out"), AppHost.texts(rows(settings)));
        // The switch starts checked after a fresh log-in.
        assertTrue(notificationsSwitch(settings).isChecked());

        ListView preferences = ((PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.relativeLayout))
                .getView().findViewById(android.R.id.list);
        // Clicking the first preference row turns the switch off and stores false in preferences.
        preferences.performItemClick(preferences.getChildAt(0), 0, 0);
        assertFalse(AppPreferencesUtil.getSingleton().getRewardsNotifications());

        settings.finish();
        // Settings reopened from the current screen show the stored false.
        assertFalse(notificationsSwitch(openSettings(host.current())).isChecked());
    }

    @Test
    public void changingThePasswordChecksBothAndTheNewOneLogsIn() {
        SettingsActivity settings = openChangePassword();

        // A confirmation that does not match, then a wrong current password, each give their own
        // toast before the correct attempt succeeds.
        changePassword(settings, "apple1", "fig4", "fig5");
        assertEquals("The new passwords do not match", ShadowToast.getTextOfLatestToast());
        changePassword(settings, "apple2", "fig4", "fig4");
        assertEquals("Your password could not be changed", ShadowToast.getTextOfLatestToast());
        changePassword(settings, "apple1", "fig4", "fig4");
        assertEquals("Your password has been changed", ShadowToast.getTextOfLatestToast());
        // On success the settings screen finishes itself.
        assertTrue(settings.isFinishing());

        AppPreferencesUtil.getSingleton().deletePreference();
        assertTrue(logIn("1001", "fig4") instanceof HomeActivity);
    }

    @Test
    public void leavingChangePasswordBeforeTheAnswerKeepsSettingsOpen() {
        SettingsActivity settings = openChangePassword();

        // The form is sent without settling, then Back is pressed before the answer arrives.
        sendChangePassword(settings, "apple1", "fig4", "fig4");
        settings.onBackPressed();
        // The late answer must neither finish settings nor empty its list of three rows.
        assertSame(settings, host.settle());
        assertEquals(3, rows(settings).getCount());
    }

    @Test
    public void helpShowsTheStoreItsCallButtonOpensTheDialerAndItsBackButtonClosesIt() {
        SettingsActivity settings = openSettings(logInAsAna());
        rows(settings).performItemClick(null, 1, 0);
        HelpActivity help = (HelpActivity) host.settle();
        assertTrue(AppHost.texts(help.getWindow().getDecorView()).contains(STORE));

        help.findViewById(R.id.help_btn_call).performClick();
        host.settle();
        // The first intent handed to another app must be a dial of the store's number.
        Intent dial = host.otherApps().get(0);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5125550100", dial.getDataString());

        help.findViewById(R.id.action_bar_help_back).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void signingOutLandsOnTheSplashAndTheNextStartIsLoggedOut() {
        SettingsActivity settings = openSettings(logInAsAna());
        AppPreferencesUtil.getSingleton().setGCMToken("token-7");
        AppPreferencesUtil.getSingleton().setRewardsNotifications(false);
        // Position 2 is Sign Out.
        rows(settings).performItemClick(null, 2, 0);

        assertTrue(host.settle() instanceof SelectStoreActivity);
        assertFalse(AppPreferencesUtil.getSingleton().isLoggedIn());
        // Signing out keeps the device's token and its notification setting.
        assertEquals("token-7", AppPreferencesUtil.getSingleton().getGCMToken());
        assertFalse(AppPreferencesUtil.getSingleton().getRewardsNotifications());
        // The next start shows the store grid because the user is logged out.
        assertTrue(host.launch(StartActivity.class) instanceof SelectStoreActivity);
    }

    private SettingsActivity openSettings(Activity home) {
        shadowOf(home).clickMenuItem(R.id.action_settings);
        return (SettingsActivity) host.settle();
    }

    private SettingsActivity openChangePassword() {
        SettingsActivity settings = openSettings(logInAsAna());
        // Position 0 opens the change-password form inside the same settings activity, which is
        // why settings is returned rather than the settled screen.
        rows(settings).performItemClick(null, 0, 0);
        host.settle();
        return settings;
    }

    private static ListView rows(SettingsActivity settings) {
        return settings.findViewById(android.R.id.list);
    }

    private static SwitchPreference notificationsSwitch(SettingsActivity settings) {
        PreferenceFragment preferences = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.relativeLayout);
        // The switch is looked up by its preference key.
        return (SwitchPreference) preferences.findPreference("switch_setmAvailableResources");
    }

    /**
     * Settles after sending, unlike sendChangePassword, which the leave-early test calls directly
     * so it can press Back before the answer.
     */
    private void changePassword(SettingsActivity settings, String current, String newPassword, String confirmation) {
        sendChangePassword(settings, current, newPassword, confirmation);
        host.settle();
    }

    private static void sendChangePassword(SettingsActivity settings, String current, String newPassword, String confirmation) {
        ((EditText) settings.findViewById(R.id.et_current_password)).setText(current);
        ((EditText) settings.findViewById(R.id.et_new_password)).setText(newPassword);
        ((EditText) settings.findViewById(R.id.et_confirm_new_password)).setText(confirmation);
        settings.findViewById(R.id.btn_change_password).performClick();
    }
}
