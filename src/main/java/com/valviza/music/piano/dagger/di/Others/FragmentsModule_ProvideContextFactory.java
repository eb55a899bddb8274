/*
 * This Dagger factory supplies the Context from FragmentsModule.provideContext. It calls the
 * module again on every get, so whether one instance is reused is up to the module.
 */
package com.valviza.music.piano.dagger.di.Others;

import android.content.Context;

import dagger.internal.Factory;

public final class FragmentsModule_ProvideContextFactory implements Factory<Context> {
  private final FragmentsModule module;

  public FragmentsModule_ProvideContextFactory(FragmentsModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {  
    Context provided = module.provideContext();
    // A null from the module fails here straight away instead of reaching the code that gets it
    // injected.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Context> create(FragmentsModule module) {  
    return new FragmentsModule_ProvideContextFactory(module);
  }
}
