/*
 * Lets the user pick a store. onCreate hands the list from the launching intent to a
 * SelectStoreFragment. The fragment calls back onSelectStoreFragmentInteraction with the chosen
 * store, which is saved through ThemeHelper and passed to WelcomeActivity.
 */
package com.mitavel.android.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.mitavel.android.R;
import com.mitavel.android.fragment.SelectStoreFragment;
import com.mitavel.android.model.Store;
import com.mitavel.android.widgets.helper.ThemeHelper;

public class SelectStoreActivity extends BaseActivity implements SelectStoreFragment.OnFragmentInteractionListener{

    public static final String EXTRA_STORE_LIST = "storelist";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_store);
        // The store list comes from the EXTRA_STORE_LIST extra that the splash screen puts.
        SelectStoreFragment fr = SelectStoreFragment.newInstance(getIntent().getParcelableArrayListExtra(EXTRA_STORE_LIST));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.selectstore_fragment_container, fr);
        transaction.commit();
    }

    @Override
    public void onSelectStoreFragmentInteraction(Store item) {
        // The store is saved before the next screen starts. This activity is not finished, so it
        // stays on the back stack under WelcomeActivity.
        ThemeHelper.getInstance(getApplicationContext()).savePreferences(item);
        Intent intent = new Intent(this, WelcomeActivity.class);
        // Store is Parcelable, since it also travels in a parcelable list, which lets it ride
        // under the "store" key.
        intent.putExtra("store", item);
        startActivity(intent);
    }
}
