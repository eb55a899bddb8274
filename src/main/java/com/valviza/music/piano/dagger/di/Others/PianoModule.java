/*
 * Supplies an activity as Context, its support FragmentManager and a full-screen loading dialog to
 * the mode activity components, all taken from the activity given at construction.
 */
package com.valviza.music.piano.dagger.di.Others;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.valviza.music.piano.R;

import dagger.Module;
import dagger.Provides;

@Module
public class PianoModule {

    private AppCompatActivity activity;

    public PianoModule(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Provides
    Context provideContext(){
        return activity;
    }

    @Provides
    FragmentManager provideManager() {
        return activity.getSupportFragmentManager();
    }

    @Provides
    Dialog provideProgressDialog() {
        // Every call builds a new dialog. Because setCancelable(false) stops back from closing it,
        // the caller must dismiss it.
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setCancelable(false);
        dialog.getWindow().setContentView(R.layout.dialog_loading);
        return dialog;
    }

}
