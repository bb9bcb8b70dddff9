/*
 * Lists the user's frequency purchases in a FrequencyPurchasesListFragment on the promotions
 * layout, under a header showing the store's logo. Redeeming comes from BaseListActivity.
 */
package com.mitavel.android.activity;

import android.os.Bundle;
import android.view.View;

import com.mitavel.android.R;
import com.mitavel.android.fragment.FrequencyPurchasesListFragment;
import com.mitavel.android.model.ItemBase;

import java.util.Collections;
import java.util.List;

public class FrequencyPurchasesActivity extends BaseListActivity<ItemBase> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotions);

        // The tag lets refreshList find this fragment again after a redemption.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.list_fragment, FrequencyPurchasesListFragment.newInstance(mUser), FrequencyPurchasesListFragment.TAG)
                .commit();

        loadBodyStoreLogo(R.id.header);
    }

    @Override
    void refreshList() {
        FrequencyPurchasesListFragment fragment = (FrequencyPurchasesListFragment) getSupportFragmentManager().findFragmentByTag(FrequencyPurchasesListFragment.TAG);

        // The lookup returns null if no fragment with the tag is attached, for example before the
        // asynchronous commit has run; then nothing is refreshed.
        if (fragment != null)
            fragment.refreshListItems();
    }

    @Override
    View getTopView() {
        return findViewById(R.id.header);
    }

    @Override
    List<View> getViewsToShowIfEmpty() {
        return Collections.singletonList(findViewById(R.id.lbl_no_promotions));
    }
}
