/*
 * Shows a redeem success dialog from the redeem_successfull_dialog layout. It holds the
 * congratulations line formatted with the name, two offer texts, the code, the id formatted into
 * example_id, an image loaded from the URL, and the current time as the redemption date.
 * build(context) fills every view and must run before show(). The dialog is not cancelable, so
 * only the close text dismisses it.
 */
package com.mitavel.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mitavel.android.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class RedeemSuccessDialogBuilder implements View.OnClickListener {

    private Dialog mDialog;
    private String mUrl;
    private String mOfferText1;
    private String mOfferText2;
    private String mId;
    private String mCode;
    private String mName;

    /**
     * Every argument is stored as given and only read later, in build().
     */
    public RedeemSuccessDialogBuilder(String name,
                                      String url,
                                      String offerText1,
                                      String offerText2,
                                      String code,
                                      String id) {

        mName = name;
        mUrl = url;
        mOfferText1 = offerText1;
        mOfferText2 = offerText2;
        mCode = code;
        mId = id;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_close:
                mDialog.dismiss();
                break;
        }
    }

    public void build(Context context) {
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.redeem_successfull_dialog);
        mDialog.setCancelable(false);
        LinearLayout container = mDialog.findViewById(R.id.container);
        TextView title = mDialog.findViewById(R.id.txt_congratz);

        TextView close = mDialog.findViewById(R.id.txt_close);
        TextView offerText1 = mDialog.findViewById(R.id.txt_conditions);
        TextView offerText2 = mDialog.findViewById(R.id.txt_offerText2);

        TextView code = mDialog.findViewById(R.id.txt_code);
        TextView id = mDialog.findViewById(R.id.txt_id);

        TextView redemptionDate = mDialog.findViewById(R.id.tv_redemption_date);

        close.setOnClickListener(this);

        container.bringToFront();
        ImageView image = mDialog.findViewById(R.id.img_barcode);

        // The congratulations string is used as a format string, with the name filling its
        // placeholder.
        title.setText(String.format(context.getString(R.string.congratulations), mName)); //Congratz dynamic
        offerText1.setText(mOfferText1);
        offerText2.setText(mOfferText2);

        code.setText(mCode);
        // The id is inserted into the example_id format string rather than shown bare.
        id.setText(String.format(context.getString(R.string.example_id), mId));
        // The date is taken when build() runs, not when show() runs.
        redemptionDate.setText(getRedemptionDate());

        // Glide loads the image from mUrl asynchronously and tied to the context, so the image
        // appears after the dialog may already be showing.
        Glide.with(context).load(mUrl).into(image);

    }

    public void show() {
        mDialog.show();
    }


    /**
     * Formats the device's current local time as month/day/four-digit year with a 12-hour clock
     * and an AM/PM marker. Locale.US fixes the marker and the digits whatever the device locale.
     */
    private String getRedemptionDate(){
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.US);
        Calendar cal = Calendar.getInstance();
        return sdf.format(cal.getTime());
    }
}
