/*
 * This Dagger factory supplies the analytics Tracker from PickSongFragmentModule.provideTracker,
 * calling the module again on each get, so whether one tracker is shared depends on the module.
 */
package com.valviza.music.piano.dagger.di.fragments;

import com.google.android.gms.analytics.Tracker;

import dagger.internal.Factory;

public final class PickSongFragmentModule_ProvideTrackerFactory implements Factory<Tracker> {
  private final PickSongFragmentModule module;

  public PickSongFragmentModule_ProvideTrackerFactory(PickSongFragmentModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public Tracker get() {  
    Tracker provided = module.provideTracker();
    // A null tracker throws NullPointerException here instead of reaching the injected code.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Tracker> create(PickSongFragmentModule module) {  
    return new PickSongFragmentModule_ProvideTrackerFactory(module);
  }
}
