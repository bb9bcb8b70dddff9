/*
 * Binds Promotion items into promotion_item rows. Each row shows title, expiration and
 * description. The item's status decides whether the redeem button shows, and a click hands the
 * item to the shared RedeemListener.
 */
package com.mitavel.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitavel.android.R;
import com.mitavel.android.model.Promotion;
import com.mitavel.android.widgets.ThemeButton;

import java.util.ArrayList;

public class PromotionsAdapter extends BaseItemAdapter<Promotion> {

    public PromotionsAdapter(ArrayList<Promotion> mDataSet, RedeemListener listener) {
        super(mDataSet, listener);
    }

    @Override
    public BaseItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.promotion_item, parent, false);
        return new PromotionsAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(BaseItemAdapter.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates PromotionsAdapter.ViewHolder.
        PromotionsAdapter.ViewHolder viewHolder = (PromotionsAdapter.ViewHolder) holder;
        final Promotion item = mDataSet.get(position);
        // The three texts are set before the status check, so every status shows the same fields.
        viewHolder.mTitle.setText(item.getOfferText1());
        viewHolder.mRedeemed.setText(item.getExpirationText());
        viewHolder.mDescription.setText(item.getOfferText2());


            /*
            "Available" - Button.isVisible, Button.isClickable
            "NotAvailable" - Button.isHidden(hidden)
            "Expired" - Button.isHidden (hidden)

            */

        if ("Available".equals(item.getStatus())) {
            // The listener is replaced on every bind, so a recycled button always reports the item
            // now in its row.
            viewHolder.mButton.setVisibility(View.VISIBLE);
            viewHolder.mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onRedeemClick(item);
                }
            });
        } else if ("NotAvailable".equals(item.getStatus())) {
            viewHolder.mButton.setVisibility(View.GONE);
        } else if ("Expired".equals(item.getStatus())) {
            // Any other status changes nothing, so the button keeps whatever visibility a recycled
            // holder last had.
            viewHolder.mButton.setVisibility(View.GONE);
        }
    }



    /**
     * Caches the four views of promotion_item so binding skips findViewById.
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
