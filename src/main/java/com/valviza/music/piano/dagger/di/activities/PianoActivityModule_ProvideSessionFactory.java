/*
 * This Dagger factory supplies the Session from PianoActivityModule.provideSession, asking the
 * module again on each get rather than caching the result.
 */
package com.valviza.music.piano.dagger.di.activities;

import com.valviza.music.piano.preferences.Session;

import dagger.internal.Factory;

public final class PianoActivityModule_ProvideSessionFactory implements Factory<Session> {
  private final PianoActivityModule module;

  public PianoActivityModule_ProvideSessionFactory(PianoActivityModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public Session get() {  
    Session provided = module.provideSession();
    // A null session throws NullPointerException here instead of being injected.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Session> create(PianoActivityModule module) {  
    return new PianoActivityModule_ProvideSessionFactory(module);
  }
}
