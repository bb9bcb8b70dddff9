/*
 * Hosts a SettingsFragment in the settings container with an up arrow in the action bar. It opens
 * HelpActivity when the fragment reports its interaction.
 */
package com.mitavel.android.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.mitavel.android.R;
import com.mitavel.android.fragment.SettingsFragment;

public class SettingsActivity extends BaseToolbarActivity implements SettingsFragment.OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setTitle(getString(R.string.title_activity_settings));
        // getSupportActionBar returns null when no action bar exists, so this line relies on
        // BaseToolbarActivity having set one up by now.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SettingsFragment fr = SettingsFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.settings_fragment_container, fr);
        transaction.commit();
    }


    @Override
    public void onSettingsFragmentInteraction() {
        // go to help activity
        startActivity(new Intent(this, HelpActivity.class));
    }

    @Override
    boolean shouldShowHomeIcon() {
        return false;
    }
}
