package com.mitavel.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;

import com.mitavel.android.activity.HomeActivity;
import com.mitavel.android.activity.StartActivity;
import com.mitavel.android.activity.WelcomeActivity;
import com.mitavel.android.model.Store;
import com.mitavel.android.start.AppHost;
import com.mitavel.stub.ApiStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Runs the app from its launcher against a fresh stand-in of the web API, as a new user would, on a
 * screen tall enough for every row of the lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1280dp")
public abstract class AppTestBase {

    protected static final String STORE = "Green Valley Foods";

    protected ApiStandIn standIn;
    protected final AppHost host = new AppHost(false);

    @Before
    public void startStandIn() throws Exception {
        standIn = new ApiStandIn(0);
        standIn.start();
        System.setProperty(MitaVelApplication.API_URL_PROPERTY, standIn.baseUrl());
    }

    @After
    public void stopStandIn() {
        standIn.stop();
    }

    /** Starts the app logged out and taps the store on the store grid. */
    protected WelcomeActivity chooseStore(String name) {
        Activity selectStore = host.launch(StartActivity.class);
        GridView grid = selectStore.findViewById(R.id.selectstore_grid_view_store);
        for (int i = 0; i < grid.getCount(); i++) {
            if (((Store) grid.getItemAtPosition(i)).getStoreName().equals(name)) {
                shadowOf(grid).performItemClick(i);
                return (WelcomeActivity) host.settle();
            }
        }
        throw new AssertionError(name + " is not on the store grid");
    }

    /** Opens the log-in form of the store and submits the card number and password. */
    protected Activity logIn(String cardNumber, String password) {
        submitLogIn(cardNumber, password);
        return host.settle();
    }

    /** Submits the log-in form without waiting for the answer. */
    protected WelcomeActivity submitLogIn(String cardNumber, String password) {
        WelcomeActivity welcome = chooseStore(STORE);
        welcome.findViewById(R.id.welcome_btn_login).performClick();
        host.settle();
        ((EditText) welcome.findViewById(R.id.entry_email)).setText(cardNumber);
        ((EditText) welcome.findViewById(R.id.entry_password)).setText(password);
        shadowOf(welcome).clickMenuItem(R.id.action_login);
        return welcome;
    }

    protected HomeActivity logInAsAna() {
        Activity home = logIn("1001", "apple1");
        assertTrue(home instanceof HomeActivity);
        return (HomeActivity) home;
    }
}
