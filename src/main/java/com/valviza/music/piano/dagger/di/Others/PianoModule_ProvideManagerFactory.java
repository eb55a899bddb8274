/*
 * This Dagger factory supplies the FragmentManager from PianoModule.provideManager, asking the
 * module again on each get rather than keeping a result.
 */
package com.valviza.music.piano.dagger.di.Others;

import android.support.v4.app.FragmentManager;

import dagger.internal.Factory;

public final class PianoModule_ProvideManagerFactory implements Factory<FragmentManager> {
  private final PianoModule module;

  public PianoModule_ProvideManagerFactory(PianoModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public FragmentManager get() {  
    FragmentManager provided = module.provideManager();
    // A null manager fails here with NullPointerException instead of reaching the injected code.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<FragmentManager> create(PianoModule module) {  
    return new PianoModule_ProvideManagerFactory(module);
  }
}
