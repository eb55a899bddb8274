/*
 * This Dagger factory supplies the Context from PianoModule.provideContext. It adds no caching of
 * its own, since every get calls the module again.
 */
package com.valviza.music.piano.dagger.di.Others;

import android.content.Context;

import dagger.internal.Factory;

public final class PianoModule_ProvideContextFactory implements Factory<Context> {
  private final PianoModule module;

  public PianoModule_ProvideContextFactory(PianoModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {  
    Context provided = module.provideContext();
    // A null result throws NullPointerException here instead of being injected.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Context> create(PianoModule module) {  
    return new PianoModule_ProvideContextFactory(module);
  }
}
