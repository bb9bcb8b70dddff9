/*
 * Keeps the running Application in a static field set in onCreate, and builds one Retrofit client
 * for MitaVelApi and one DatabaseHelper the first time each is asked for; later calls reuse them.
 * Screens reach both through getSingleton(), so they depend on onCreate having run first. onCreate
 * also sets up AppPreferencesUtil's instance with this context.
 */
package com.mitavel.android;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.mitavel.android.api.MitaVelApi;
import com.mitavel.android.db.DatabaseHelper;
import com.mitavel.android.util.AppPreferencesUtil;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MitaVelApplication extends Application {

    /**
     * System property that points the API at another server, such as the stand-in in stubs/ on
     * this machine. Without it the app talks to MitaVelApi.BASE_URL.
     */
    public static final String API_URL_PROPERTY = "mitavel.api.url";

    /**
     * Null until onCreate runs.
     */
    private static MitaVelApplication singleton;

    private MitaVelApi mApiService;
    private DatabaseHelper mDatabaseHelper;

    public static MitaVelApplication getSingleton() {
        return singleton;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        singleton = this;
        AppPreferencesUtil.newInstance(this);
    }

    public MitaVelApi getApiService() {
        // The base URL is read only on this first call, so setting the property afterwards does
        // not change the client.
        if (mApiService == null) {
            // Enqueued calls' callbacks in BaseListActivity show dialogs, which must happen on the
            // UI thread.
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            mApiService = new Retrofit.Builder()
                    .baseUrl(System.getProperty(API_URL_PROPERTY, MitaVelApi.BASE_URL))
                    .addConverterFactory(GsonConverterFactory.create())
                    // Callbacks run on the main thread, as Retrofit does on a device.
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            mainHandler.post(command);
                        }
                    })
                    .build()
                    .create(MitaVelApi.class);
        }
        return mApiService;
    }

    public DatabaseHelper getDatabaseHelper() {
        if (mDatabaseHelper == null) {
            mDatabaseHelper = new DatabaseHelper(this);
        }
        return mDatabaseHelper;
    }
}
