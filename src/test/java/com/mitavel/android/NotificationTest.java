package com.mitavel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.mitavel.android.activity.RewardsActivity;
import com.mitavel.android.activity.SelectStoreActivity;
import com.mitavel.android.service.PAPGcmListenerService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class NotificationTest extends AppTestBase {

    private final PAPGcmListenerService service = Robolectric.buildService(PAPGcmListenerService.class).create().get();

    @Test
    public void aRewardMessageToALoggedInUserOpensHomeAndThenRewards() {
        logInAsAna();
        Bundle message = new Bundle();
        message.putString("type", "Reward");
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "A new reward");
        message.putString("gcm.n.body", "$5 off your order");
        service.onMessageReceived(new RemoteMessage(message));

        Notification notification = postedNotification();
        assertEquals("A new reward", shadowOf(notification).getContentTitle());
        assertEquals("$5 off your order", shadowOf(notification).getContentText());
        assertTrue(host.start(shadowOf(notification.contentIntent).getSavedIntent()) instanceof RewardsActivity);
    }

    @Test
    public void aDataMessageToALoggedOutUserOpensTheStoreSelection() {
        Bundle message = new Bundle();
        message.putString("type", "Other");
        service.onMessageReceived(new RemoteMessage(message));

        Notification notification = postedNotification();
        assertEquals("MitaVel", shadowOf(notification).getContentTitle());
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SelectStoreActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void theNewTokenIsSentWithTheNextLogIn() {
        service.onNewToken("token-42");
        logInAsAna();

        assertTrue(standIn.requests().stream().anyMatch(r -> r.startsWith("Customer/?") && r.contains("APPInstallationID=token-42")));
    }

    private static Notification postedNotification() {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        return shadowOf(manager).getNotification(0);
    }
}
