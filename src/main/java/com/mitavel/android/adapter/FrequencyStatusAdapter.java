/*
 * Serves as an adapter over FrequencyStatus items using the raw BaseItemAdapter type. It passes
 * the list and listener to the base, but creates no holders and binds nothing.
 */
package com.mitavel.android.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mitavel.android.model.FrequencyStatus;

import java.util.ArrayList;

public class FrequencyStatusAdapter  extends BaseItemAdapter {

    public FrequencyStatusAdapter(ArrayList<FrequencyStatus> mDataSet, RedeemListener listener) {
        super(mDataSet, listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Returns null for every view type.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

}
