/*
 * Routes each launch by login state: HomeActivity when AppPreferencesUtil reports a login,
 * otherwise SplashScreenActivity. It finishes right away, so this screen is not kept on the back
 * stack.
 */
package com.mitavel.android.activity;

import android.content.Intent;
import android.os.Bundle;

import com.mitavel.android.util.AppPreferencesUtil;

public class StartActivity extends BaseActivity {

    /**
     * The singleton is fetched once, when the activity is constructed.
     */
    private final AppPreferencesUtil appPreferences = AppPreferencesUtil.getSingleton();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (appPreferences.isLoggedIn()) {
            // Start Home activity
            startActivity(new Intent(this, HomeActivity.class));
        } else {
            // Start Splash Screen
            startActivity(new Intent(this, SplashScreenActivity.class));
        }
        finish();
    }
}
