/*
 * Owned programs are the union of the free instruments (price 0) in Global.INSTRUMENTS and the
 * program numbers kept as strings in the "bought" set of a private preferences file.
 * getInstruments rebuilds that union on each call, and addInstrument grows the stored set; one
 * instance per application context is shared.
 */
package com.valviza.music.piano.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.valviza.music.piano.globals.Global;
import com.valviza.music.piano.instruments.Instrument;

import java.util.HashSet;
import java.util.Set;

/**
 * The instrument programs the user owns: the free ones of Global.INSTRUMENTS, and those bought.
 */
public class InstrumentsOwned {

    private static InstrumentsOwned instance;
    private final Context ctx;
    private final SharedPreferences preferences;

    private InstrumentsOwned(Context ctx) {
        this.ctx = ctx;
        preferences = ctx.getSharedPreferences("instruments_owned", Context.MODE_PRIVATE);
    }

    public static synchronized InstrumentsOwned getInstance(Context ctx) {
        if (instance == null || instance.ctx != ctx.getApplicationContext())
            instance = new InstrumentsOwned(ctx.getApplicationContext());
        return instance;
    }

    public Set<Integer> getInstruments() {
        Set<Integer> owned = new HashSet<>();
        for (Global.InstrumentsCategory category : Global.INSTRUMENTS)
            for (Instrument instrument : category.getInstruments())
                if (instrument.price == 0)
                    owned.add(instrument.key);
        for (String program : preferences.getStringSet("bought", new HashSet<String>()))
            owned.add(Integer.valueOf(program));
        return owned;
    }

    public void addInstrument(int program) {
        // Copied because the set SharedPreferences returns must not be modified in place; adding
        // an owned program leaves it unchanged.
        Set<String> bought = new HashSet<>(preferences.getStringSet("bought", new HashSet<String>()));
        bought.add(String.valueOf(program));
        preferences.edit().putStringSet("bought", bought).apply();
    }
}
