/*
 * Makes the fragment given to the constructor serve as PickBackgroundMusicListAdapter's
 * ElementListener, so the adapter receives that fragment as its listener.
 */
package com.valviza.music.piano.dagger.di.fragments;

import com.valviza.music.piano.activities.piano.fragments.pickbackgroundmusic.PickBackgroundMusicFragment;
import com.valviza.music.piano.activities.piano.fragments.pickbackgroundmusic.PickBackgroundMusicListAdapter;

import dagger.Provides;

@dagger.Module
public class PickBackgroundMusicFragmentModule {
    private PickBackgroundMusicFragment fragment;

    public PickBackgroundMusicFragmentModule(PickBackgroundMusicFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns the stored fragment as is. A null fragment from the constructor makes the factory's
     * get() throw NullPointerException.
     */
    @Provides
    PickBackgroundMusicListAdapter.ElementListener provideElementListener() {
        return fragment;
    }
}
