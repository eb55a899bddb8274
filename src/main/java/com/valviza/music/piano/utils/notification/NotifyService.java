/*
 * Background service that posts a status-bar notification for each intent it handles, without
 * reading the intent's contents. The notification opens PianoActivity when tapped, plays the
 * default alarm sound, vibrates and blinks the LED.
 */
package com.valviza.music.piano.utils.notification;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.valviza.music.piano.R;
import com.valviza.music.piano.activities.piano.PianoActivity;

public class NotifyService extends IntentService {
    public NotifyService(String name) {
        super(name);
    }

    /**
     * Android creates IntentService instances through this no-argument constructor; the string
     * only names the worker thread.
     */
    public NotifyService(){
        super("DefaultNotifyService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Context context = getApplicationContext();

        Intent mIntent = new Intent(this, PianoActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent, so repeated
        // runs do not pile up separate ones.
        PendingIntent i = PendingIntent.getActivity(context, 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        Notification notification  =  new NotificationCompat.Builder(this)
                .setContentIntent(i)
                .setSmallIcon(R.drawable.ic_classic_piano)
                .setContentTitle(context.getResources().getString(R.string.notification))
                .setContentText(context.getResources().getString(R.string.app_name))
                .setTicker(context.getResources().getString(R.string.notification))
                .setAutoCancel(true)
                .setPriority(8)
                .setSound(uri)
                .build();
        // The LED settings below take effect, and a tap dismisses it.
        notification.flags |= Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;
        // Sound and vibration are added on top of the alarm sound set above.
        notification.defaults |= Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
        // Opaque ARGB colour for the LED, which then blinks on for 800 ms and off for 1000 ms.
        notification.ledARGB = 0xffffa500;
        notification.ledOnMS = 800;
        notification.ledOffMS = 1000;

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        int NOTIFICATION_ID = 1;
        // A fixed ID of 1 makes each new notification replace the one still showing instead of
        // adding another.
        mNotificationManager.notify(NOTIFICATION_ID, notification);
    }
}
