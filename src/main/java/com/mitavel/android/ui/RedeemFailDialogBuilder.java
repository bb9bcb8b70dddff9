/*
 * Builds a redeem failure dialog from the redeem_failure_dialog layout, offering retry, go back
 * and close. The caller calls build(context) before show(), because show() uses the dialog that
 * build() creates. Only retry notifies the listener, and it does so before dismissing. Go back and
 * close only dismiss the dialog. The go-back label is the go_back string formatted with the back
 * option passed to the constructor.
 */
package com.mitavel.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitavel.android.R;
import com.mitavel.android.widgets.ThemeButton;

public class RedeemFailDialogBuilder implements View.OnClickListener{

    private RedeemFailDialogListener mListener;
    private Dialog mDialog;
    private String mBackOption;

    /**
     * backOption fills the placeholder in the go-back label; the listener may be null.
     */
    public RedeemFailDialogBuilder(String backOption, RedeemFailDialogListener listener){

        mBackOption = backOption;
        mListener = listener;
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.btn_retry:
                triggerListener();
                mDialog.dismiss();
                break;
            case R.id.txt_go_back:
                mDialog.dismiss();
                break;
            case R.id.txt_close:
                mDialog.dismiss();
                break;
        }
    }

    private void triggerListener(){
        if(mListener != null){
            mListener.onRedeemRetryClick();
        }
    }

    public void build(Context context) {
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.redeem_failure_dialog);
        // The dialog is not cancelable, so only its three clickable views can close it.
        mDialog.setCancelable(false);
        LinearLayout container = mDialog.findViewById(R.id.container);
        TextView close= mDialog.findViewById(R.id.txt_close);
        TextView goBack = mDialog.findViewById(R.id.txt_go_back);
        ThemeButton btnRetry = mDialog.findViewById(R.id.btn_retry);

        // The label comes from go_back with mBackOption substituted for its format placeholder.
        goBack.setText(String.format(context.getString(R.string.go_back),mBackOption));


        goBack.setOnClickListener(this);
        btnRetry.setOnClickListener(this);
        close.setOnClickListener(this);

        container.bringToFront();


    }


    public void show() {
        mDialog.show();
    }

    public interface RedeemFailDialogListener{
        void onRedeemRetryClick();
    }
}
