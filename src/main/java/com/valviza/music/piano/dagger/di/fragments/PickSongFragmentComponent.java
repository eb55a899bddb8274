/*
 * Declares the component pairing FragmentsModule with PickSongFragmentModule to inject a
 * PickSongFragment and return it.
 */
package com.valviza.music.piano.dagger.di.fragments;

import com.valviza.music.piano.activities.piano.fragments.picksong.PickSongFragment;
import com.valviza.music.piano.dagger.di.Others.FragmentsModule;

import dagger.Component;

@Component(modules = {FragmentsModule.class, PickSongFragmentModule.class})
public interface PickSongFragmentComponent {
    PickSongFragment inject(PickSongFragment pickSongFragment);
}
