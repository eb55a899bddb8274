/*
 * This Dagger factory supplies the Recorder from PianoActivityModule.provideRecorder. Each get
 * calls the module again, so whether callers share one Recorder is up to the module.
 */
package com.valviza.music.piano.dagger.di.activities;

import com.valviza.music.piano.recording.Recorder;

import dagger.internal.Factory;

public final class PianoActivityModule_ProvideRecorderFactory implements Factory<Recorder> {
  private final PianoActivityModule module;

  public PianoActivityModule_ProvideRecorderFactory(PianoActivityModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public Recorder get() {  
    Recorder provided = module.provideRecorder();
    // A null recorder fails here with NullPointerException instead of reaching the injected code.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Recorder> create(PianoActivityModule module) {  
    return new PianoActivityModule_ProvideRecorderFactory(module);
  }
}
