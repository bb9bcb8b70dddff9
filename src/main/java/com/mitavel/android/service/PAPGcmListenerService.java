package com.mitavel.android.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.mitavel.android.R;
import com.mitavel.android.activity.HomeActivity;
import com.mitavel.android.activity.SplashScreenActivity;
import com.mitavel.android.util.AppPreferencesUtil;

import java.util.Map;

/**
 * Receives FCM messages and posts one notification that opens HomeActivity for logged-in users,
 * otherwise SplashScreenActivity, which loads the stores and opens the store selection.
 */
public class PAPGcmListenerService extends FirebaseMessagingService {

    public static final String WHERE_TO_GO = "whereToGo";

    /**
     * Keeps the token that Firebase hands out; logging in and registering send it to the API.
     */
    @Override
    public void onNewToken(String token) {
        AppPreferencesUtil.getSingleton().setGCMToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The builder posts to the channel whose id is the app name. On Android O and later a
        // notification is only shown if that channel exists, so the channel is created first on
        // every message.
        createChannel();
        Map<String, String> data = remoteMessage.getData();
        String body = "";
        String title = getString(R.string.app_name);
        // Data-only messages carry no notification payload, so the app name and an empty body are
        // used.
        if(remoteMessage.getNotification() != null){
            title = remoteMessage.getNotification().getTitle();
            body = remoteMessage.getNotification().getBody();
        }
        // The "type" data value becomes the WHERE_TO_GO extra. It is null when the message has no
        // "type".
        sendNotification(body, title, data.get("type"));
    }

    private void sendNotification(String messageBody, String titleText, String whereToGo) {
        Intent intent;
        if(AppPreferencesUtil.getSingleton().isLoggedIn()){
            intent = new Intent(this, HomeActivity.class);
            intent.putExtra(WHERE_TO_GO,whereToGo);
        }else{
            intent = new Intent(this, SplashScreenActivity.class);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_ONE_SHOT, so the intent can be sent only once, and
        // FLAG_UPDATE_CURRENT, so an unsent one takes this message's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The channel id is the app name, as created in createChannel()
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this,
                getString(R.string.app_name))
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle(titleText)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 0 makes each new notification replace the previous one.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

    private void createChannel(){
        // construct the Channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(
                    Context.NOTIFICATION_SERVICE);
            CharSequence name = getString(R.string.app_name);
            NotificationChannel mChannel =
                    new NotificationChannel(name.toString(), name, NotificationManager.IMPORTANCE_HIGH);
            mChannel.setDescription("");
            notificationManager.createNotificationChannel(mChannel);
        }
    }
}
