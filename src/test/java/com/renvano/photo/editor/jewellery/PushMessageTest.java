/*
 * Feeds FCM messages straight into JewelleryframeService.onMessageReceived and counts what the
 * shadow NotificationManager has posted. A data-only message must post nothing. A message carrying
 * the gcm.n keys must post exactly one notification with its title and body on channel "10001",
 * whose tap Intent opens the start screen with NEW_TASK. A new token afterwards must leave the
 * count at one.
 */
package com.renvano.photo.editor.jewellery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.renvano.photo.editor.jewellery.library.JewelleryframeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    @Test
    public void aMessageWithANotificationPartPostsOneThatOpensTheStartScreen() {
        JewelleryframeService service = Robolectric.buildService(JewelleryframeService.class).create().get();
        NotificationManager notifications = (NotificationManager) Ui.app().getSystemService(Context.NOTIFICATION_SERVICE);

        Bundle dataOnly = new Bundle();
        dataOnly.putString("offer", "necklaces");
        service.onMessageReceived(new RemoteMessage(dataOnly));
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        Bundle message = new Bundle();
        // These gcm.n keys make RemoteMessage carry a notification part with a title and body,
        // unlike the data-only bundle above.
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "New jewellery");
        message.putString("gcm.n.body", "Ten new necklaces");
        service.onMessageReceived(new RemoteMessage(message));
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("New jewellery", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Ten new necklaces", posted.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("10001", posted.getChannelId());
        // shadowOf on the PendingIntent gives back the Intent it was built from, so its component
        // and flags can be checked without firing it.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(jewellery_start_activity.class.getName(), tap.getComponent().getClassName());
        assertTrue((tap.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // A new token is handed on; it posts nothing.
        service.onNewToken("token");
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }
}
