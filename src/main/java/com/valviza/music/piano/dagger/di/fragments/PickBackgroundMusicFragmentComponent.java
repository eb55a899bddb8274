/*
 * Declares the component that combines FragmentsModule and PickBackgroundMusicFragmentModule to
 * inject a PickBackgroundMusicFragment and hand the same instance back.
 */
package com.valviza.music.piano.dagger.di.fragments;

import com.valviza.music.piano.activities.piano.fragments.pickbackgroundmusic.PickBackgroundMusicFragment;
import com.valviza.music.piano.dagger.di.Others.FragmentsModule;

import dagger.Component;

@Component(modules = {FragmentsModule.class, PickBackgroundMusicFragmentModule.class})
public interface PickBackgroundMusicFragmentComponent {
    PickBackgroundMusicFragment inject(PickBackgroundMusicFragment pickBackgroundMusicFragment);
}
