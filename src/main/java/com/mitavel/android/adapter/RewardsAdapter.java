/*
 * Binds Reward items into rows that reuse the promotion_item layout. The status sets the
 * description's visibility and whether a primary-styled Redeem button shows. A click passes the
 * item to the shared RedeemListener.
 */
package com.mitavel.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitavel.android.R;
import com.mitavel.android.model.Reward;
import com.mitavel.android.widgets.ThemeButton;

import java.util.ArrayList;

public class RewardsAdapter extends BaseItemAdapter<Reward> {

    public RewardsAdapter(ArrayList<Reward> mDataSet, RedeemListener listener) {
        super(mDataSet, listener);
    }

    @Override
    public BaseItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Shares the promotion_item layout with PromotionsAdapter, so the holder looks up the same
        // view ids.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.promotion_item, parent, false);
        return new RewardsAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(BaseItemAdapter.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates this adapter's ViewHolder.
        RewardsAdapter.ViewHolder viewHolder = (RewardsAdapter.ViewHolder) holder;
        final Reward item = mDataSet.get(position);
        viewHolder.mTitle.setText(item.getOfferText1());
        // Title and expiration are set for every status. A status outside the three below leaves
        // the description and button as the recycled holder had them.
        viewHolder.mRedeemed.setText(item.getExpirationText());

        // Available sets the button to primary style with Redeem text and shows it along with the
        // description. The listener is replaced on each bind, so it reports the current item.
        if ("Available".equals(item.getStatus())) {
            viewHolder.mButton.setPrimaryMode();
            viewHolder.mButton.setText(R.string.redeem);
            viewHolder.mDescription.setText(item.getOfferText2());
            viewHolder.mDescription.setVisibility(View.VISIBLE);
            viewHolder.mButton.setVisibility(View.VISIBLE);
            viewHolder.mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onRedeemClick(item);
                }
            });
        } else if ("NotAvailable".equals(item.getStatus())) {
            // NotAvailable hides both the description and the button, though the description text
            // is still updated.
            viewHolder.mDescription.setVisibility(View.GONE);
            viewHolder.mButton.setVisibility(View.GONE);
            viewHolder.mDescription.setText(item.getOfferText2());
        } else if ("Expired".equals(item.getStatus())) {
            // Expired shows the description and hides the button.
            viewHolder.mDescription.setText(item.getOfferText2());
            viewHolder.mDescription.setVisibility(View.VISIBLE);
            viewHolder.mButton.setVisibility(View.GONE);
        }
    }



    /**
     * Caches the views this adapter fills from promotion_item.
     */
    public static class ViewHolder extends BaseItemAdapter.ViewHolder {
        public TextView mTitle;
        public TextView mRedeemed;
        public TextView mDescription;
        public ThemeButton mButton;

        public ViewHolder(View v) {
            super(v);
            mTitle = v.findViewById(R.id.lbl_promotion_title);
            mDescription = v.findViewById(R.id.lbl_promotion_description);
            mRedeemed = v.findViewById(R.id.txtv_redeemed);
            mButton = v.findViewById(R.id.btn_action);
        }
    }

}
