/*
 * Fetches the user's frequency statuses once when the fragment is created and shows them through a
 * FrequencyStatusAdapter. A null, empty or failed response closes the progress bar and calls the
 * listener's listIsEmpty. A non-empty response replaces the adapter's data set and attaches the
 * adapter. Each response body is saved for notifications under TYPE_ID.
 */
package com.mitavel.android.fragment;

import android.os.Bundle;

import com.mitavel.android.MitaVelApplication;
import com.mitavel.android.adapter.BaseItemAdapter;
import com.mitavel.android.adapter.FrequencyStatusAdapter;
import com.mitavel.android.model.FrequencyStatus;
import com.mitavel.android.model.User;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FrequencyStatusListFragment extends BaseListFragment<FrequencyStatus> {

    public static final String TAG = "rewards_fragment";
    /**
     * Type passed to saveForNotifications for statuses fetched here;
     * FrequencyPurchasesListFragment saves its statuses under its own TYPE_ID of 1 instead.
     */
    public static final int TYPE_ID = 0;

    public static FrequencyStatusListFragment newInstance(User user) {
        FrequencyStatusListFragment fragment = new FrequencyStatusListFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_USER, user);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFrequencyStatusFromServer();
    }

    private void getFrequencyStatusFromServer() {
        ((MitaVelApplication) getActivity().getApplication())
                .getApiService()
                .getFrequenciesStatus(mUser.getCustomerID(), "12345")
                .enqueue(new Callback<ArrayList<FrequencyStatus>>() {
                    @Override
                    public void onResponse(Call<ArrayList<FrequencyStatus>> call, Response<ArrayList<FrequencyStatus>> response) {
                        ArrayList<FrequencyStatus> frequencies = response.body();

                        // The progress bar is closed before either outcome, so it does not stay up
                        // after a response.
                        closeProgressBar();

                        if (frequencies == null || frequencies.isEmpty()) {
                            if (null != mListener) {
                                mListener.listIsEmpty();
                            }
                        } else {
                            // The fetched list replaces the adapter's data directly; unlike the
                            // purchases fragment, nothing accumulates between loads.
                            mAdapter.setDataSet(frequencies);
                            setAdapter(mAdapter);
                        }
                        // Saved even when the body is null.
                        saveForNotifications(frequencies, TYPE_ID);
                    }

                    @Override
                    public void onFailure(Call<ArrayList<FrequencyStatus>> call, Throwable t) {
                        // A failed request is reported the same way as an empty list.
                        closeProgressBar();
                        if (null != mListener) {
                            mListener.listIsEmpty();
                        }
                    }
                });

    }

    @Override
    BaseItemAdapter<FrequencyStatus> getAdapter() {
        if (mAdapter == null) {
            // Created lazily on first request and reused afterwards, wrapping mItems with this
            // fragment.
            mAdapter = new FrequencyStatusAdapter(mItems, this);
        }
        return mAdapter;
    }
}
