/*
 * Builds and shows a redeem confirmation dialog from the redeem_dialog layout, filling the
 * heading, disclaimer, second text and store line from the constructor strings. The caller
 * constructs it, then calls build(context) to create the dialog and wire its views, then show().
 * Calling show() before build() finds mDialog still null. Tapping redeem notifies the listener and
 * then dismisses the dialog. Tapping cancel only dismisses it.
 */
package com.mitavel.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitavel.android.R;

public class RedeemDialogBuilder implements View.OnClickListener{

    private final String mDisclaimer;
    private String mHead;
    private String mStore;
    private RedeemDialogListener mListener;
    private Dialog mDialog;
    private String mSecondText;

    public RedeemDialogBuilder(String head,
                               String store,
                               String secondText,
                               String disclaimer,
                               RedeemDialogListener listener){

        mDisclaimer = disclaimer;
        mHead = head;
        mStore = store;
        mListener = listener;
        mSecondText = secondText;
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.btn_redeem:
                // The listener runs before the dismiss; with a null listener the tap just closes
                // the dialog.
                triggerListener();
                mDialog.dismiss();
                break;
            case R.id.btn_cancel:
                mDialog.dismiss();
                break;
        }
    }

    private void triggerListener(){
        if(mListener != null){
            mListener.onRedeemClick();
        }
    }

    public void build(Context context) {
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.redeem_dialog);
        // Back presses and outside taps do not close the dialog, so only the two buttons can
        // dismiss it.
        mDialog.setCancelable(false);
        LinearLayout container = mDialog.findViewById(R.id.container);
        TextView title = mDialog.findViewById(R.id.txt_redeem);
        TextView bodyDisclaimer = mDialog.findViewById(R.id.txt_body_text);
        TextView secondText = mDialog.findViewById(R.id.txt_second_text);
        TextView store = mDialog.findViewById(R.id.txt_store);

        // Each %%StoreCity%% placeholder is replaced by the store with a leading space. For
        // example, "Valid at%%StoreCity%%" with store "Austin" becomes "Valid at Austin".
        bodyDisclaimer.setText(mDisclaimer.replaceAll("%%StoreCity%%", String.format(" %s", mStore)));
        title.setText(mHead);
        secondText.setText(mSecondText);
        // store_message is used as a format string, with the store filling its placeholder.
        store.setText(String.format(context.getString(R.string.store_message),mStore));



        container.bringToFront();
        Button btnRedeem = mDialog.findViewById(R.id.btn_redeem);
        Button btnCancel = mDialog.findViewById(R.id.btn_cancel);
        btnRedeem.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }


    public void show() {
        mDialog.show();
    }

    public interface RedeemDialogListener{
        void onRedeemClick();
    }
}
