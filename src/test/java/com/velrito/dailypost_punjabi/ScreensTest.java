/*
 * Tests of the push message listener, the rows of Settings, and three screens that only show a
 * layout. receive() delivers a JSON payload through MyGcmListenerService and returns the
 * notifications the manager holds afterwards. The push test expects nothing to be posted before
 * signIn(). It then expects the notification's content Intent to open MainActivity with the
 * message text in "msg".
 */
package com.velrito.dailypost_punjabi;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.velrito.dailypost_punjabi.gcm.MyGcmListenerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTestBase {

    /**
     * Builds the service with "from" set to a topic and the payload in "message", then runs a
     * single start command with id 1.
     */
    private List<Notification> receive(String message) {
        Intent intent = new Intent(app, MyGcmListenerService.class).putExtra("from", "/topics/news").putExtra("message", message);
        Robolectric.buildService(MyGcmListenerService.class, intent).create().startCommand(0, 1);
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void pushMessageNotifiesOnlyWhileSignedIn() {
        // The shown text comes from the payload's "message1" key. While signed out, the count
        // stays 0.
        assertEquals(0, receive("{\"message1\":\"ਨਵੀਂ ਖ਼ਬਰ\"}").size());
        signIn();
        List<Notification> notifications = receive("{\"message1\":\"ਨਵੀਂ ਖ਼ਬਰ\"}");
        assertEquals(1, notifications.size());
        assertEquals("ਨਵੀਂ ਖ਼ਬਰ", notifications.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent opens = shadowOf(notifications.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("ਨਵੀਂ ਖ਼ਬਰ", opens.getStringExtra("msg"));

        // After a second message, the held notification's content Intent carries the new text
        // rather than the earlier one.
        notifications = receive("{\"message1\":\"ਦੂਜੀ ਖ਼ਬਰ\"}");
        assertEquals("ਦੂਜੀ ਖ਼ਬਰ", shadowOf(notifications.get(0).contentIntent).getSavedIntent().getStringExtra("msg"));
    }

    @Test
    public void settingsRowsOpenTheirScreens() {
        Settings activity = Robolectric.buildActivity(Settings.class).setup().get();
        // rows and screens are paired by index, so both arrays must keep the same order and
        // length.
        int[] rows = {R.id.signin, R.id.favourite, R.id.manage_notification, R.id.terms};
        Class<?>[] screens = {Signin.class, Favourite.class, ManageNotification.class, TermsOfUse.class};
        for (int i = 0; i < rows.length; i++) {
            click(activity.findViewById(rows[i]));
            started(screens[i]);
        }
    }

    @Test
    public void plainScreensOpenTheirLayouts() {
        Class<?>[] screens = {ManageNotification.class, TermsOfUse.class, DrawerSubMenuList.class};
        for (Class<?> screen : screens) {
            // The cast is unchecked because the array is typed Class<?> while buildActivity needs
            // an Activity class.
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<Activity>) screen).setup().get();
            // A single child under android.R.id.content shows that the screen set its layout.
            assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
            assertTrue(activity.getWindow().getDecorView().isShown());
        }
    }
}
