/*
 * Shows the promotions screen. onCreate inflates the layout, blocks touches on the collapsing
 * toolbar area, and places a PromotionsListFragment built from the inherited mUser under its TAG.
 * It then installs the toolbar as the action bar. refreshList, getTopView and
 * getViewsToShowIfEmpty override hooks of BaseListActivity, and refreshList finds the fragment
 * again through that same tag.
 */
package com.mitavel.android.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.mitavel.android.R;
import com.mitavel.android.fragment.PromotionsListFragment;
import com.mitavel.android.model.Promotion;

import java.util.ArrayList;
import java.util.List;

public class PromotionsActivity extends BaseListActivity<Promotion> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because every findViewById call and the fragment container
        // below depend on it.
        setContentView(R.layout.activity_promotions);

        // Consume all touch events on the collapsing toolbar layout
        CoordinatorLayout layout = findViewById(R.id.collapsing_toolbar);
        // Returning true reports each event as handled, so the layout's own touch handling never
        // runs.
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Add PromotionsListFragment to layout
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.list_fragment, PromotionsListFragment.newInstance(mUser), PromotionsListFragment.TAG)
                .commit();

        // Map the toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);

        // findViewById returns null when the layout has no toolbar id, and then no action bar is
        // installed.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        // Set up body with store logo
        loadBodyStoreLogo(R.id.header);
    }

    @Override
    void refreshList() {
        // Looks up the fragment by the tag given in onCreate. A null result, such as before that
        // transaction has run, skips the refresh.
        PromotionsListFragment fragment = (PromotionsListFragment) getSupportFragmentManager().findFragmentByTag(PromotionsListFragment.TAG);

        if (fragment != null)
            fragment.refreshListItems();
    }

    @Override
    View getTopView() {
        return findViewById(R.id.header);
    }

    @Override
    List<View> getViewsToShowIfEmpty() {
        List<View> list = new ArrayList<>();
        // The list holds only the no-promotions label.
        list.add(findViewById(R.id.lbl_no_promotions));
        return list;
    }
}
