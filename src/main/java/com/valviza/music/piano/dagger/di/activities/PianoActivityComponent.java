/*
 * Declares the injector for PianoActivity, with every value supplied by PianoActivityModule.
 */
package com.valviza.music.piano.dagger.di.activities;

import com.valviza.music.piano.activities.piano.PianoActivity;

import dagger.Component;

@Component(modules = PianoActivityModule.class)
public interface PianoActivityComponent {

    PianoActivity inject(PianoActivity activity);

}
