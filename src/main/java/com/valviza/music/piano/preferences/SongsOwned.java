/*
 * Song ownership is the fixed free list plus a "bought" string set in a private preferences file;
 * no state is cached, so every instance reads the same data.
 */
package com.valviza.music.piano.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The level songs the user owns: the free ones from the start, and those bought with cash.
 */
public class SongsOwned {

    private static final List<String> FREE_SONGS = Arrays.asList("1", "2", "4", "6", "8");

    private final SharedPreferences preferences;

    public SongsOwned(Context ctx) {
        preferences = ctx.getSharedPreferences("songs_owned", Context.MODE_PRIVATE);
    }

    public boolean isSongAvailable(String id) {
        // Ids are matched as exact strings, so "01" is not the free song "1".
        return FREE_SONGS.contains(id) || preferences.getStringSet("bought", new HashSet<String>()).contains(id);
    }

    public void addSong(String id) {
        // Copied, since a set returned by SharedPreferences must not be changed in place.
        Set<String> bought = new HashSet<>(preferences.getStringSet("bought", new HashSet<String>()));
        bought.add(id);
        preferences.edit().putStringSet("bought", bought).apply();
    }
}
