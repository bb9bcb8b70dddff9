/*
 * Shows a user's frequency purchases and frequency statuses together in one list, fetched by two
 * chained Retrofit requests. Creating the fragment starts the frequencies request, and its
 * response starts the status request. Both callbacks append to the shared combinationArrayList,
 * which is handed to the adapter only when statuses arrive. Each response body, null included, is
 * passed to saveForNotifications under TYPE_ID. refreshListItems empties the shared list and
 * repeats the chain without the empty-list message.
 */
package com.mitavel.android.fragment;

import android.os.Bundle;

import com.mitavel.android.MitaVelApplication;
import com.mitavel.android.adapter.BaseItemAdapter;
import com.mitavel.android.adapter.FrequencyItemAdapter;
import com.mitavel.android.model.Frequency;
import com.mitavel.android.model.FrequencyStatus;
import com.mitavel.android.model.ItemBase;
import com.mitavel.android.model.User;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FrequencyPurchasesListFragment extends BaseListFragment<ItemBase> {
    /**
     * Tags frequency purchases when saved for notifications.
     */
    public static final int TYPE_ID = 1;
    public static final String TAG = "FrequencyPurchasesListFragment";
    /**
     * Accumulates frequencies and statuses across both callbacks; only refreshListItems clears it,
     * so each completed chain adds to whatever is already there.
     */
    private ArrayList<ItemBase> combinationArrayList = new ArrayList<>();
    private Object frequenciesFromServer;

    public static FrequencyPurchasesListFragment newInstance(User user) {
        FrequencyPurchasesListFragment fragment = new FrequencyPurchasesListFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_USER, user);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first load passes true, so an empty or failed result tells the listener that the
        // list is empty.
        getFrequenciesFromServer(true);
    }

    /**
     * This function will be used to get the frequencies of a user.
     */
    public void getFrequenciesFromServer(final Boolean showMessageFailList) {
        ((MitaVelApplication) getActivity().getApplication())
                .getApiService()
                .getFrequencies(mUser.getCustomerID(), "12345")
                .enqueue(new Callback<ArrayList<Frequency>>() {
                    @Override
                    public void onResponse(Call<ArrayList<Frequency>> call, Response<ArrayList<Frequency>> response) {
                        ArrayList<Frequency> frequencies = response.body();
                        // The status request starts before the frequencies are appended.
                        // Retrofit's default Android callback executor runs its response on the
                        // main thread after this callback returns, so frequencies come before
                        // statuses in the list.
                        getFrequencyStatus(showMessageFailList);

                        // When the fragment was detached before the response, isAdded skips both
                        // the listener call and the append; the save below runs either way.
                        if (isAdded()) {
                            if (frequencies == null || frequencies.isEmpty()) {
                                petitionFail(showMessageFailList);
                            } else {
                                combinationArrayList.addAll(frequencies);
                            }
                        }
                        saveForNotifications(frequencies, TYPE_ID);
                    }

                    @Override
                    public void onFailure(Call<ArrayList<Frequency>> call, Throwable t) {
                        closeProgressBar();
                        // On failure the status request is never made, so nothing is added to the
                        // list.
                        petitionFail(showMessageFailList);
                    }
                });
    }

    /**
     * This function will be used to get the frequency status of the user.
     */
    private void getFrequencyStatus(final Boolean showMessageFailList) {
        MitaVelApplication.getSingleton()
                .getApiService()
                .getFrequenciesStatus(mUser.getCustomerID(), "12345")
                .enqueue(new Callback<ArrayList<FrequencyStatus>>() {
                    @Override
                    public void onResponse(Call<ArrayList<FrequencyStatus>> call, Response<ArrayList<FrequencyStatus>> response) {

                        ArrayList<FrequencyStatus> frequencies = response.body();

                        closeProgressBar();

                        if (frequencies != null && !frequencies.isEmpty()) {
                            combinationArrayList.addAll(frequencies);
                            // The adapter receives the combined list only here. If statuses come
                            // back empty, the frequencies appended earlier stay unshown and the
                            // listener path runs instead.
                            mAdapter.setDataSet(combinationArrayList);
                            setAdapter(mAdapter);
                        } else {
                            if (null != mListener) {
                                petitionFail(showMessageFailList);
                            }
                        }
                        // Statuses are saved under TYPE_ID too, the same type as the frequencies
                        // list.
                        saveForNotifications(frequencies, TYPE_ID);
                    }

                    @Override
                    public void onFailure(Call<ArrayList<FrequencyStatus>> call, Throwable t) {
                        closeProgressBar();
                        petitionFail(showMessageFailList);
                    }
                });
    }

    @Override
    BaseItemAdapter<ItemBase> getAdapter() {
        if (mAdapter == null) {
            mAdapter = new FrequencyItemAdapter(mItems, this);
        }
        return mAdapter;
    }

    public void refreshListItems() {
        combinationArrayList.clear();
        // Detaching the adapter and notifying it clears the visible rows while the new requests
        // run.
        setAdapter(null);
        getAdapter().notifyDataSetChanged();
        openProgressBar();
        // Passing false keeps a refresh that returns nothing from reporting the empty list to the
        // listener.
        getFrequenciesFromServer(false);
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
