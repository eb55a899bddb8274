/*
 * Fills the injected fields of a ListenModeActivity from a PianoModule, using only its context and
 * loading dialog methods. The fragment manager the module offers is not wired here. The Builder
 * must get a non-null module before build creates the providers and the members injector, and
 * inject runs that injector and returns the same activity.
 */
package com.valviza.music.piano.dagger.di.activities;

import android.app.Dialog;
import android.content.Context;

import com.valviza.music.piano.activities.modes.listenmode.ListenModeActivity;
import com.valviza.music.piano.activities.modes.listenmode.ListenModeActivity_MembersInjector;
import com.valviza.music.piano.dagger.di.Others.PianoModule;
import com.valviza.music.piano.dagger.di.Others.PianoModule_ProvideContextFactory;
import com.valviza.music.piano.dagger.di.Others.PianoModule_ProvideProgressDialogFactory;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerListenModeActivityComponent implements ListenModeActivityComponent {
  private Provider<Context> provideContextProvider;

  private Provider<Dialog> provideProgressDialogProvider;

  private MembersInjector<ListenModeActivity> listenModeActivityMembersInjector;

  private DaggerListenModeActivityComponent(Builder builder) {  
    // Active only with assertions enabled. Builder.build is the only caller and has already
    // rejected a missing module.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  

    this.provideContextProvider = PianoModule_ProvideContextFactory.create(builder.pianoModule);

    this.provideProgressDialogProvider = PianoModule_ProvideProgressDialogFactory.create(builder.pianoModule);

    // The no-op injector covers supertypes, so only ListenModeActivity's own fields are filled,
    // from the context and dialog providers.
    this.listenModeActivityMembersInjector = ListenModeActivity_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), provideContextProvider, provideProgressDialogProvider);
  
  }

  @Override
  public ListenModeActivity inject(ListenModeActivity listenActivity) {  
    listenModeActivityMembersInjector.injectMembers(listenActivity);
    return listenActivity;
  }

  public static final class Builder {
    private PianoModule pianoModule;
  
    private Builder() {  
    }
  
    public ListenModeActivityComponent build() {  
      // build throws IllegalStateException if pianoModule was never set, before any provider is
      // created.
      if (pianoModule == null) {
        throw new IllegalStateException("pianoModule must be set");
      }
      return new DaggerListenModeActivityComponent(this);
    }
  
    public Builder pianoModule(PianoModule pianoModule) {  
      // A null module is refused here with NullPointerException. A later non-null call overwrites
      // the earlier one.
      if (pianoModule == null) {
        throw new NullPointerException("pianoModule");
      }
      this.pianoModule = pianoModule;
      return this;
    }
  }
}
