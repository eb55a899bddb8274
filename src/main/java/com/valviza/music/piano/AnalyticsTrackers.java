/*
 * Lazily builds and caches one analytics Tracker per Target behind a process-wide singleton.
 * initialize must run before getInstance, which otherwise throws IllegalStateException, and later
 * initialize calls keep the first instance. get builds the APP tracker from the app_tracker XML
 * configuration on its first request and returns the cached one after that. All three entry points
 * are synchronized, so concurrent callers share one instance and one tracker per target.
 */
package com.valviza.music.piano;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsTrackers {
    private final String EXCEPTION_TARGET = "Unhandled analytics target ";
    private static final String EXCEPTION_ORDER = "Call initialize() before getInstance()";
    private static AnalyticsTrackers instance;
    private final Context ctx;
    private final Map<Target, Tracker> mTrackers = new HashMap<>();

    public enum Target {
         APP
    }

    private AnalyticsTrackers(Context context) {
        // Only the application context is kept, so this long-lived singleton does not hold on to a
        // short-lived Activity.
        ctx = context.getApplicationContext();
    }

    public static synchronized void initialize(Context ctx) {
        if (instance == null) {
            instance = new AnalyticsTrackers(ctx);
        }
    }

    public static synchronized AnalyticsTrackers getInstance() {
        if (instance == null) {
            throw new IllegalStateException(EXCEPTION_ORDER);
        }

        return instance;
    }

    public synchronized Tracker get(Target target) {
        // A target not yet in the map gets its tracker built here; the default branch throws for
        // any enum constant without a case, before anything is stored.
        if (!mTrackers.containsKey(target)) {
            Tracker tracker;
            switch (target) {
                case APP:
                    tracker = GoogleAnalytics.getInstance(ctx)
                            .newTracker(R.xml.app_tracker);
                    mTrackers.put(target, tracker);
                    break;
                default:
                    throw new IllegalArgumentException(EXCEPTION_TARGET + target);
            }
        }
        return mTrackers.get(target);
    }
}
