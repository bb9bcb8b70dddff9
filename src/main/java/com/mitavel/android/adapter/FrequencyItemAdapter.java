/*
 * Shows a mixed list of ItemBase entries in two row kinds: an item with offer text becomes an
 * offer row, and any other item a reward-bar row. getItemViewType picks the kind and
 * onCreateViewHolder inflates the matching layout and holder. onBindViewHolder repeats the same
 * test to pick offerLayout or rewardBarLayout, each of which casts the holder to its own type.
 * Offer rows with status "Available" get a redeem button that calls the shared RedeemListener.
 */
package com.mitavel.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitavel.android.R;
import com.mitavel.android.model.ItemBase;
import com.mitavel.android.widgets.ThemeButton;
import com.mitavel.android.widgets.ThemeProgressBar;

import java.util.ArrayList;

public class FrequencyItemAdapter extends BaseItemAdapter<ItemBase> {


    /**
     * The view-type codes only need to differ, and getItemViewType returns one of these two.
     */
    private static final int TYPE_OFFER = 1;
    private static final int TYPE_REWARD_BAR = 2;


    public FrequencyItemAdapter(ArrayList<ItemBase> mDataSet, RedeemListener listener) {
        super(mDataSet, listener);
    }

    @Override
    public void setDataSet(ArrayList<ItemBase> dataSet) {
        // Does the same as the base version: it replaces the list and rebinds all rows.
        mDataSet = dataSet;
        notifyDataSetChanged();
    }

    @Override
    public BaseItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseItemAdapter.ViewHolder holder;


        // viewType comes from getItemViewType. Any value other than TYPE_OFFER or TYPE_REWARD_BAR
        // yields a null holder.
        if (viewType == TYPE_OFFER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.frequency_purchase_item, parent, false);
            holder = new ViewHolder(v);
        } else if (viewType == TYPE_REWARD_BAR) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.reward_bar_item, parent, false);
            holder = new RewardBarViewHolder(v);
        } else {
            holder = null;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(BaseItemAdapter.ViewHolder holder, int position) {

        final ItemBase item = mDataSet.get(position);

        // This must use the same test as getItemViewType; otherwise the casts in offerLayout or
        // rewardBarLayout throw ClassCastException.
        if (item.getOfferText1() != null) {
            offerLayout(holder, item);
        } else {
            rewardBarLayout(holder, item);
        }
    }

    /**
     * Fills a reward-bar row. Purchased and threshold are strings parsed with Integer.parseInt, so
     * a null or non-numeric value throws NumberFormatException. For purchased "3" and threshold
     * "10", the text shows both values and the bar gets max 10 and progress 3.
     */
    private void rewardBarLayout(BaseItemAdapter.ViewHolder holder, ItemBase item) {
        RewardBarViewHolder rewardBarHolder = (RewardBarViewHolder) holder;
        rewardBarHolder.mProgram.setText(item.getProgram());
        rewardBarHolder.mStatusText.setText(item.getStatusText());
        // The purchased_threshold pattern is filled with purchased and then threshold.
        rewardBarHolder.mPurchasedThreshold.setText(rewardBarHolder.mPurchasedThreshold.getContext().getString(R.string.purchased_threshold, item.getPurchased(), item.getThreshold()));
        // The max is set before the progress so the new progress is not clamped to an older,
        // smaller max.
        rewardBarHolder.mProgressBar.setMax(Integer.parseInt(item.getThreshold()));
        rewardBarHolder.mProgressBar.setProgress(Integer.parseInt(item.getPurchased()));

    }

    /**
     * Fills an offer row by status. Title and expiration are set for every item. Only "Available",
     * "NotAvailable" and "Expired" change visibilities, and any other status leaves them as a
     * recycled holder last had them.
     */
    private void offerLayout(BaseItemAdapter.ViewHolder holder, final ItemBase item) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.mTitle.setText(item.getOfferText1());
        viewHolder.mRedeemed.setText(item.getExpirationText());

        // Available shows the description and redeem button and hides the bar. The click passes
        // this row's item to the listener.
        if ("Available".equals(item.getStatus())) {
            viewHolder.mDescription.setText(item.getOfferText2());
            viewHolder.mDescription.setVisibility(View.VISIBLE);
            viewHolder.mProgressBar.setVisibility(View.GONE);
            viewHolder.mButton.setVisibility(View.VISIBLE);
            viewHolder.mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onRedeemClick(item);
                }
            });
        } else if ("NotAvailable".equals(item.getStatus())) {
            // NotAvailable shows only the progress bar.
            viewHolder.mButton.setVisibility(View.GONE);
            viewHolder.mDescription.setVisibility(View.GONE);
            viewHolder.mProgressBar.setVisibility(View.VISIBLE);
        } else if ("Expired".equals(item.getStatus())) {
            // Expired shows the description and hides the button and bar.
            viewHolder.mButton.setVisibility(View.GONE);
            viewHolder.mProgressBar.setVisibility(View.GONE);
            viewHolder.mDescription.setVisibility(View.VISIBLE);
            viewHolder.mDescription.setText(item.getOfferText2());
        }
    }

    @Override
    public int getItemViewType(int position) {

        // A null offer text marks a reward-bar item, and this test must match the one in
        // onBindViewHolder.
        if (mDataSet.get(position).getOfferText1() != null) {
            return TYPE_OFFER;
        } else {
            return TYPE_REWARD_BAR;
        }
    }

    /**
     * Caches the four views of reward_bar_item for reward-bar rows.
     */
    public static class RewardBarViewHolder extends BaseItemAdapter.ViewHolder {
        TextView mProgram;
        TextView mPurchasedThreshold;
        TextView mStatusText;
        ThemeProgressBar mProgressBar;


        public RewardBarViewHolder(View v) {
            super(v);
            mProgram = v.findViewById(R.id.txtv_program);
            mPurchasedThreshold = v.findViewById(R.id.txtv_purchasedThreshold);
            mStatusText = v.findViewById(R.id.txtv_statusText);
            mProgressBar = v.findViewById(R.id.progress_item);
        }
    }


    /**
     * This holder for offer rows shares the base class's name, so an unqualified ViewHolder inside
     * this adapter means this class.
     */
    public static class ViewHolder extends BaseItemAdapter.ViewHolder {
        public TextView mTitle;
        public TextView mRedeemed;
        public TextView mDescription;
        public ThemeButton mButton;
        public ThemeProgressBar mProgressBar;


        public ViewHolder(View v) {
            super(v);
            mTitle = v.findViewById(R.id.lbl_promotion_title);
            mRedeemed = v.findViewById(R.id.txtv_redeemed);
            mDescription = v.findViewById(R.id.lbl_promotion_description);
            mButton = v.findViewById(R.id.btn_action);
            mProgressBar = v.findViewById(R.id.progress);
            // Each offer holder's bar starts at 7 of 10 when created, and binding changes only its
            // visibility.
            mProgressBar.setProgress(7);
            mProgressBar.setMax(10);

        }
    }

}
