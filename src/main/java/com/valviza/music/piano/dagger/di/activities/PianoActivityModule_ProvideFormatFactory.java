/*
 * This Dagger factory supplies the SimpleDateFormat from PianoActivityModule.provideFormat,
 * calling the module again on every get, so whether one formatter is shared depends on the module.
 */
package com.valviza.music.piano.dagger.di.activities;

import java.text.SimpleDateFormat;

import dagger.internal.Factory;

public final class PianoActivityModule_ProvideFormatFactory implements Factory<SimpleDateFormat> {
  private final PianoActivityModule module;

  public PianoActivityModule_ProvideFormatFactory(PianoActivityModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public SimpleDateFormat get() {  
    SimpleDateFormat provided = module.provideFormat();
    // A null formatter throws NullPointerException here instead of being injected.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SimpleDateFormat> create(PianoActivityModule module) {  
    return new PianoActivityModule_ProvideFormatFactory(module);
  }
}
