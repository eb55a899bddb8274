/*
 * This Dagger factory supplies the Dialog from FragmentsModule.provideProgressDialog; each get
 * asks the module again, so whether callers share one dialog depends on the module.
 */
package com.valviza.music.piano.dagger.di.Others;

import android.app.Dialog;

import dagger.internal.Factory;

public final class FragmentsModule_ProvideProgressDialogFactory implements Factory<Dialog> {
  private final FragmentsModule module;

  public FragmentsModule_ProvideProgressDialogFactory(FragmentsModule module) {  
    // The assert is checked only when assertions are enabled; otherwise a null module fails at the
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

  public static Factory<Dialog> create(FragmentsModule module) {  
    return new FragmentsModule_ProvideProgressDialogFactory(module);
  }
}
