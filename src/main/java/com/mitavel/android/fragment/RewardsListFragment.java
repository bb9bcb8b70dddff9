package com.mitavel.android.fragment;

import android.os.Bundle;

import com.mitavel.android.MitaVelApplication;
import com.mitavel.android.adapter.BaseItemAdapter;
import com.mitavel.android.adapter.RewardsAdapter;
import com.mitavel.android.model.Reward;
import com.mitavel.android.model.User;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Subclass of {@link BaseListFragment} that handle a list of {@link Reward}
 * Use the {@link RewardsListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class RewardsListFragment extends BaseListFragment<Reward> {
    /**
     * Class name tag.
     */
    private static final String CLASS_NAME = "RewardsListFragment";
    public static final String TAG = "rewards_fragment";
    /**
     * Tags rewards when saved for notifications; promotions use 2.
     */
    public static final int TYPE_ID = 0;

    /**
     * Use this factory method to
     * create an instance of this fragment.
     *
     * @param user {@link User} to do the petition
     * @return A new instance of {@link RewardsListFragment}.
     */
    public static RewardsListFragment newInstance(User user) {
        RewardsListFragment fragment = new RewardsListFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_USER, user);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first load passes true, so an empty result reaches the listener; refreshes pass
        // false.
        getRewardsFromServer(true);
    }

    /**
     * Call the API service to make the petition for the rewards
     *
     * @param showMessageFailList Show a message in the case that no rewards could be loaded
     */
    private void getRewardsFromServer(final Boolean showMessageFailList) {
        // Needs the fragment attached and mUser set by the base class.
        Call<ArrayList<Reward>> call = ((MitaVelApplication) getActivity().getApplication()).getApiService()
                .getRewards(mUser.getCustomerID(), "12345");
        call.enqueue(new Callback<ArrayList<Reward>>() {
            @Override
            public void onResponse(Call<ArrayList<Reward>> call, Response<ArrayList<Reward>> response) {
                ArrayList<Reward> rewards = response.body();
                closeProgressBar();
                // A null body and an empty list are handled the same way.
                if (rewards != null && !rewards.isEmpty()) {
                    mAdapter.setDataSet(rewards);
                    setAdapter(mAdapter);
                } else {
                    if (mListener != null) {
                        petitionFail(showMessageFailList);
                    }
                }
                // Runs for every response, including a null or empty list.
                saveForNotifications(rewards, TYPE_ID);
            }

            @Override
            public void onFailure(Call<ArrayList<Reward>> call, Throwable t) {
                closeProgressBar();
                petitionFail(showMessageFailList);
            }
        });
    }

    public void refreshListItems() {
        // Clears the list and shows the progress bar first; both callbacks close it.
        setAdapter(null);
        getAdapter().notifyDataSetChanged();
        openProgressBar();
        getRewardsFromServer(false);
    }

    @Override
    BaseItemAdapter<Reward> getAdapter() {
        if (mAdapter == null) {
            mAdapter = new RewardsAdapter(mItems, this);
        }
        return mAdapter;
    }

    /**
     * Notifies the listener, while one is set, only when the caller asked for the empty-list
     * message.
     */
    private void petitionFail(Boolean showMessageFailList) {
        if (showMessageFailList && null != mListener) {
            mListener.listIsEmpty();
        }
    }
}
