/*
 * This Dagger factory supplies the Context from PianoActivityModule.provideContext. It keeps no
 * result and calls the module again on every get.
 */
package com.valviza.music.piano.dagger.di.activities;

import android.content.Context;

import dagger.internal.Factory;

public final class PianoActivityModule_ProvideContextFactory implements Factory<Context> {
  private final PianoActivityModule module;

  public PianoActivityModule_ProvideContextFactory(PianoActivityModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {  
    Context provided = module.provideContext();
    // A null context fails here straight away with NullPointerException instead of being injected.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Context> create(PianoActivityModule module) {  
    return new PianoActivityModule_ProvideContextFactory(module);
  }
}
