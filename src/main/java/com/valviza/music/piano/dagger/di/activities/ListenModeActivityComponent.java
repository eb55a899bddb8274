/*
 * Declares the injector for ListenModeActivity, with values supplied by PianoModule and
 * DaggerListenModeActivityComponent building it.
 */
package com.valviza.music.piano.dagger.di.activities;

import com.valviza.music.piano.activities.modes.listenmode.ListenModeActivity;
import com.valviza.music.piano.dagger.di.Others.PianoModule;

import dagger.Component;

@Component(modules = PianoModule.class)
public interface ListenModeActivityComponent {

    ListenModeActivity inject(ListenModeActivity activity);

}
