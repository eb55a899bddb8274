/*
 * Every value lives in one private preferences file named "session", read on each getter call and
 * written with apply(). A single instance bound to the application context is shared, and
 * getInstance replaces it when a different application context is passed in.
 */
package com.valviza.music.piano.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * User settings and progress that survive a restart: the instrument, the rate-us state, the
 * tutorial and the melody line chosen for each downloaded song.
 */
public class Session {

    private static Session instance;
    private final Context ctx;
    private final SharedPreferences preferences;

    private Session(Context ctx) {
        this.ctx = ctx;
        preferences = ctx.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public static synchronized Session getInstance(Context ctx) {
        if (instance == null || instance.ctx != ctx.getApplicationContext())
            instance = new Session(ctx.getApplicationContext());
        return instance;
    }

    public int getInstrumentProgram() {
        return preferences.getInt("instrument_program", 0);
    }

    public void setInstrumentProgram(int program) {
        preferences.edit().putInt("instrument_program", program).apply();
    }

    public int getRatingNumber() {
        return preferences.getInt("rating_number", 0);
    }

    public void setRatingNumber(int days) {
        // The value is stored as given; no unit or range is checked here.
        preferences.edit().putInt("rating_number", days).apply();
    }

    public String getRatingDate() {
        return preferences.getString("rating_date", "");
    }

    public void setRatingDate(String date) {
        preferences.edit().putString("rating_date", date).apply();
    }

    public boolean getPromoTv() {
        return preferences.getBoolean("promo_tv", false);
    }

    public void setPromoTv() {
        // Sets the flag to true only; no method of this class sets it back to false.
        preferences.edit().putBoolean("promo_tv", true).apply();
    }

    public boolean getShowRating() {
        // Defaults to true until setShowRating(false) has been stored.
        return preferences.getBoolean("show_rating", true);
    }

    public void setShowRating(boolean show) {
        preferences.edit().putBoolean("show_rating", show).apply();
    }

    public void setRatingWasShown(boolean shown) {
        preferences.edit().putBoolean("rating_was_shown", shown).apply();
    }

    public int getTutorialCounter() {
        return preferences.getInt("tutorial_counter", 0);
    }

    public void increaseTutorialCounter() {
        // Counts up from 0, one per call, by reading the stored value and writing it plus one.
        preferences.edit().putInt("tutorial_counter", getTutorialCounter() + 1).apply();
    }

    public void setTutorialShown() {
        preferences.edit().putBoolean("tutorial_shown", true).apply();
    }

    public boolean showTutorial() {
        // Inverts the stored flag, so it returns true until setTutorialShown() has run, including
        // on first launch.
        return !preferences.getBoolean("tutorial_shown", false);
    }

    /**
     * The track chosen as melody line for the downloaded song with this page id, -1 when none.
     */
    public int getCurrentMelodyLine(int pageId) {
        // Each page id has its own key, e.g. page 42 uses "melody_line_42"; the setter stores any
        // track number as given.
        return preferences.getInt("melody_line_" + pageId, -1);
    }

    public void setCurrentMelodyLine(int pageId, int track) {
        preferences.edit().putInt("melody_line_" + pageId, track).apply();
    }

    public long getLastFileChangeDate() {
        // 0 when no value was ever stored.
        return preferences.getLong("last_file_change_date", 0);
    }

    public long getLastBackgroundsIndexingDate() {
        // 0 when never written, which is earlier than any positive timestamp it is compared with.
        return preferences.getLong("last_backgrounds_indexing_date", 0);
    }

    public void setLastBackgroundsIndexingDate(long date) {
        preferences.edit().putLong("last_backgrounds_indexing_date", date).apply();
    }
}
