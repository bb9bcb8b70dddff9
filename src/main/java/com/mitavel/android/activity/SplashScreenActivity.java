/*
 * Fetches the store list at launch and moves on to store selection. onCreate enqueues an
 * asynchronous getStores call. A successful response waits SPLASH_DISPLAY_LENGTH, then starts
 * SelectStoreActivity with the list and finishes. An HTTP error or a failed call shows a dialog
 * whose retry button enqueues a copy of the call with the same callback, and this can repeat any
 * number of times.
 */
package com.mitavel.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.mitavel.android.MitaVelApplication;
import com.mitavel.android.R;
import com.mitavel.android.model.Store;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class SplashScreenActivity extends Activity {

    /**
     * The delay is in milliseconds, so 5 seconds pass between a successful response and leaving
     * the splash screen.
     */
    private final int SPLASH_DISPLAY_LENGTH = 5000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        MitaVelApplication application = (MitaVelApplication) getApplication();
        application.getApiService().getStores("12345").enqueue(new Callback<ArrayList<Store>>() {
            @Override
            public void onResponse(Call<ArrayList<Store>> call, final Response<ArrayList<Store>> response) {
                // A non-2xx status is sent to onFailure wrapped in an HttpException, so both kinds
                // of error share the retry dialog.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // The timer starts only after the response arrives, so total splash time is
                // network time plus 5 seconds.
                new Handler().postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        /* Create an Intent that will start the SelectStoreActivity. */
                        Intent mainIntent = new Intent(SplashScreenActivity.this, SelectStoreActivity.class);
                        // response.body() is the parsed store list that SelectStoreActivity reads
                        // under EXTRA_STORE_LIST.
                        mainIntent.putParcelableArrayListExtra(SelectStoreActivity.EXTRA_STORE_LIST, response.body());
                        SplashScreenActivity.this.startActivity(mainIntent);
                        // Finishing removes the splash screen from the back stack.
                        SplashScreenActivity.this.finish();
                    }
                }, SPLASH_DISPLAY_LENGTH);
            }

            // On failure a message offers to send the request again.
            @Override
            public void onFailure(final Call<ArrayList<Store>> call, Throwable t) {
                // Showing a dialog on a finishing activity can fail, so the error is dropped in
                // that case.
                if (isFinishing()) {
                    return;
                }
                // Kept so the click handler, an inner class where this means something else, can
                // reuse this callback.
                final Callback<ArrayList<Store>> callback = this;
                new AlertDialog.Builder(SplashScreenActivity.this)
                        .setMessage(R.string.error_loading_stores)
                        .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A Retrofit Call can be executed only once, so each retry
                                // enqueues a fresh clone.
                                call.clone().enqueue(callback);
                            }
                        })
                        .show();
            }
        });
    }
}
