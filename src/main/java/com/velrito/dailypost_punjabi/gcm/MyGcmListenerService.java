/*
 * Turns an incoming push message into a notification that opens MainActivity when tapped.
 * onMessageReceived reads the "message" string from the bundle, refreshes spMain and, if the login
 * flag holds, passes the string to sendNotification. That method parses the string as JSON to pick
 * the text and a type number, builds the launch intent, wraps it in a pending intent, and posts it
 * under notification id 0.
 */
package com.velrito.dailypost_punjabi.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.velrito.dailypost_punjabi.MainActivity;
import com.velrito.dailypost_punjabi.R;
import com.velrito.dailypost_punjabi.constants.Constants;
import com.velrito.dailypost_punjabi.utils.SharedPreference;
import com.google.android.gms.gcm.GcmListenerService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives downstream messages and posts a notification only while the stored login flag is set.
 */
public class MyGcmListenerService extends GcmListenerService {

    private static final String TAG = "MyGcmListenerService";
    SharedPreference spMain;
    @Override
    public void onMessageReceived(String from, Bundle data) {
        // Bundle.getString gives null when the key is absent, and that value is still logged and
        // passed on.
        String message = data.getString("message");
        Log.d(TAG, "From: " + from);
        Log.d(TAG, "Message: " + message);

        spMain=SharedPreference.getInstance(this);
        if (from.startsWith("/topics/")) {
            // message received from some topic.
        } else {
            // normal downstream message.
        }
        // Signin and SignUp store the flag as a boolean; nothing stored means signed out.
        if (spMain.getBoolean(Constants.LoginCheck, false)) {
            sendNotification(message);
        }
    }

    private void sendNotification(String message) {
        String Message = "";
        Intent notificationIntent = null;
        // Stays 0 when neither key is present or parsing fails, which sends control to the default
        // case below.
        int notification_type = 0;

        JSONObject responseObject;
        try {
            responseObject = new JSONObject(message);
            if (responseObject.has("message1")) {
                Message = responseObject.getString("message1");
                notification_type = 1;
            }
            // Checked after message1, so a payload with both keys ends as type 2 with the message5
            // text: {"message1":"a","message5":"b","group_id":"7"} gives Message "b".
            if (responseObject.has("message5")) {
                Message = responseObject.getString("message5");
                // getString throws if group_id is missing; Message already holds the message5 text
                // but notification_type keeps its earlier value, 1 or 0.
                String group_id = responseObject.getString("group_id");
                notification_type = 2;
            }

        } catch (JSONException e) {
            // The notification is still built after a parse failure, using whatever was set before
            // the throw: empty text and type 0 if nothing was set.
            e.printStackTrace();
            Log.e("App crashed", "Notification intent service");
        }

        switch (notification_type) {
            // Only type 1 attaches the type and text as extras; type 2 falls to default and gets a
            // bare intent below.
            case 1:

                notificationIntent = new Intent(this, MainActivity.class);
                notificationIntent.putExtra("type", notification_type);
                notificationIntent.putExtra("msg", Message);

                break;
            default:
                break;
        }

        // Other notification types still open the main screen
        if (notificationIntent == null) {
            notificationIntent = new Intent(this, MainActivity.class);
        }

        // If MainActivity is already in the task, the activities above it are closed rather than a
        // new copy being stacked on top.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


        // FLAG_ONE_SHOT means this pending intent can be sent only once. FLAG_UPDATE_CURRENT puts
        // this message's extras into a pending intent that an earlier notification left unsent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                0, notificationIntent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.drawable.playstore_icon);

        Uri defaultSoundUri = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The large icon is the same drawable scaled to 120 by 120 pixels, and auto-cancel clears
        // the notification once it is tapped.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.playstore_icon)
                .setLargeIcon(Bitmap.createScaledBitmap(icon, 120, 120, false))
                .setContentTitle("SpiritBox")
                .setContentText(Message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 0 makes each new notification replace one still showing from an earlier
        // message.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
