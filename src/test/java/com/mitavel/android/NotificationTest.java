/*
 * Feeds messages and a new token straight to the messaging service built by Robolectric, then
 * checks the notification it posts, where tapping it leads, and that the token goes out with the
 * next log-in request. A fresh service is created for each test as a field, and a posted
 * notification is read back as id 0 from the shadowed notification manager.
 */
package com.mitavel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Bundle;
import android.widget.GridView;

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
    public void aRewardMessageAfterAnUntappedOneOpensRewardsForALoggedInUser() throws Exception {
        logInAsAna();
        // The first message is never tapped, and the notification read below carries the reward's
        // title, so the later message takes the place of the earlier one under id 0.
        service.onMessageReceived(message("Other", "A new promotion", "Two for one"));
        service.onMessageReceived(message("Reward", "A new reward", "$5 off your order"));

        Notification notification = postedNotification();
        assertEquals("A new reward", shadowOf(notification).getContentTitle());
        assertEquals("$5 off your order", shadowOf(notification).getContentText());
        // Sending the content intent stands for a tap; for a logged-in user it opens rewards.
        notification.contentIntent.send();
        assertTrue(host.settle() instanceof RewardsActivity);
    }

    @Test
    public void aDataMessageToALoggedOutUserOpensTheStoreGrid() throws Exception {
        // This message has only a type and no title or body, and the notification's title becomes
        // MitaVel.
        Bundle message = new Bundle();
        message.putString("type", "Other");
        service.onMessageReceived(new RemoteMessage(message));

        Notification notification = postedNotification();
        assertEquals("MitaVel", shadowOf(notification).getContentTitle());
        notification.contentIntent.send();
        Activity selectStore = host.settle();
        assertTrue(selectStore instanceof SelectStoreActivity);
        assertEquals(3, ((GridView) selectStore.findViewById(R.id.selectstore_grid_view_store)).getCount());
    }

    @Test
    public void theNewTokenIsSentWithTheNextLogIn() {
        // The token arrives before any log-in and must go out as APPInstallationID on the Customer
        // request.
        service.onNewToken("token-42");
        logInAsAna();

        assertTrue(standIn.requests().stream().anyMatch(r -> r.startsWith("Customer/?") && r.contains("APPInstallationID=token-42")));
    }

    private static RemoteMessage message(String type, String title, String body) {
        Bundle message = new Bundle();
        message.putString("type", type);
        message.putString("gcm.n.e", "1");
        // The title and body entries are what the first test reads back from the posted
        // notification.
        message.putString("gcm.n.title", title);
        message.putString("gcm.n.body", body);
        return new RemoteMessage(message);
    }

    private static Notification postedNotification() {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        return shadowOf(manager).getNotification(0);
    }
}
