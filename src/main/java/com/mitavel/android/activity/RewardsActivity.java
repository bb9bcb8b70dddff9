/*
 * Shows the rewards screen. It hosts a RewardsListFragment for the inherited mUser under its TAG
 * and blocks touches on the collapsing toolbar. It also fills a header with the user's points, an
 * as-of date and a progress bar. refreshList, getTopView and getViewsToShowIfEmpty answer hooks
 * from BaseListActivity.
 */
package com.mitavel.android.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.mitavel.android.R;
import com.mitavel.android.fragment.RewardsListFragment;
import com.mitavel.android.model.Reward;
import com.mitavel.android.model.User;

import java.util.ArrayList;
import java.util.List;

public class RewardsActivity extends BaseListActivity<Reward> {

    private TextView mPoints;
    private TextView mAsOfPoints;
    private ProgressBar mProgress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewards);

        // These three views must be found before setUpUserData runs, since it writes into them.
        mPoints = findViewById(R.id.lbl_user_points);
        mAsOfPoints = findViewById(R.id.lbl_date);
        mProgress = findViewById(R.id.progress);

        // Consume all touch events on the collapsing toolbar layout
        CoordinatorLayout layout = findViewById(R.id.collapsing_toolbar);
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Add RewardsListFragment to layout
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.list_fragment, RewardsListFragment.newInstance(mUser), RewardsListFragment.TAG)
                .commit();

        // The title comes from the rewards string resource rather than from the manifest label.
        setTitle(getString(R.string.rewards));

        setUpUserData(mUser);

        // Set up body with store logo
        loadBodyStoreLogo(R.id.header);

    }

    /**
     * A null user leaves the header views as inflated. The bar's max is the current points plus
     * the points to the next reward, so it shows progress toward that reward. For example, 40
     * points with 60 to go gives max 100 and progress 40.
     */
    private void setUpUserData(User user) {
        if (user != null) {

            // pointsToNextReward is read from the field mUser and points from the parameter;
            // onCreate passes mUser, so both come from the same object.
            int max = mUser.getPointsToNextReward() + user.getPoints();
            mPoints.setText(Integer.toString(user.getPoints()));
            // The as_of pattern is filled with the user's points-as-of date.
            mAsOfPoints.setText(getString(R.string.as_of, user.getPointsAsOfDate()));
            // The max is set before the progress so the progress is not clamped by an older,
            // smaller max.
            mProgress.setMax(max);
            mProgress.setProgress(user.getPoints());
        }
    }

    @Override
    void refreshList() {
        // The lookup returns null until onCreate's transaction has run, and then no refresh happens.
        RewardsListFragment fragment = (RewardsListFragment) getSupportFragmentManager().findFragmentByTag(RewardsListFragment.TAG);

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
        list.add(findViewById(R.id.lbl_no_promotions));
        return list;
    }
}
