/*
 * This Dagger factory supplies the Calendar from PianoActivityModule.provideCalendar, calling the
 * module again on each get, so whether callers share one Calendar depends on the module.
 */
package com.valviza.music.piano.dagger.di.activities;

import java.util.Calendar;

import dagger.internal.Factory;

public final class PianoActivityModule_ProvideCalendarFactory implements Factory<Calendar> {
  private final PianoActivityModule module;

  public PianoActivityModule_ProvideCalendarFactory(PianoActivityModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public Calendar get() {  
    Calendar provided = module.provideCalendar();
    // A null result throws NullPointerException here instead of being injected.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Calendar> create(PianoActivityModule module) {  
    return new PianoActivityModule_ProvideCalendarFactory(module);
  }
}
