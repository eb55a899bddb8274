/*
 * Declares the component that combines FragmentsModule and PickInstrumentFragmentModule to inject
 * a PickInstrumentFragment and return it.
 */
package com.valviza.music.piano.dagger.di.fragments;

import com.valviza.music.piano.activities.piano.fragments.pickinstrument.PickInstrumentFragment;
import com.valviza.music.piano.dagger.di.Others.FragmentsModule;

import dagger.Component;

@Component(modules = {FragmentsModule.class, PickInstrumentFragmentModule.class})
public interface PickInstrumentFragmentComponent {
    PickInstrumentFragment inject(PickInstrumentFragment pickInstrumentFragment);
}
