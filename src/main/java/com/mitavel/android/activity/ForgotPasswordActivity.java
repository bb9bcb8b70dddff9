/*
 * Fills the window's content view with ForgotPasswordFragment for the Store passed under
 * ForgotPasswordFragment.EXTRA_STORE.
 */
package com.mitavel.android.activity;

import android.os.Bundle;

import com.mitavel.android.fragment.ForgotPasswordFragment;
import com.mitavel.android.model.Store;

/**
 * Shows ForgotPasswordFragment under the window's action bar, whose up arrow goes back.
 */
public class ForgotPasswordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // If the intent lacks the extra, this is null and is handed on as is.
        Store store = getIntent().getParcelableExtra(ForgotPasswordFragment.EXTRA_STORE);
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, ForgotPasswordFragment.getInstance(store))
                .commit();
    }
}
