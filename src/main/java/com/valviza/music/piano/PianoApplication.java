/*
 * Runs once when the process starts. It sets up analytics, the song service and its token, and the
 * folders for songs, and keeps a static handle to itself for code that has no Context.
 */
package com.valviza.music.piano;

import android.app.Application;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.valviza.music.piano.globals.Global;
import com.valviza.music.piano.service.PianoAPI;
import com.valviza.music.piano.service.ServiceGenerator;

import java.io.File;

/**
 * Starts analytics and the song service, and creates the folders the app keeps its songs in.
 */
public class PianoApplication extends Application {

    /**
     * Null until onCreate runs, then set once and not cleared.
     */
    private static PianoApplication instance;

    public static synchronized PianoApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        AnalyticsTrackers.initialize(this);

        ServiceGenerator.createService(PianoAPI.class);
        ServiceGenerator.generateToken();

        // Each folder is created under the app's internal files directory; mkdirs also creates
        // missing parents and leaves an existing folder untouched.
        for (String dir : new String[]{Global.RECORD_FILE_DIRECTORY, Global.DOWNLOAD_MIDI_DIRECTORY, Global.BACKGROUND_MUSIC_DIRECTORY})
            new File(getFilesDir(), dir).mkdirs();
    }

    public synchronized void trackScreenView(String screenName) {
        // Relies on AnalyticsTrackers having been initialized in onCreate, so call this only after
        // the application has started.
        Tracker tracker = AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP);
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
