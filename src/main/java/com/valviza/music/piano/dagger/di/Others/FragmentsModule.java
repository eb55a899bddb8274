/*
 * Supplies a fragment's context and a blocking loading dialog for injection, both taken from the
 * fragment passed in at construction.
 */
package com.valviza.music.piano.dagger.di.Others;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.valviza.music.piano.R;

import dagger.Module;
import dagger.Provides;

@Module
public class FragmentsModule {

    private Fragment fragment;

    public FragmentsModule(Fragment fragment) {
        this.fragment = fragment;
    }

    @Provides
    Context provideContext(){
        // Returns null while the fragment is not attached, so injection must happen after attach.
        return fragment.getContext();
    }

    @Provides
    Dialog provideProgressDialog() {
        final Dialog dialog = new Dialog(provideContext(), android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setCancelable(false);
        dialog.getWindow().setContentView(R.layout.dialog_loading);
        return dialog;
    }
}
