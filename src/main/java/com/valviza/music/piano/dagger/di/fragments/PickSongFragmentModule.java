/*
 * Supplies PickSongFragment with a Google Analytics Tracker configured from the app_tracker XML
 * resource.
 */
package com.valviza.music.piano.dagger.di.fragments;

import com.valviza.music.piano.R;
import com.valviza.music.piano.activities.piano.fragments.picksong.PickSongFragment;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import dagger.Provides;

@dagger.Module
public class PickSongFragmentModule {
    private PickSongFragment fragment;

    public PickSongFragmentModule(PickSongFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Reads fragment.getContext() on each call, so the result depends on the fragment being
     * attached at that moment. Each call asks newTracker for a tracker built from
     * R.xml.app_tracker.
     */
    @Provides
    Tracker provideTracker() {
        return GoogleAnalytics.getInstance(fragment.getContext())
                .newTracker(R.xml.app_tracker);
    }
}
