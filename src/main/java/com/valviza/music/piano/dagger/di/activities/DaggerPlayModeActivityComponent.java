/*
 * Fills the injected fields of a PlayModeActivity from a PianoModule, using its fragment manager,
 * context and loading dialog methods. The Builder must receive a non-null module before build.
 * build creates the three providers and a members injector from them, and inject runs it on the
 * activity and returns the same instance.
 */
package com.valviza.music.piano.dagger.di.activities;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.valviza.music.piano.activities.modes.playmode.PlayModeActivity;
import com.valviza.music.piano.activities.modes.playmode.PlayModeActivity_MembersInjector;
import com.valviza.music.piano.dagger.di.Others.PianoModule;
import com.valviza.music.piano.dagger.di.Others.PianoModule_ProvideContextFactory;
import com.valviza.music.piano.dagger.di.Others.PianoModule_ProvideManagerFactory;
import com.valviza.music.piano.dagger.di.Others.PianoModule_ProvideProgressDialogFactory;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerPlayModeActivityComponent implements PlayModeActivityComponent {
  private Provider<FragmentManager> provideManagerProvider;

  private Provider<Context> provideContextProvider;

  private Provider<Dialog> provideProgressDialogProvider;

  private MembersInjector<PlayModeActivity> playModeActivityMembersInjector;

  private DaggerPlayModeActivityComponent(Builder builder) {  
    // Evaluated only with assertions enabled. Builder.build, the only caller, has already checked
    // the module.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  

    this.provideManagerProvider = PianoModule_ProvideManagerFactory.create(builder.pianoModule);

    this.provideContextProvider = PianoModule_ProvideContextFactory.create(builder.pianoModule);

    this.provideProgressDialogProvider = PianoModule_ProvideProgressDialogFactory.create(builder.pianoModule);

    // The fragment manager provider comes first here, matching the parameter order of
    // PlayModeActivity_MembersInjector.create. The no-op injector means supertype fields are not
    // injected.
    this.playModeActivityMembersInjector = PlayModeActivity_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), provideManagerProvider, provideContextProvider, provideProgressDialogProvider);
  
  }

  @Override
  public PlayModeActivity inject(PlayModeActivity playModeActivity) {  
    playModeActivityMembersInjector.injectMembers(playModeActivity);
    return playModeActivity;
  }

  public static final class Builder {
    private PianoModule pianoModule;
  
    private Builder() {  
    }
  
    public PlayModeActivityComponent build() {  
      // Throws IllegalStateException when no module was set, since all three providers read from
      // it.
      if (pianoModule == null) {
        throw new IllegalStateException("pianoModule must be set");
      }
      return new DaggerPlayModeActivityComponent(this);
    }
  
    public Builder pianoModule(PianoModule pianoModule) {  
      // Null is rejected with NullPointerException. Setting again overwrites the stored module.
      if (pianoModule == null) {
        throw new NullPointerException("pianoModule");
      }
      this.pianoModule = pianoModule;
      return this;
    }
  }
}
