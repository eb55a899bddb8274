package com.valviza.music.piano.utils.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the daily alarm that PianoActivity schedules and has NotifyService post the reminder.
 */
public class NotifyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The receiver only starts NotifyService, and the service posts the reminder. The alarm
        // test follows this same started intent.
        context.startService(new Intent(context, NotifyService.class));
    }
}
