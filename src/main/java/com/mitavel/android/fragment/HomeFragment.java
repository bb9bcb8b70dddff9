/*
 * Home screen for a signed-in user, showing the card number, animated points, reward progress and
 * buttons to the rewards, frequency purchases and promotions screens. onCreate reads the user and
 * an optional whereToGo destination from the arguments and may start that activity at once.
 * onViewCreated then fetches the latest user from the API, saves it and fills the views through
 * setUpUserData. On an empty body or a failure it falls back to the user from the arguments.
 * onPause rewrites the arguments with an empty destination, so recreating the fragment does not
 * navigate again; the host must implement OnFragmentInteractionListener.
 */
package com.mitavel.android.fragment;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mitavel.android.MitaVelApplication;
import com.mitavel.android.R;
import com.mitavel.android.activity.BaseToolbarActivity;
import com.mitavel.android.activity.FrequencyPurchasesActivity;
import com.mitavel.android.activity.PromotionsActivity;
import com.mitavel.android.activity.RewardsActivity;
import com.mitavel.android.activity.SettingsActivity;
import com.mitavel.android.model.User;
import com.mitavel.android.util.AppPreferencesUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment implements View.OnClickListener {

    public static final String ARG_USER = "user";
    private TextView mId;
    private TextView mPoints;
    private TextView mAsOfPoints;
    private ProgressBar mProgress;
    private View mBtnCheckRewards;
    private View mBtnFrequencyPurchases;
    private View mBtnCheckPromotions;
    private OnFragmentInteractionListener mListener;

    private ProgressBar mProgressBar;
    private ScrollView mScrollView;

    private User mUser;

    public HomeFragment() {
    }

    public static HomeFragment newInstance(User user, String whereToGo) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_USER, user);
        // whereToGo selects an activity to open immediately from onCreate; see the cases there.
        args.putString("whereToGo",whereToGo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getArguments() != null) {
            mUser = getArguments().getParcelable(ARG_USER);
            if(getArguments().getString("whereToGo") == "") {

            } else {
                // Matching is exact and case-sensitive: "Reward" opens rewards, "Other" opens
                // promotions, "Frequency" opens frequency purchases, and any other value starts
                // nothing.
                switch (getArguments().getString("whereToGo")) {
                    case "Reward":
                        rewardsActivityCall();
                        break;
                    case "Other":
                        promotionsActivityCall();
                        break;
                    case "Frequency":
                        frequencyPurchasesActivityCall();
                        break;
                    default:
                        break;
                }
            }
        }
        //enabling the options menu in the toolbar
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
        // Only sets the preference flag; nothing in this fragment sends a token.
        if(!AppPreferencesUtil.getSingleton().isTokenSent()) {
            AppPreferencesUtil.getSingleton().setTokenSent(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.action_settings:
                Intent intent = new Intent(getActivity(), SettingsActivity.class);
                // With CLEAR_TOP, an existing SettingsActivity in the task is brought forward and
                // the activities above it are finished.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        mId = view.findViewById(R.id.lbl_user_id);
        mPoints = view.findViewById(R.id.lbl_user_points);
        mAsOfPoints = view.findViewById(R.id.lbl_date);
        mProgress = view.findViewById(R.id.progress);
        mBtnCheckRewards = view.findViewById(R.id.btn_check_your_rewards);
        mBtnFrequencyPurchases = view.findViewById(R.id.btn_check_your_frequency_purchases);
        mBtnCheckPromotions = view.findViewById(R.id.btn_check_your_promotions);
        mProgressBar = view.findViewById(R.id.prb_louder);
        mScrollView = view.findViewById(R.id.scr_container);

        mBtnCheckPromotions.setOnClickListener(this);
        mBtnCheckRewards.setOnClickListener(this);
        mBtnFrequencyPurchases.setOnClickListener(this);

        // Only hosts that are a BaseToolbarActivity are asked to load the store logo.
        if(getActivity() instanceof BaseToolbarActivity) {
            ((BaseToolbarActivity)getActivity()).loadLogoStore();
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no user in the arguments nothing is fetched, and setUpUserData is never called.
        if(mUser != null) {
            MitaVelApplication
                    .getSingleton()
                    .getApiService()
                    .getUser(mUser.getCustomerID(), "12345")
                    .enqueue(new Callback<User>() {
                        @Override
                        public void onResponse(Call<User> call, Response<User> response) {
                            User user = response.body();
                            // With no body, the saved user is shown.
                            if (user == null) {
                                setUpUserData(mUser);
                                return;
                            }
                            // The fetched user takes the local id of the stored one before it
                            // replaces mUser and is saved, so the saved record carries the same id
                            // as the user the fragment was given.
                            user.id = mUser.id;
                            mUser = user;
                            mUser.save(MitaVelApplication.getSingleton().getDatabaseHelper());
                            setUpUserData(user);
                        }

                        @Override
                        public void onFailure(Call<User> call, Throwable t) {
                            // As with an empty body, the saved user is shown.
                            Log.d("ERROR", String.valueOf(t.getMessage()));
                            setUpUserData(mUser);
                        }
                    });
        }
    }

    private void setUpUserData(User user) {
        if (user != null) {
            // The callbacks can arrive after the fragment is detached; isAdded keeps getString,
            // getView and getActivity from being used then.
            if (isAdded()) {
                mId.setText(getString(R.string.id_user, user.getCardNumber()));
                setPointsWithAnimation(user.getPoints());

                if(user.isRewards()) {
                    mAsOfPoints.setVisibility(View.VISIBLE);
                    // In every shown call, user and mUser are the same object, so reading the
                    // reward text and points from either gives the same values.
                    mAsOfPoints.setText(mUser.getNextRewardText());
                } else {
                    mAsOfPoints.setVisibility(View.GONE);
                }

                // The bar's maximum is current points plus the points still needed: 80 points with
                // 20 to go gives a max of 100 and a progress of 80.
                int totalPoints = user.getPoints() + mUser.getPointsToNextReward();

                if(user.isRewards()) {
                    mProgress.setMax(totalPoints);
                    mProgress.setProgress(user.getPoints());
                } else {
                    // Users without rewards lose the whole points container as well as the rewards
                    // button below.
                    getView().findViewById(R.id.ll_pointsContainers).setVisibility(View.GONE);
                }

                if(!user.isRewards()) {
                    mBtnCheckRewards.setVisibility(View.GONE);
                }

                if(!user.isFrequency()) {
                    mBtnFrequencyPurchases.setVisibility(View.GONE);
                }

                // Without a salutation, the title is built from first and last name through the
                // salutation string resource.
                if (mUser.getSalutation() == null) {
                    getActivity().setTitle(getString(R.string.salutation, mUser.getFirstName(), mUser.getLastName()));
                } else {
                    getActivity().setTitle(mUser.getSalutation());
                }
                // The content is revealed and the loading spinner hidden only after the data has
                // been applied.
                mScrollView.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
            }
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement the listener; otherwise attaching fails with a
        // ClassCastException naming the context.
        try {
            mListener = (OnFragmentInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that onButtonPressed does nothing after detaching.
        mListener = null;
    }

    @Override
    public void onClick(View view) {
        // Promotions is opened inline, while the other two buttons go through the same helpers
        // that onCreate uses for whereToGo.
        switch (view.getId()) {
            case R.id.btn_check_your_promotions:
                startActivity(new Intent(getActivity(), PromotionsActivity.class));
                break;
            case R.id.btn_check_your_rewards:
                rewardsActivityCall();
                break;
            case R.id.btn_check_your_frequency_purchases:
                frequencyPurchasesActivityCall();
                break;
        }
    }

    private void rewardsActivityCall() {
        startActivity(new Intent(getActivity(), RewardsActivity.class));
    }

    private void frequencyPurchasesActivityCall() {
        startActivity(new Intent(getActivity(), FrequencyPurchasesActivity.class));
    }

    private void promotionsActivityCall() {
        startActivity(new Intent(getActivity(), PromotionsActivity.class));
    }

    private void setPointsWithAnimation(int points) {

        ValueAnimator animator = new ValueAnimator();
        // Counts from 0 up to the points; setObjectValues has no default evaluator, so the one
        // below supplies the interpolation.
        animator.setObjectValues(0, points);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mPoints.setText(String.valueOf(valueAnimator.getAnimatedValue()));
            }
        });

        animator.setEvaluator(new TypeEvaluator<Integer>() {
            @Override
            public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
                // Linear interpolation rounded to a whole number: counting to 250, a fraction of
                // 0.5 gives round(0 + 250 * 0.5) = 125.
                return Math.round(startValue + (endValue - startValue) * fraction);
            }
        });

        animator.setDuration(1000);
        animator.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            Bundle args = new Bundle();
            args.putParcelable(ARG_USER, mUser);
            // An empty destination matches no case in onCreate, so a fragment recreated from these
            // arguments keeps the latest user but opens nothing.
            args.putString("whereToGo","");
            this.setArguments(args);
        } catch (Exception e) {
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
