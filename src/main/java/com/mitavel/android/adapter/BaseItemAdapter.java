/*
 * Serves as the base RecyclerView adapter for item lists. It holds the data list and a
 * RedeemListener that subclasses call when an item's redeem button is clicked. setDataSet swaps
 * the list and redraws every row.
 */
package com.mitavel.android.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public abstract class BaseItemAdapter<T> extends RecyclerView.Adapter<BaseItemAdapter.ViewHolder> {
    /**
     * Must be non-null, because getItemCount reads its size.
     */
    protected ArrayList<T> mDataSet;
    protected RedeemListener mListener;

    public interface RedeemListener<T> {
        void onRedeemClick(T item);
    }

    public BaseItemAdapter(ArrayList<T> mDataSet, RedeemListener listener) {
        this.mDataSet = mDataSet;
        this.mListener = listener;
    }

    public void setDataSet(ArrayList<T> dataSet) {
        mDataSet = dataSet;
        // No per-item diff is computed, so every visible row is rebound.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View v) {
            super(v);
        }
    }

}
