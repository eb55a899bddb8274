package com.valviza.music.piano.keyboard.utils;

import android.content.Context;

import com.valviza.music.piano.instruments.Instrument;
import com.valviza.music.piano.instruments.midi.MidiNotes;

import java.util.ArrayList;

/**
 * Works out which notes a song uses ({time, onFlag, note, ...} rows) and which part of the
 * keyboard shows them.
 */
public class RangeDeterminerForMidiSynth {

    private static final int MIN_WHITE_KEYS = 8;

    /**
     * {lowest note, highest note} of the rows; rows shorter than three values are skipped. Without
     * notes, the notes of the keys an instrument shows by default.
     */
    public static int[] getNotesMinAndMax(ArrayList<int[]> notes, Context ctx) {
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for (int[] row : notes) {
            if (row.length < 3)
                continue;
            min = Math.min(min, row[2]);
            max = Math.max(max, row[2]);
        }
        // min stays above max only when no row had a note, as with an empty list; the instrument's
        // default white keys then give the range.
        if (min > max) {
            Instrument defaults = new Instrument(null, 0, 0);
            int first = defaults.getDefaultPosition();
            min = MidiNotes.getNoteForPosition(MidiNotes.getPositionForWhiteIndex(first));
            max = MidiNotes.getNoteForPosition(MidiNotes.getPositionForWhiteIndex(first + defaults.getDefaultWhiteKeysCountToShow() - 1));
        }
        return new int[]{min, max};
    }

    /**
     * {first white key, white keys count} showing every note of the rows: at least eight keys,
     * centred on the notes, within the keyboard.
     */
    public static int[] getKeysPositionAndCount(ArrayList<int[]> notes, Context ctx) {
        return getKeysPositionAndCount(getNotesMinAndMax(notes, ctx), ctx);
    }

    /**
     * The same for the notes minAndMax[0] to minAndMax[1]; notes beyond the keyboard count as its
     * ends.
     */
    public static int[] getKeysPositionAndCount(int[] minAndMax, Context ctx) {
        int low = clampPosition(MidiNotes.getPositionForNote(minAndMax[0], ctx));
        int high = clampPosition(MidiNotes.getPositionForNote(minAndMax[1], ctx));
        int first = MidiNotes.getWhiteIndex(low);
        // A black key shows only when the white key above it shows too.
        int last = MidiNotes.getWhiteIndex(high) + (MidiNotes.isBlack(high) ? 1 : 0);
        int needed = last - first + 1;
        int count = Math.max(MIN_WHITE_KEYS, needed);
        // Example: notes on white indexes 10 to 13 need 4 keys, so count is 8 and first moves down
        // by (8 - 4) / 2 = 2 to 8. It is then held between 0 and WHITE_KEYS_COUNT - count.
        first -= (count - needed) / 2;
        first = Math.max(0, Math.min(first, MidiNotes.WHITE_KEYS_COUNT - count));
        return new int[]{first, count};
    }

    /**
     * Positions outside 0 to KEYS_COUNT - 1 move to the nearest end.
     */
    private static int clampPosition(int position) {
        return Math.max(0, Math.min(MidiNotes.KEYS_COUNT - 1, position));
    }
}
