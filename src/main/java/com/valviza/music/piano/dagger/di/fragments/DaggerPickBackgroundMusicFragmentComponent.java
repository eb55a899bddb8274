/*
 * Wires dependency injection for PickBackgroundMusicFragment. The Builder collects a
 * FragmentsModule and a PickBackgroundMusicFragmentModule, and build() refuses to continue if
 * either is missing. The constructor then turns each module method into a provider and hands the
 * providers to the fragment's members injector. The expected order of calls is builder(), both
 * setters, build(), then inject() once the fragment exists.
 */
package com.valviza.music.piano.dagger.di.fragments;

import android.app.Dialog;
import android.content.Context;

import com.valviza.music.piano.activities.piano.fragments.pickbackgroundmusic.PickBackgroundMusicFragment;
import com.valviza.music.piano.activities.piano.fragments.pickbackgroundmusic.PickBackgroundMusicFragment_MembersInjector;
import com.valviza.music.piano.activities.piano.fragments.pickbackgroundmusic.PickBackgroundMusicListAdapter;
import com.valviza.music.piano.dagger.di.Others.FragmentsModule;
import com.valviza.music.piano.dagger.di.Others.FragmentsModule_ProvideContextFactory;
import com.valviza.music.piano.dagger.di.Others.FragmentsModule_ProvideProgressDialogFactory;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerPickBackgroundMusicFragmentComponent implements PickBackgroundMusicFragmentComponent {
  private Provider<Context> provideContextProvider;

  private Provider<Dialog> provideProgressDialogProvider;

  private Provider<PickBackgroundMusicListAdapter.ElementListener> provideElementListenerProvider;

  private MembersInjector<PickBackgroundMusicFragment> pickBackgroundMusicFragmentMembersInjector;

  /**
   * Only build() calls this, after it has checked both modules, so the assert is an extra check
   * that runs only when assertions are enabled.
   */
  private DaggerPickBackgroundMusicFragmentComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Each provider wraps one module. The members injector takes a no-op parent injector, then the
   * Context, Dialog and ElementListener providers in that order, matching what
   * PickBackgroundMusicFragment_MembersInjector.create expects.
   */
  private void initialize(final Builder builder) {  
    this.provideContextProvider = FragmentsModule_ProvideContextFactory.create(builder.fragmentsModule);
    this.provideProgressDialogProvider = FragmentsModule_ProvideProgressDialogFactory.create(builder.fragmentsModule);
    this.provideElementListenerProvider = PickBackgroundMusicFragmentModule_ProvideElementListenerFactory.create(builder.pickBackgroundMusicFragmentModule);
    this.pickBackgroundMusicFragmentMembersInjector = PickBackgroundMusicFragment_MembersInjector.create(MembersInjectors.noOp(), provideContextProvider, provideProgressDialogProvider, provideElementListenerProvider);
  }

  /**
   * Fills the fragment's injected members in place and returns the same instance, so a caller can
   * inject and keep using the result in one expression.
   */
  @Override
  public PickBackgroundMusicFragment inject(PickBackgroundMusicFragment pickBackgroundMusicFragment) {
    pickBackgroundMusicFragmentMembersInjector.injectMembers(pickBackgroundMusicFragment);
    return pickBackgroundMusicFragment;
  }

  public static final class Builder {
    private FragmentsModule fragmentsModule;
    private PickBackgroundMusicFragmentModule pickBackgroundMusicFragmentModule;
    
    private Builder() {
    }
  
    /**
     * Both modules are mandatory; a missing one throws IllegalStateException naming it here
     * instead of surfacing later inside a provider.
     */
    public PickBackgroundMusicFragmentComponent build() {
      if (fragmentsModule == null) {
        throw new IllegalStateException("fragmentsModule must be set");
      }
      if (pickBackgroundMusicFragmentModule == null) {
        throw new IllegalStateException("pickBackgroundMusicFragmentModule must be set");
      }
      return new DaggerPickBackgroundMusicFragmentComponent(this);
    }
  
    /**
     * Setters reject null at once with NullPointerException, so calling a setter again can replace
     * a module but never clear it.
     */
    public Builder fragmentsModule(FragmentsModule fragmentsModule) {
      if (fragmentsModule == null) {
        throw new NullPointerException("fragmentsModule");
      }
      this.fragmentsModule = fragmentsModule;
      return this;
    }
  
    public Builder pickBackgroundMusicFragmentModule(PickBackgroundMusicFragmentModule pickBackgroundMusicFragmentModule) {
      if (pickBackgroundMusicFragmentModule == null) {
        throw new NullPointerException("pickBackgroundMusicFragmentModule");
      }
      this.pickBackgroundMusicFragmentModule = pickBackgroundMusicFragmentModule;
      return this;
    }
  }
}
