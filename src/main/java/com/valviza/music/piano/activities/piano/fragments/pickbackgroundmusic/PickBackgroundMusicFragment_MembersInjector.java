/*
 * Fills the injectable fields of a PickBackgroundMusicFragment from Dagger providers. The static
 * create method builds the injector from a Fragment supertype injector and one Provider per field.
 * Each injectMembers call first runs the supertype injection, then sets ctx, dialog and
 * callbackPickBackgroundMusic from those providers.
 */
package com.valviza.music.piano.activities.piano.fragments.pickbackgroundmusic;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.valviza.music.piano.activities.piano.fragments.pickbackgroundmusic.PickBackgroundMusicListAdapter.ElementListener;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PickBackgroundMusicFragment_MembersInjector implements MembersInjector<PickBackgroundMusicFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<Context> ctxProvider;
  private final Provider<Dialog> dialogProvider;
  private final Provider<ElementListener> callbackPickBackgroundMusicProvider;

  public PickBackgroundMusicFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<Context> ctxProvider,
      Provider<Dialog> dialogProvider,
      Provider<ElementListener> callbackPickBackgroundMusicProvider) {
    // These asserts only run when the JVM has assertions enabled. Otherwise a null provider is
    // stored, and calling get on it in injectMembers throws a NullPointerException.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert ctxProvider != null;
    this.ctxProvider = ctxProvider;
    assert dialogProvider != null;
    this.dialogProvider = dialogProvider;
    assert callbackPickBackgroundMusicProvider != null;
    this.callbackPickBackgroundMusicProvider = callbackPickBackgroundMusicProvider;
  }

  @Override
  public void injectMembers(PickBackgroundMusicFragment instance) {
    // A null fragment is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are injected first, so the fragment's own fields are set after whatever the
    // Fragment injector does.
    supertypeInjector.injectMembers(instance);
    // Each provider's get is called once per injectMembers call, in the order ctx, dialog,
    // callback.
    instance.ctx = ctxProvider.get();
    instance.dialog = dialogProvider.get();
    instance.callbackPickBackgroundMusic = callbackPickBackgroundMusicProvider.get();
  }

  public static MembersInjector<PickBackgroundMusicFragment> create(
      MembersInjector<Fragment> supertypeInjector, 
      Provider<Context> ctxProvider, 
      Provider<Dialog> dialogProvider, 
      Provider<ElementListener> callbackPickBackgroundMusicProvider) {  
      return new PickBackgroundMusicFragment_MembersInjector(supertypeInjector, ctxProvider, dialogProvider, callbackPickBackgroundMusicProvider);
  }
}
