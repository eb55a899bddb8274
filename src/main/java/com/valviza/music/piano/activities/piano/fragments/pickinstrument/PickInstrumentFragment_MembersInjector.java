/*
 * Fills a PickInstrumentFragment's injected fields for Dagger. The Fragment supertype's members
 * are injected first, and then the ctx field gets a Context from its provider. The static create
 * method is the factory that builds this injector from those two collaborators.
 */
package com.valviza.music.piano.activities.piano.fragments.pickinstrument;

import android.content.Context;
import android.support.v4.app.Fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PickInstrumentFragment_MembersInjector implements MembersInjector<PickInstrumentFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<Context> ctxProvider;

  public PickInstrumentFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector, Provider<Context> ctxProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert ctxProvider != null;
    this.ctxProvider = ctxProvider;
  }

  @Override
  public void injectMembers(PickInstrumentFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members go in before this class's own field, so ctx is set after anything injected
    // at the Fragment level.
    supertypeInjector.injectMembers(instance);
    instance.ctx = ctxProvider.get();
  }

  public static MembersInjector<PickInstrumentFragment> create(
      MembersInjector<Fragment> supertypeInjector, Provider<Context> ctxProvider) {
    return new PickInstrumentFragment_MembersInjector(supertypeInjector, ctxProvider);
  }
}
