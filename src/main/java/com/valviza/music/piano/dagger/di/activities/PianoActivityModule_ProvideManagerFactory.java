/*
 * This Dagger factory supplies the FragmentManager from PianoActivityModule.provideManager. It
 * keeps nothing and asks the module again each time get is called.
 */
package com.valviza.music.piano.dagger.di.activities;

import android.support.v4.app.FragmentManager;

import dagger.internal.Factory;

public final class PianoActivityModule_ProvideManagerFactory implements Factory<FragmentManager> {
  private final PianoActivityModule module;

  public PianoActivityModule_ProvideManagerFactory(PianoActivityModule module) {  
    // The assert runs only when assertions are enabled; without it a null module fails at the
    // first get instead.
    assert module != null;
    this.module = module;
  }

  @Override
  public FragmentManager get() {  
    FragmentManager provided = module.provideManager();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<FragmentManager> create(PianoActivityModule module) {  
    return new PianoActivityModule_ProvideManagerFactory(module);
  }
}
