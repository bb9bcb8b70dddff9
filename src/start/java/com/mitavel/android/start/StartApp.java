package com.mitavel.android.start;

import com.mitavel.android.MitaVelApplication;
import com.mitavel.android.activity.StartActivity;
import com.mitavel.stub.ApiStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the stand-in of the web API (stubs/) and the app under Robolectric from its
 * launcher, StartActivity, printing each screen that it reaches.
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ApiStandIn standIn = new ApiStandIn(0);
        standIn.start();
        System.setProperty(MitaVelApplication.API_URL_PROPERTY, standIn.baseUrl());
        try {
            new AppHost(true).launch(StartActivity.class);
        } finally {
            standIn.stop();
        }
    }
}
