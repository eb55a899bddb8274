/*
 * Wraps PickBackgroundMusicFragmentModule.provideElementListener in a Factory, so the component
 * can pass the listener to the fragment's members injector. Each get() asks the module again.
 */
package com.valviza.music.piano.dagger.di.fragments;

import com.valviza.music.piano.activities.piano.fragments.pickbackgroundmusic.PickBackgroundMusicListAdapter;

import dagger.internal.Factory;

public final class PickBackgroundMusicFragmentModule_ProvideElementListenerFactory implements Factory<PickBackgroundMusicListAdapter.ElementListener> {
  private final PickBackgroundMusicFragmentModule module;

  public PickBackgroundMusicFragmentModule_ProvideElementListenerFactory(PickBackgroundMusicFragmentModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public PickBackgroundMusicListAdapter.ElementListener get() {  
    PickBackgroundMusicListAdapter.ElementListener provided = module.provideElementListener();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static entry point the component calls once per module instance.
   */
  public static Factory<PickBackgroundMusicListAdapter.ElementListener> create(PickBackgroundMusicFragmentModule module) {  
    return new PickBackgroundMusicFragmentModule_ProvideElementListenerFactory(module);
  }
}
