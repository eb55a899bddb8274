/*
 * This Dagger factory supplies the Dialog from PianoModule.provideProgressDialog; each get calls
 * the module again, so any sharing of one dialog comes from the module.
 */
package com.valviza.music.piano.dagger.di.Others;

import android.app.Dialog;

import dagger.internal.Factory;

public final class PianoModule_ProvideProgressDialogFactory implements Factory<Dialog> {
  private final PianoModule module;

  public PianoModule_ProvideProgressDialogFactory(PianoModule module) {  
    // The assert is checked only with assertions enabled; otherwise a null module fails at the
    // first get.
    assert module != null;
    this.module = module;
  }

  @Override
  public Dialog get() {  
    Dialog provided = module.provideProgressDialog();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Dialog> create(PianoModule module) {  
    return new PianoModule_ProvideProgressDialogFactory(module);
  }
}
