/*
 * Fills the dependency fields of a PianoActivity instance from a set of providers. The
 * constructor, or the static create factory, stores one injector for the FragmentActivity part and
 * one Provider per field. injectMembers rejects a null instance, runs that supertype injector
 * first, then calls get() on each provider in turn and assigns the result to the matching field.
 * Whether get() returns a fresh or shared object depends on how each provider is bound, not on
 * this class.
 */
package com.valviza.music.piano.activities.piano;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.valviza.music.piano.preferences.Session;
import com.valviza.music.piano.recording.Recorder;

import dagger.MembersInjector;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.inject.Provider;

public final class PianoActivity_MembersInjector implements MembersInjector<PianoActivity> {
  /**
   * Handles fields declared on the FragmentActivity side, so subclass injection does not have to
   * repeat them.
   */
  private final MembersInjector<FragmentActivity> supertypeInjector;
  private final Provider<Context> ctxProvider;
  private final Provider<Session> mSessionProvider;
  private final Provider<FragmentManager> mFragmentManagerProvider;
  private final Provider<Recorder> mRecorderProvider;
  private final Provider<AudioManager> mAudioManagerProvider;
  private final Provider<SimpleDateFormat> formatterProvider;
  private final Provider<Calendar> calendarProvider;
  private final Provider<Dialog> dialogProvider;

  public PianoActivity_MembersInjector(
      MembersInjector<FragmentActivity> supertypeInjector, 
      Provider<Context> ctxProvider, Provider<Session> mSessionProvider, Provider<FragmentManager> mFragmentManagerProvider, Provider<Recorder> mRecorderProvider, Provider<AudioManager> mAudioManagerProvider, Provider<SimpleDateFormat> formatterProvider, Provider<Calendar> calendarProvider, Provider<Dialog> dialogProvider) {
    // These null checks only run when Java assertions are enabled; otherwise a null provider is
    // stored and only fails with a NullPointerException when injectMembers calls get() on it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert ctxProvider != null;
    this.ctxProvider = ctxProvider;
    assert mSessionProvider != null;
    this.mSessionProvider = mSessionProvider;
    assert mFragmentManagerProvider != null;
    this.mFragmentManagerProvider = mFragmentManagerProvider;
    assert mRecorderProvider != null;
    this.mRecorderProvider = mRecorderProvider;
    assert mAudioManagerProvider != null;
    this.mAudioManagerProvider = mAudioManagerProvider;
    assert formatterProvider != null;
    this.formatterProvider = formatterProvider;
    assert calendarProvider != null;
    this.calendarProvider = calendarProvider;
    assert dialogProvider != null;
    this.dialogProvider = dialogProvider;
  }

  @Override
  public void injectMembers(PianoActivity instance) {
    // An explicit check gives a clear message instead of a failure deep inside the supertype
    // injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype runs first, so inherited fields are already set when the PianoActivity fields
    // below are written.
    supertypeInjector.injectMembers(instance);
    // Each field is set by assignment, so these fields must not be private for this to compile.
    instance.ctx = ctxProvider.get();
    instance.mSession = mSessionProvider.get();
    instance.mFragmentManager = mFragmentManagerProvider.get();
    instance.mRecorder = mRecorderProvider.get();
    instance.mAudioManager = mAudioManagerProvider.get();
    instance.formatter = formatterProvider.get();
    instance.calendar = calendarProvider.get();
    instance.dialog = dialogProvider.get();
  }

  /**
   * Static factory with the same argument order as the constructor; swapping two providers of the
   * same type would still compile but wire the wrong values.
   */
  public static MembersInjector<PianoActivity> create(
      MembersInjector<FragmentActivity> supertypeInjector, 
      Provider<Context> ctxProvider, Provider<Session> mSessionProvider, Provider<FragmentManager> mFragmentManagerProvider, Provider<Recorder> mRecorderProvider, Provider<AudioManager> mAudioManagerProvider, Provider<SimpleDateFormat> formatterProvider, Provider<Calendar> calendarProvider, Provider<Dialog> dialogProvider) {  
      return new PianoActivity_MembersInjector(supertypeInjector, ctxProvider, mSessionProvider, mFragmentManagerProvider, mRecorderProvider, mAudioManagerProvider, formatterProvider, calendarProvider, dialogProvider);
  }
}
