package com.valviza.music.piano.instruments;

import android.content.Context;
import android.widget.TextView;

import com.valviza.music.piano.instruments.midi.MidiNotes;
import com.valviza.music.piano.preferences.Cash;

/**
 * An instrument of the shop and the sound of the keyboard: key is its General MIDI program, price
 * its cost in cash. This base makes no sound; MidiInstrument does.
 */
public class Instrument {

    /**
     * MIDI note 60 is middle C.
     */
    private static final int MIDDLE_C = 60;

    public String name;
    public int key;
    public int price;

    public Instrument(String name, int key, int price) {
        this.name = name;
        this.key = key;
        this.price = price;
    }

    /**
     * The price followed by the cash icon, scaled to one text line of tv.
     */
    public CharSequence getPriceString(Context ctx, TextView tv) {
        return Cash.withCashNote(ctx, String.valueOf(price), tv);
    }

    public int getTag() {
        return key;
    }

    /**
     * Fourteen white keys, two octaves.
     */
    public int getDefaultWhiteKeysCountToShow() {
        return 14;
    }

    /**
     * The first white key shown by default, so that middle C sits in the middle of the keys shown.
     */
    public int getDefaultPosition() {
        // Middle C is position 39 and white index 23, so with 14 keys this gives 23 - 7 = 16 (C3),
        // putting middle C on the eighth key shown.
        return MidiNotes.getWhiteIndex(MidiNotes.getPositionForNote(MIDDLE_C, null)) - getDefaultWhiteKeysCountToShow() / 2;
    }

    /* Sound calls of the keyboard; positions as in MidiNotes. */
    public void start() {
    }

    public void stop() {
    }

    public void release() {
    }

    public void startNote(int position) {
    }

    public void stopNote(int position) {
    }
}
