/*
 * Fills the injected fields of a PianoActivity from a PianoActivityModule. build creates eight
 * providers, one for each module method: context, Session, fragment manager, Recorder,
 * AudioManager, date format, calendar and loading dialog. It joins them into one members injector.
 * The Builder must receive a non-null module first, and inject runs the injector on the activity
 * and returns that same instance.
 */
package com.valviza.music.piano.dagger.di.activities;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.support.v4.app.FragmentManager;

import com.valviza.music.piano.activities.piano.PianoActivity;
import com.valviza.music.piano.activities.piano.PianoActivity_MembersInjector;
import com.valviza.music.piano.preferences.Session;
import com.valviza.music.piano.recording.Recorder;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.inject.Provider;

public final class DaggerPianoActivityComponent implements PianoActivityComponent {
  private Provider<Context> provideContextProvider;

  private Provider<Session> provideSessionProvider;

  private Provider<FragmentManager> provideManagerProvider;

  private Provider<Recorder> provideRecorderProvider;

  private Provider<AudioManager> provideVolumeProvider;

  private Provider<SimpleDateFormat> provideFormatProvider;

  private Provider<Calendar> provideCalendarProvider;

  private Provider<Dialog> provideProgressDialogProvider;

  private MembersInjector<PianoActivity> pianoActivityMembersInjector;

  private DaggerPianoActivityComponent(Builder builder) {  
    // Checked only when assertions are on. The Builder is the sole caller and has already verified
    // its module.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  

    this.provideContextProvider = PianoActivityModule_ProvideContextFactory.create(builder.pianoActivityModule);

    this.provideSessionProvider = PianoActivityModule_ProvideSessionFactory.create(builder.pianoActivityModule);

    this.provideManagerProvider = PianoActivityModule_ProvideManagerFactory.create(builder.pianoActivityModule);

    this.provideRecorderProvider = PianoActivityModule_ProvideRecorderFactory.create(builder.pianoActivityModule);

    this.provideVolumeProvider = PianoActivityModule_ProvideVolumeFactory.create(builder.pianoActivityModule);

    this.provideFormatProvider = PianoActivityModule_ProvideFormatFactory.create(builder.pianoActivityModule);

    this.provideCalendarProvider = PianoActivityModule_ProvideCalendarFactory.create(builder.pianoActivityModule);

    this.provideProgressDialogProvider = PianoActivityModule_ProvideProgressDialogFactory.create(builder.pianoActivityModule);

    // The no-op injector stands for supertypes, so only PianoActivity's own fields are filled. The
    // eight providers are passed in the order PianoActivity_MembersInjector.create declares its
    // parameters.
    this.pianoActivityMembersInjector = PianoActivity_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), provideContextProvider, provideSessionProvider, provideManagerProvider, provideRecorderProvider, provideVolumeProvider, provideFormatProvider, provideCalendarProvider, provideProgressDialogProvider);
  
  }

  @Override
  public PianoActivity inject(PianoActivity pianoActivity) {  
    // Each call reruns every provider for this activity, so injecting twice replaces each field
    // with a value from a new module call.
    pianoActivityMembersInjector.injectMembers(pianoActivity);
    return pianoActivity;
  }

  public static final class Builder {
    private PianoActivityModule pianoActivityModule;
  
    private Builder() {  
    }
  
    public PianoActivityComponent build() {  
      // Without pianoActivityModule no provider can be built, so build stops here with
      // IllegalStateException.
      if (pianoActivityModule == null) {
        throw new IllegalStateException("pianoActivityModule must be set");
      }
      return new DaggerPianoActivityComponent(this);
    }
  
    public Builder pianoActivityModule(PianoActivityModule pianoActivityModule) {  
      // Null is refused immediately with NullPointerException. Repeated calls keep the last module
      // given.
      if (pianoActivityModule == null) {
        throw new NullPointerException("pianoActivityModule");
      }
      this.pianoActivityModule = pianoActivityModule;
      return this;
    }
  }
}
