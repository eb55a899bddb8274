/*
 * Dagger module providing a single Context.
 */
package com.valviza.music.piano.dagger.di.application;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

/**
 * Supplies the application context.
 */
@Module
public class ApplicationModule {

    private final Context context;

    public ApplicationModule(Context context) {
        // Keeps the application context even when given an activity, so the module does not hold
        // on to a passed-in activity.
        this.context = context.getApplicationContext();
    }

    @Provides
    Context provideContext() {
        return context;
    }
}
