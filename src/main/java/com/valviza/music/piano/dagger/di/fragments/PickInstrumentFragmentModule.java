/*
 * Holds the PickInstrumentFragment passed in. It declares no @Provides methods, so it adds no
 * bindings.
 */
package com.valviza.music.piano.dagger.di.fragments;

import com.valviza.music.piano.activities.piano.fragments.pickinstrument.PickInstrumentFragment;

@dagger.Module
public class PickInstrumentFragmentModule {
    private PickInstrumentFragment fragment;

    public PickInstrumentFragmentModule(PickInstrumentFragment fragment) {
        this.fragment = fragment;
    }
}
