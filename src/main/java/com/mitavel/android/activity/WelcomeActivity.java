/*
 * Reads the chosen Store from the "store" extra, titles the screen with its program name and shows
 * its store name above the login and register buttons. A tap puts the matching form into the
 * container and onto the back stack. A back-stack listener hides the button area while any entry
 * is on the stack and shows it again once the stack is empty.
 */
package com.mitavel.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.mitavel.android.R;
import com.mitavel.android.fragment.LogInFragment;
import com.mitavel.android.fragment.RegisterFragment;
import com.mitavel.android.model.Store;

/**
 * Shows the chosen store and lets the shopper log in or register there. Back from either form
 * returns to the choice.
 */
public class WelcomeActivity extends BaseToolbarActivity implements View.OnClickListener {

    private Store mStore;
    /**
     * The view holding both buttons.
     */
    private View mChoice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        mStore = getIntent().getParcelableExtra("store");
        setTitle(mStore.getProgramName());
        ((TextView) findViewById(R.id.welcome_store_name)).setText(mStore.getStoreName());
        mChoice = findViewById(R.id.welcome_choice);
        findViewById(R.id.welcome_btn_login).setOnClickListener(this);
        findViewById(R.id.welcome_btn_register).setOnClickListener(this);
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Any entry on the stack means a form is showing; a count of 0 means back has
                // removed the last form.
                boolean showsForm = getSupportFragmentManager().getBackStackEntryCount() > 0;
                mChoice.setVisibility(showsForm ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Any view other than the login button opens registration, because only these two buttons
        // use this listener.
        Fragment form = view.getId() == R.id.welcome_btn_login
                ? LogInFragment.newInstance(mStore)
                : RegisterFragment.newInstance(mStore);
        // Adding the form to the back stack makes the listener hide the choice, and makes back
        // remove the form.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, form)
                .addToBackStack(null)
                .commit();
    }
}
