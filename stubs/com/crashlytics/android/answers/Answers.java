package com.crashlytics.android.answers;

import android.util.Log;

/**
 * Stand-in for Crashlytics' Answers, which no registry here serves: it logs each search event
 * instead of sending it.
 */
public class Answers {

    private static final Answers instance = new Answers();

    public static Answers getInstance() {
        return instance;
    }

    public void logSearch(SearchEvent event) {
        Log.i("Answers", "search: " + event.getQuery());
    }
}
