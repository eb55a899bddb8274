/*
 * Fills the injected fields of a LearningModeActivity from a PianoModule. The Builder must be
 * given a non-null module before build. build then creates one provider for each of the context,
 * fragment manager and loading dialog methods, and combines them into a members injector. inject
 * passes the activity to that injector and returns the same instance, so a caller can inject and
 * keep using the result in one expression.
 */
package com.valviza.music.piano.dagger.di.activities;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.valviza.music.piano.activities.modes.learningmode.LearningModeActivity;
import com.valviza.music.piano.activities.modes.learningmode.LearningModeActivity_MembersInjector;
import com.valviza.music.piano.dagger.di.Others.PianoModule;
import com.valviza.music.piano.dagger.di.Others.PianoModule_ProvideContextFactory;
import com.valviza.music.piano.dagger.di.Others.PianoModule_ProvideManagerFactory;
import com.valviza.music.piano.dagger.di.Others.PianoModule_ProvideProgressDialogFactory;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerLearningModeActivityComponent implements LearningModeActivityComponent {
  private Provider<Context> provideContextProvider;

  private Provider<FragmentManager> provideManagerProvider;

  private Provider<Dialog> provideProgressDialogProvider;

  private MembersInjector<LearningModeActivity> learningModeActivityMembersInjector;

  private DaggerLearningModeActivityComponent(Builder builder) {  
    // The assert runs only when assertions are enabled. The constructor is private and reached
    // only from Builder.build, which has already checked the module.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  

    this.provideContextProvider = PianoModule_ProvideContextFactory.create(builder.pianoModule);

    this.provideManagerProvider = PianoModule_ProvideManagerFactory.create(builder.pianoModule);

    this.provideProgressDialogProvider = PianoModule_ProvideProgressDialogFactory.create(builder.pianoModule);

    // The no-op injector stands in for supertypes, so fields declared above LearningModeActivity
    // are not injected here. The three providers are handed over in the order of
    // LearningModeActivity_MembersInjector.create's parameters.
    this.learningModeActivityMembersInjector = LearningModeActivity_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), provideContextProvider, provideManagerProvider, provideProgressDialogProvider);
  
  }

  @Override
  public LearningModeActivity inject(LearningModeActivity learningActivity) {  
    learningModeActivityMembersInjector.injectMembers(learningActivity);
    return learningActivity;
  }

  public static final class Builder {
    private PianoModule pianoModule;
  
    private Builder() {  
    }
  
    public LearningModeActivityComponent build() {  
      // Fails fast when pianoModule was never set, because every provider built in initialize
      // reads from that module.
      if (pianoModule == null) {
        throw new IllegalStateException("pianoModule must be set");
      }
      return new DaggerLearningModeActivityComponent(this);
    }
  
    public Builder pianoModule(PianoModule pianoModule) {  
      // Rejects null at the setter, so the error points at the caller. Calling it again replaces
      // the earlier module.
      if (pianoModule == null) {
        throw new NullPointerException("pianoModule");
      }
      this.pianoModule = pianoModule;
      return this;
    }
  }
}
