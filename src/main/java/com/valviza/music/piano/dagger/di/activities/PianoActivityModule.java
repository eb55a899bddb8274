/*
 * Supplies the values PianoActivity needs for injection, each taken from or built around the
 * activity passed in at construction. There is no caching in this module, so every call to a
 * method creates or looks up its value again.
 */
package com.valviza.music.piano.dagger.di.activities;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.support.v4.app.FragmentManager;

import com.valviza.music.piano.R;
import com.valviza.music.piano.activities.piano.PianoActivity;
import com.valviza.music.piano.preferences.Session;
import com.valviza.music.piano.recording.Recorder;

import dagger.Module;
import dagger.Provides;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@Module
public class PianoActivityModule {

    private PianoActivity pianoActivity;

    public PianoActivityModule(PianoActivity pianoActivity) {
        this.pianoActivity = pianoActivity;
    }

    @Provides
    Context provideContext(){
        return pianoActivity;
    }

    @Provides
    Session provideSession() {
        // Session is obtained through getInstance with the activity as context, rather than built
        // new.
        return Session.getInstance(provideContext());
    }

    @Provides
    FragmentManager provideManager() {
        return pianoActivity.getSupportFragmentManager();
    }

    @Provides
    Recorder provideRecorder() {
        return new Recorder(provideContext());
    }

    @Provides
    AudioManager provideVolume() {
        // Looked up from the activity's system services and cast to AudioManager.
        return (AudioManager) pianoActivity.getSystemService(Context.AUDIO_SERVICE);
    }

    @Provides
    SimpleDateFormat provideFormat() {
        // The pattern gives a four-digit year, a two-digit month and a two-digit day joined by
        // dashes, using the default locale.
        return new SimpleDateFormat("yyyy-MM-dd");
    }

    @Provides
    Calendar provideCalendar() {
        // Returns today at 19:00:00 in the default time zone, while the milliseconds keep the
        // value read at getInstance. For example, a call at 08:15 still gives 19:00 on the same
        // day.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 19);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar;
    }

    @Provides
    Dialog provideProgressDialog() {
        final Dialog dialog = new Dialog(pianoActivity, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setCancelable(false);
        // The dialog cannot be closed with back, and its content is the dialog_loading layout, so
        // the caller must dismiss it.
        dialog.getWindow().setContentView(R.layout.dialog_loading);
        return dialog;
    }

}
