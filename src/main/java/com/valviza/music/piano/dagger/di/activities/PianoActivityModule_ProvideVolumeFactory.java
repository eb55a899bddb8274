/*
 * This Dagger factory supplies the AudioManager from PianoActivityModule.provideVolume, calling
 * the module again on every get and keeping nothing between calls.
 */
package com.valviza.music.piano.dagger.di.activities;

import android.media.AudioManager;

import dagger.internal.Factory;

public final class PianoActivityModule_ProvideVolumeFactory implements Factory<AudioManager> {
  private final PianoActivityModule module;

  public PianoActivityModule_ProvideVolumeFactory(PianoActivityModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public AudioManager get() {  
    AudioManager provided = module.provideVolume();
    // A null manager fails here with NullPointerException instead of being injected.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<AudioManager> create(PianoActivityModule module) {  
    return new PianoActivityModule_ProvideVolumeFactory(module);
  }
}
