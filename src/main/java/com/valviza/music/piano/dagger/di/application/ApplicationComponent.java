/*
 * Declares the application-wide component built from ApplicationModule, which injects
 * PianoApplication and exposes a Context binding.
 */
package com.valviza.music.piano.dagger.di.application;

import android.content.Context;

import com.valviza.music.piano.PianoApplication;

import dagger.Component;

@Component(modules = ApplicationModule.class)
public interface ApplicationComponent {

    PianoApplication injectApplication(PianoApplication application);

    Context context();
}
