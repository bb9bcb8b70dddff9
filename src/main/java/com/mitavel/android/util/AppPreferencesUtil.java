/*
 * Process-wide access to app settings kept in two SharedPreferences files. The "preferences" file
 * holds login state, the token-sent flag, the alarm flag, rewards, purchase frequency, promotions,
 * the logo path and a per-install UUID. The "nameCore" file holds the push token, the
 * rewards-notification flag and the user id. newInstance(app) must run before getSingleton(),
 * which returns null until then. Each setter writes with apply(), so later reads see the new value
 * at once while the disk write happens in the background.
 */
package com.mitavel.android.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.mitavel.android.model.Store;

public class AppPreferencesUtil {

    /**
     * The shared instance; each newInstance call replaces it with a fresh object.
     */
    private static AppPreferencesUtil singleton;

    public static final String PREFS_NAME = "preferences";
    private static final String PREFS_NAME_CORE = "nameCore";
    public static final String APP_UUID = "app_uuid";

    private static final String URL_LOGO_STORE = "urlLOgoStore";

    private static final String USER_ID = "userId";
    public static final String IS_LOGGED_IN = "is_logged_in";
    public static final String FREQUENCY_NOTIFICATIONS = "frecuency_notifications";
    public static final String FREQUENCY_PURCHASES = "frecuency_purchases";
    public static final String PROMOTIONS = "promotions";
    public static final String REWARDS = "rewards";
    public static final String IS_TOKEN_SENT = "is_token_sent";
    public static final String GCM_TOKEN = "gcm_token";
    public static final String IS_ALARM_ACTIVED = "is_alarm_activated";
    public static final String REWARDS_NOTIFICATIONS = "rewards_notifications";
    public static final String PROMOTIONS_NOTIFICATIONS = "promotions_notifications";

    public static final String FREQUENCY_EXPIRE_NOTIFICATIONS = "frequency_expire_notifications";
    public static final String PROMOTIONS_EXPIRE_NOTIFICATIONS = "promotion_expire_notifications";
    public static final String REWARDS_EXPIRE_NOTIFICATIONS = "rewards_expire_notifications";

    /**
     * mSharedPreferences is the file that deletePreference wipes; mSharedPreferencesCore survives
     * it.
     */
    SharedPreferences mSharedPreferences;
    SharedPreferences mSharedPreferencesCore;

    private int userId;
    private Store logoStore;


    public static void newInstance(Application app){
        singleton = new AppPreferencesUtil(app);
    }

    public static AppPreferencesUtil getSingleton(){
        return singleton;
    }

    /**
     * Opens both files in private mode and makes sure the "preferences" file has an app UUID.
     */
    public AppPreferencesUtil(Application app){
        mSharedPreferences = app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        mSharedPreferencesCore = app.getSharedPreferences(PREFS_NAME_CORE, Context.MODE_PRIVATE);

        // Generate the app UUID once, on first launch
        if(!mSharedPreferences.contains(APP_UUID)){
            String uuid = GenerateUUIDUtil.genUUID();
            mSharedPreferences.edit().putString(APP_UUID, uuid).apply();
        }
    }

    /**
     * Clears only the "preferences" file, so the push token, user id and rewards-notification flag
     * stay. It also removes the UUID, so getAppUUID returns "" until the next construction
     * generates a new one.
     */
    public void deletePreference(){
        mSharedPreferences.edit().clear().apply();
    }

    public String getAppUUID(){
        return mSharedPreferences.getString(APP_UUID, "");
    }

    public boolean isLoggedIn(){
        // Returns false when the flag was never written or after deletePreference.
        return mSharedPreferences.getBoolean(IS_LOGGED_IN, false);
    }

    public void setIsLoggedIn(boolean isLoggedIn){
        mSharedPreferences.edit().putBoolean(IS_LOGGED_IN, isLoggedIn).apply();
    }

    public void setTokenSent(boolean isTokenSent){
        mSharedPreferences.edit().putBoolean(IS_TOKEN_SENT, isTokenSent).apply();
    }

    public boolean isTokenSent(){
        return mSharedPreferences.getBoolean(IS_TOKEN_SENT, false);
    }

    public void setGCMToken(String token){
        mSharedPreferencesCore.edit().putString(GCM_TOKEN, token).apply();
    }

    public String getGCMToken(){
        // Returns null until a token has been stored, for example by the messaging service's
        // onNewToken.
        return mSharedPreferencesCore.getString(GCM_TOKEN, null);
    }

    public void setAlarmIsActived(boolean isActived){
        mSharedPreferences.edit().putBoolean(IS_ALARM_ACTIVED, isActived).apply();
    }

    public boolean getAlarmIsActivated(){
        return mSharedPreferences.getBoolean(IS_ALARM_ACTIVED, false);
    }

    public void setRewards(String rewards){
        mSharedPreferences.edit().putString(REWARDS, rewards).apply();
    }

    public String getRewards(){
        // Returns null when nothing was saved; the same holds for the purchase-frequency and
        // promotions getters.
        return mSharedPreferences.getString(REWARDS, null);
    }

    public void setFrequencyPurchases(String freq){
        mSharedPreferences.edit().putString(FREQUENCY_PURCHASES, freq).apply();
    }

    public String getFrequencyPurchases(){
        return mSharedPreferences.getString(FREQUENCY_PURCHASES, null);
    }

    public void setPromotions(String promotions){
        mSharedPreferences.edit().putString(PROMOTIONS, promotions).apply();
    }

    public String getPromotions(){
        return mSharedPreferences.getString(PROMOTIONS, null);
    }

    public void setRewardsNotifications(boolean value){
        mSharedPreferencesCore.edit().putBoolean(REWARDS_NOTIFICATIONS, value).apply();
    }

    public boolean getRewardsNotifications(){
        // Returns true when the flag was never set, so rewards notifications count as on by
        // default.
        return mSharedPreferencesCore.getBoolean(REWARDS_NOTIFICATIONS, true);
    }

    public void setLogoStore(String path){
        mSharedPreferences.edit().putString(URL_LOGO_STORE,path).apply();
    }

    public String getLogoStore(){
        // Returns "" when no logo path was saved.
        return mSharedPreferences.getString(URL_LOGO_STORE,"");
    }

    public void setUserId(int userId){
        mSharedPreferencesCore.edit().putInt(USER_ID, userId).apply();
    }

    private int getUserId(){
        // Returns 0 when no user id was saved.
        return mSharedPreferencesCore.getInt(USER_ID, 0);
    }

}
