package com.valviza.music.piano.instruments.midi;

import android.content.Context;

/**
 * Converts between MIDI note numbers and key positions. A position counts every key, white and
 * black, from the lowest key of the 88-key keyboard (A0, MIDI 21).
 */
public class MidiNotes {

    /**
     * A0 is MIDI note 21, so positions 0–87 are notes 21–108.
     */
    public static final int LOWEST_NOTE = 21;
    public static final int KEYS_COUNT = 88;
    public static final int WHITE_KEYS_COUNT = 52;

    /**
     * Indexed by note % 12 from C: C#, D#, F#, G# and A# are black.
     */
    private static final boolean[] BLACK_IN_OCTAVE = {false, true, false, true, false, false, true, false, true, false, true, false};

    public static int getNoteForPosition(int position) {
        return position + LOWEST_NOTE;
    }

    /**
     * ctx is not used, so null is accepted.
     */
    public static int getPositionForNote(int note, Context ctx) {
        return note - LOWEST_NOTE;
    }

    public static boolean isBlack(int position) {
        return BLACK_IN_OCTAVE[getNoteForPosition(position) % 12];
    }

    /**
     * The index of the white key at this position, counted from the lowest white key; a black
     * key gives the white key just below it.
     */
    public static int getWhiteIndex(int position) {
        // Starts at -1 so the lowest white key gets index 0; e.g. position 1 (A#0) gives 0.
        int whites = -1;
        for (int p = 0; p <= position; p++)
            if (!isBlack(p)) whites++;
        return whites;
    }

    public static int getPositionForWhiteIndex(int whiteIndex) {
        int whites = -1;
        for (int p = 0; p < KEYS_COUNT; p++)
            if (!isBlack(p) && ++whites == whiteIndex) return p;
        // An index below 0 or above 51 gives the highest key, position 87.
        return KEYS_COUNT - 1;
    }
}
