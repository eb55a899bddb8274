/*
 * Dagger members injector for LearningModeActivity. injectMembers first runs the AppCompatActivity
 * injector, then fills ctx, mFragmentManager and dialog from their providers, calling get once for
 * each per injection. create is a static factory that returns a new injector with the same four
 * arguments.
 */
package com.valviza.music.piano.activities.modes.learningmode;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LearningModeActivity_MembersInjector implements MembersInjector<LearningModeActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<Context> ctxProvider;
  private final Provider<FragmentManager> mFragmentManagerProvider;
  private final Provider<Dialog> dialogProvider;

  public LearningModeActivity_MembersInjector(MembersInjector<AppCompatActivity> supertypeInjector, Provider<Context> ctxProvider, Provider<FragmentManager> mFragmentManagerProvider, Provider<Dialog> dialogProvider) {  
    // The asserts run only with assertions enabled; without them a null provider shows up as a
    // NullPointerException inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert ctxProvider != null;
    this.ctxProvider = ctxProvider;
    assert mFragmentManagerProvider != null;
    this.mFragmentManagerProvider = mFragmentManagerProvider;
    assert dialogProvider != null;
    this.dialogProvider = dialogProvider;
  }

  @Override
  public void injectMembers(LearningModeActivity instance) {  
    // A null activity is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited members are injected before this class's own fields.
    supertypeInjector.injectMembers(instance);  
    // Direct writes work because the target fields are package-private and this class is in the
    // same package.
    instance.ctx = ctxProvider.get();
    instance.mFragmentManager = mFragmentManagerProvider.get();
    instance.dialog = dialogProvider.get();
  }

  public static MembersInjector<LearningModeActivity> create(MembersInjector<AppCompatActivity> supertypeInjector, Provider<Context> ctxProvider, Provider<FragmentManager> mFragmentManagerProvider, Provider<Dialog> dialogProvider) {  
      return new LearningModeActivity_MembersInjector(supertypeInjector, ctxProvider, mFragmentManagerProvider, dialogProvider);
  }
}
