/*
 * Fills the content view with HelpFragment, passing it the last saved Store and User rows from the
 * app's DatabaseHelper.
 */
package com.mitavel.android.activity;

import android.os.Bundle;

import com.mitavel.android.MitaVelApplication;
import com.mitavel.android.db.DatabaseHelper;
import com.mitavel.android.fragment.HelpFragment;
import com.mitavel.android.model.Store;
import com.mitavel.android.model.User;

/**
 * Shows HelpFragment, which puts its own view in the window's action bar.
 */
public class HelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DatabaseHelper helper = MitaVelApplication.getSingleton().getDatabaseHelper();
        // Both rows are read once here, so the fragment gets them as they are at this moment.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, HelpFragment.newInstance(
                        helper.queryForLastSaved(Store.class), helper.queryForLastSaved(User.class)))
                .commit();
    }
}
