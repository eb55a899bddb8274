/*
 * Fills the injected fields of a listen-mode activity. injectMembers first runs the superclass
 * injector, then takes a Context and a Dialog from their providers and writes them into ctx and
 * progressDialog. create is a factory that takes the same three arguments as the constructor.
 */
package com.valviza.music.piano.activities.modes.listenmode;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ListenModeActivity_MembersInjector implements MembersInjector<ListenModeActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<Context> ctxProvider;
  private final Provider<Dialog> progressDialogProvider;

  public ListenModeActivity_MembersInjector(MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<Context> ctxProvider, Provider<Dialog> progressDialogProvider) {  
    // These asserts check only when Java assertions are enabled; otherwise a null provider is
    // stored as it is.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert ctxProvider != null;
    this.ctxProvider = ctxProvider;
    assert progressDialogProvider != null;
    this.progressDialogProvider = progressDialogProvider;
  }

  @Override
  public void injectMembers(ListenModeActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected before this class's own fields.
    supertypeInjector.injectMembers(instance);  
    // Each call asks its provider for a value, so whether the activity shares an instance depends
    // on how that provider is scoped.
    instance.ctx = ctxProvider.get();  
    instance.progressDialog = progressDialogProvider.get();  }

  public static MembersInjector<ListenModeActivity> create(MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<Context> ctxProvider, Provider<Dialog> progressDialogProvider) {  
      return new ListenModeActivity_MembersInjector(supertypeInjector, ctxProvider, progressDialogProvider);
  }
}
