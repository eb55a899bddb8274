/*
 * Declares the injector for LearningModeActivity, with PianoModule supplying its values and
 * DaggerLearningModeActivityComponent building it.
 */
package com.valviza.music.piano.dagger.di.activities;

import com.valviza.music.piano.activities.modes.learningmode.LearningModeActivity;
import com.valviza.music.piano.dagger.di.Others.PianoModule;

import dagger.Component;

@Component(modules = PianoModule.class)
public interface LearningModeActivityComponent {

    LearningModeActivity inject(LearningModeActivity activity);

}
