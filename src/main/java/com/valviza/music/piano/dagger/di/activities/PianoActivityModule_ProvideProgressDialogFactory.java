/*
 * This Dagger factory supplies the Dialog from PianoActivityModule.provideProgressDialog, calling
 * the module again on each get, so any sharing of one dialog comes from the module.
 */
package com.valviza.music.piano.dagger.di.activities;

import android.app.Dialog;

import dagger.internal.Factory;

public final class PianoActivityModule_ProvideProgressDialogFactory implements Factory<Dialog> {
  private final PianoActivityModule module;

  public PianoActivityModule_ProvideProgressDialogFactory(PianoActivityModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public Dialog get() {  
    Dialog provided = module.provideProgressDialog();
    // A null dialog throws NullPointerException here instead of being injected.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Dialog> create(PianoActivityModule module) {  
    return new PianoActivityModule_ProvideProgressDialogFactory(module);
  }
}
