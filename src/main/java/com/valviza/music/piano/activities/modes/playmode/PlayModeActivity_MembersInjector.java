/*
 * Fills PlayModeActivity's injected fields. injectMembers first runs the AppCompatActivity
 * injector, then assigns the fragment manager, context and dialog fields, calling get once on each
 * provider per injection. create is a static factory that takes the same four arguments as the
 * constructor.
 */
package com.valviza.music.piano.activities.modes.playmode;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlayModeActivity_MembersInjector implements MembersInjector<PlayModeActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<FragmentManager> mFragmentManagerProvider;
  private final Provider<Context> ctxProvider;
  private final Provider<Dialog> dialogProvider;

  public PlayModeActivity_MembersInjector(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<FragmentManager> mFragmentManagerProvider,
      Provider<Context> ctxProvider,
      Provider<Dialog> dialogProvider) {
    // These asserts only run when Java assertions are enabled; otherwise null providers are stored
    // and fail later at injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mFragmentManagerProvider != null;
    this.mFragmentManagerProvider = mFragmentManagerProvider;
    assert ctxProvider != null;
    this.ctxProvider = ctxProvider;
    assert dialogProvider != null;
    this.dialogProvider = dialogProvider;
  }

  /**
   * A null activity fails fast with NullPointerException before any provider is called.
   */
  @Override
  public void injectMembers(PlayModeActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members are injected first, so the subclass fields are assigned after the base
    // class's.
    supertypeInjector.injectMembers(instance);
    instance.mFragmentManager = mFragmentManagerProvider.get();
    instance.ctx = ctxProvider.get();
    instance.dialog = dialogProvider.get();
  }

  public static MembersInjector<PlayModeActivity> create(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<FragmentManager> mFragmentManagerProvider,
      Provider<Context> ctxProvider,
      Provider<Dialog> dialogProvider) {
    return new PlayModeActivity_MembersInjector(
        supertypeInjector, mFragmentManagerProvider, ctxProvider, dialogProvider);
  }
}
