/*
 * Declares the injector for PlayModeActivity, with PianoModule supplying its values and
 * DaggerPlayModeActivityComponent building it.
 */
package com.valviza.music.piano.dagger.di.activities;

import com.valviza.music.piano.activities.modes.playmode.PlayModeActivity;
import com.valviza.music.piano.dagger.di.Others.PianoModule;

import dagger.Component;

@Component(modules = PianoModule.class)
public interface PlayModeActivityComponent {

    PlayModeActivity inject(PlayModeActivity activity);
}
