/*
 * Fills a PickSongFragment's injected fields for Dagger. After the Fragment supertype's members
 * are injected, it sets ctx, dialog and mTracker from their providers, in that order. Each field
 * gets whatever its provider returns at injection time, so whether the Dialog or Tracker is shared
 * or new each time depends on how that provider is bound. The static create method builds the
 * injector from the same four collaborators.
 */
package com.valviza.music.piano.activities.piano.fragments.picksong;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.google.android.gms.analytics.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PickSongFragment_MembersInjector implements MembersInjector<PickSongFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<Context> ctxProvider;
  private final Provider<Dialog> dialogProvider;
  private final Provider<Tracker> mTrackerProvider;

  public PickSongFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<Context> ctxProvider,
      Provider<Dialog> dialogProvider,
      Provider<Tracker> mTrackerProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert ctxProvider != null;
    this.ctxProvider = ctxProvider;
    assert dialogProvider != null;
    this.dialogProvider = dialogProvider;
    assert mTrackerProvider != null;
    this.mTrackerProvider = mTrackerProvider;
  }

  @Override
  public void injectMembers(PickSongFragment instance) {
    // A null instance is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.ctx = ctxProvider.get();
    instance.dialog = dialogProvider.get();
    instance.mTracker = mTrackerProvider.get();
  }

  public static MembersInjector<PickSongFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<Context> ctxProvider,
      Provider<Dialog> dialogProvider,
      Provider<Tracker> mTrackerProvider) {
    return new PickSongFragment_MembersInjector(
        supertypeInjector, ctxProvider, dialogProvider, mTrackerProvider);
  }
}
