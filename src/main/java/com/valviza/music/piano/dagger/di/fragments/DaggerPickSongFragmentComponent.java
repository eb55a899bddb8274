/*
 * Wires dependency injection for PickSongFragment. From FragmentsModule it supplies a Context and
 * a progress Dialog, and from PickSongFragmentModule it supplies an analytics Tracker. The Builder
 * has to receive both modules before build() creates the component, whose constructor turns the
 * module methods into providers for the fragment's members injector. inject() then fills the
 * fragment in place.
 */
package com.valviza.music.piano.dagger.di.fragments;

import android.app.Dialog;
import android.content.Context;

import com.valviza.music.piano.activities.piano.fragments.picksong.PickSongFragment;
import com.valviza.music.piano.activities.piano.fragments.picksong.PickSongFragment_MembersInjector;
import com.valviza.music.piano.dagger.di.Others.FragmentsModule;
import com.valviza.music.piano.dagger.di.Others.FragmentsModule_ProvideContextFactory;
import com.valviza.music.piano.dagger.di.Others.FragmentsModule_ProvideProgressDialogFactory;
import com.google.android.gms.analytics.Tracker;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerPickSongFragmentComponent implements PickSongFragmentComponent {
  private Provider<Context> provideContextProvider;

  private Provider<Dialog> provideProgressDialogProvider;

  private Provider<Tracker> provideTrackerProvider;

  private MembersInjector<PickSongFragment> pickSongFragmentMembersInjector;

  private DaggerPickSongFragmentComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Providers are made for Context and Dialog from FragmentsModule and for the Tracker from
   * PickSongFragmentModule. They reach the members injector after a no-op parent injector, in the
   * order Context, Dialog, Tracker.
   */
  private void initialize(final Builder builder) {  
    this.provideContextProvider = FragmentsModule_ProvideContextFactory.create(builder.fragmentsModule);
    this.provideProgressDialogProvider = FragmentsModule_ProvideProgressDialogFactory.create(builder.fragmentsModule);
    this.provideTrackerProvider = PickSongFragmentModule_ProvideTrackerFactory.create(builder.pickSongFragmentModule);
    this.pickSongFragmentMembersInjector = PickSongFragment_MembersInjector.create(MembersInjectors.noOp(), provideContextProvider, provideProgressDialogProvider, provideTrackerProvider);
  }

  /**
   * Injects in place and returns the same fragment instance.
   */
  @Override
  public PickSongFragment inject(PickSongFragment pickSongFragment) {
    pickSongFragmentMembersInjector.injectMembers(pickSongFragment);
    return pickSongFragment;
  }

  public static final class Builder {
    private FragmentsModule fragmentsModule;
    private PickSongFragmentModule pickSongFragmentModule;
    
    private Builder() {
    }
  
    /**
     * Both modules are required; a missing one throws IllegalStateException, checking
     * fragmentsModule before pickSongFragmentModule.
     */
    public PickSongFragmentComponent build() {
      if (fragmentsModule == null) {
        throw new IllegalStateException("fragmentsModule must be set");
      }
      if (pickSongFragmentModule == null) {
        throw new IllegalStateException("pickSongFragmentModule must be set");
      }
      return new DaggerPickSongFragmentComponent(this);
    }
  
    /**
     * Null is refused with NullPointerException, so build() can only fail because a setter was
     * never called.
     */
    public Builder fragmentsModule(FragmentsModule fragmentsModule) {
      if (fragmentsModule == null) {
        throw new NullPointerException("fragmentsModule");
      }
      this.fragmentsModule = fragmentsModule;
      return this;
    }
  
    /**
     * Same null rule as fragmentsModule(). Only the last module set before build() is used.
     */
    public Builder pickSongFragmentModule(PickSongFragmentModule pickSongFragmentModule) {
      if (pickSongFragmentModule == null) {
        throw new NullPointerException("pickSongFragmentModule");
      }
      this.pickSongFragmentModule = pickSongFragmentModule;
      return this;
    }
  }
}
