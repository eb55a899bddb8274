/*
 * Wires dependency injection for PickInstrumentFragment, whose members injector receives a single
 * Context provider taken from FragmentsModule. The Builder must be given both a FragmentsModule
 * and a PickInstrumentFragmentModule before build() returns a component, and inject() then fills
 * the fragment in place.
 */
package com.valviza.music.piano.dagger.di.fragments;

import android.content.Context;

import com.valviza.music.piano.activities.piano.fragments.pickinstrument.PickInstrumentFragment;
import com.valviza.music.piano.activities.piano.fragments.pickinstrument.PickInstrumentFragment_MembersInjector;
import com.valviza.music.piano.dagger.di.Others.FragmentsModule;
import com.valviza.music.piano.dagger.di.Others.FragmentsModule_ProvideContextFactory;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerPickInstrumentFragmentComponent implements PickInstrumentFragmentComponent {
  private Provider<Context> provideContextProvider;

  private MembersInjector<PickInstrumentFragment> pickInstrumentFragmentMembersInjector;

  private DaggerPickInstrumentFragmentComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Only a Context provider is created here. The members injector receives a no-op parent injector
   * plus that provider, in the order PickInstrumentFragment_MembersInjector.create expects.
   */
  private void initialize(final Builder builder) {  
    this.provideContextProvider = FragmentsModule_ProvideContextFactory.create(builder.fragmentsModule);
    this.pickInstrumentFragmentMembersInjector = PickInstrumentFragment_MembersInjector.create(MembersInjectors.noOp(), provideContextProvider);
  }

  /**
   * Injects the fragment's members in place and returns the same object it was given.
   */
  @Override
  public PickInstrumentFragment inject(PickInstrumentFragment pickInstrumentFragment) {
    pickInstrumentFragmentMembersInjector.injectMembers(pickInstrumentFragment);
    return pickInstrumentFragment;
  }

  public static final class Builder {
    private FragmentsModule fragmentsModule;
    private PickInstrumentFragmentModule pickInstrumentFragmentModule;
    
    private Builder() {
    }
  
    /**
     * Both modules must have been set, otherwise IllegalStateException names the first missing
     * one, checking fragmentsModule first.
     */
    public PickInstrumentFragmentComponent build() {
      if (fragmentsModule == null) {
        throw new IllegalStateException("fragmentsModule must be set");
      }
      if (pickInstrumentFragmentModule == null) {
        throw new IllegalStateException("pickInstrumentFragmentModule must be set");
      }
      return new DaggerPickInstrumentFragmentComponent(this);
    }
  
    /**
     * A null argument throws NullPointerException right away. A later call with a non-null module
     * overwrites the earlier one.
     */
    public Builder fragmentsModule(FragmentsModule fragmentsModule) {
      if (fragmentsModule == null) {
        throw new NullPointerException("fragmentsModule");
      }
      this.fragmentsModule = fragmentsModule;
      return this;
    }
  
    public Builder pickInstrumentFragmentModule(PickInstrumentFragmentModule pickInstrumentFragmentModule) {
      if (pickInstrumentFragmentModule == null) {
        throw new NullPointerException("pickInstrumentFragmentModule");
      }
      this.pickInstrumentFragmentModule = pickInstrumentFragmentModule;
      return this;
    }
  }
}
