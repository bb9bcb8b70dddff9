package com.mitavel.android.fragment;

import android.os.Bundle;

import com.mitavel.android.MitaVelApplication;
import com.mitavel.android.adapter.BaseItemAdapter;
import com.mitavel.android.adapter.PromotionsAdapter;
import com.mitavel.android.model.Promotion;
import com.mitavel.android.model.User;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Subclass of {@link BaseListFragment} that handle a list of {@link Promotion}
 * Use the {@link PromotionsListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PromotionsListFragment extends BaseListFragment<Promotion> {
    public static final String TAG = "PromotionsListFragment";
    /**
     * Tags promotions when saved for notifications; rewards use 0.
     */
    public static final int TYPE_ID = 2;

    /**
     * Use this factory method to
     * create an instance of this fragment.
     *
     * @param user {@link User} to do the petition
     * @return A new instance of {@link PromotionsListFragment}.
     */
    public static PromotionsListFragment newInstance(User user) {
        PromotionsListFragment fragment = new PromotionsListFragment();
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
        getPromotionFromServer(true);
    }

    @Override
    BaseItemAdapter<Promotion> getAdapter() {
        if (mAdapter == null) {
            mAdapter = new PromotionsAdapter(mItems, this);
        }
        return mAdapter;
    }

    public void refreshListItems() {
        // Clears the list and shows the progress bar first; both callbacks close it.
        setAdapter(null);
        getAdapter().notifyDataSetChanged();
        openProgressBar();
        getPromotionFromServer(false);
    }

    /**
     * Call the API service to make the petition for the promotions
     * @param showMessageFailList Show a message in the case that no promotions could be loaded
     */
    public void getPromotionFromServer(final Boolean showMessageFailList) {
        Call<ArrayList<Promotion>> call = ((MitaVelApplication) getActivity().getApplication()).getApiService()
                .getOthers(mUser.getCustomerID(), "12345");
        call.enqueue(new Callback<ArrayList<Promotion>>() {
            @Override
            public void onResponse(Call<ArrayList<Promotion>> call, Response<ArrayList<Promotion>> response) {
                ArrayList<Promotion> promotions = response.body();
                closeProgressBar();
                // A null body and an empty list are handled the same way.
                if (promotions != null && !promotions.isEmpty()) {
                    mAdapter.setDataSet(promotions);
                    setAdapter(mAdapter);
                } else {
                    if (mListener != null) {
                        petitionFail(showMessageFailList);
                    }
                }
                // Runs for every response, including a null or empty list.
                saveForNotifications(promotions, TYPE_ID);
            }

            @Override
            public void onFailure(Call<ArrayList<Promotion>> call, Throwable t) {
                closeProgressBar();
                petitionFail(showMessageFailList);
            }
        });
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
