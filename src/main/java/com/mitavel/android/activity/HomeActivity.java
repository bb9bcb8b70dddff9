/*
 * Hosts HomeFragment in the home layout's container and passes it the last saved User and the
 * screen named by a notification. The toolbar comes from BaseToolbarActivity and the menu from
 * menu_home.
 */
package com.mitavel.android.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;

import com.mitavel.android.MitaVelApplication;
import com.mitavel.android.R;
import com.mitavel.android.fragment.HomeFragment;
import com.mitavel.android.model.User;
import com.mitavel.android.service.PAPGcmListenerService;

public class HomeActivity extends BaseToolbarActivity implements HomeFragment.OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        User user = MitaVelApplication.getSingleton().getDatabaseHelper().queryForLastSaved(User.class);
        // A notification names the screen to open; without one HomeFragment stays on home.
        String whereToGo = getIntent().getStringExtra(PAPGcmListenerService.WHERE_TO_GO);
        // The missing extra becomes an empty string, so HomeFragment never receives null.
        if (whereToGo == null) {
            whereToGo = "";
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, HomeFragment.newInstance(user, whereToGo))
                .commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // HomeFragment handles action_settings.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    /**
     * The interaction that HomeFragment reports is ignored.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {
    }
}
