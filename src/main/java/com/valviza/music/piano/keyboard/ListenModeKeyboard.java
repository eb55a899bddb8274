/*
 * Extends the base keyboard so that a marked key also sounds: adding a key to be pressed starts
 * its note on the current instrument, and removing it stops the note unless a finger still holds
 * that key.
 */
package com.valviza.music.piano.keyboard;

import android.content.Context;
import android.util.AttributeSet;

import com.valviza.music.piano.instruments.Instrument;

/**
 * Listen mode keyboard: the song plays itself, each key to be pressed is marked and sounded until
 * it is removed.
 */
public class ListenModeKeyboard extends Keyboard {

    public interface ListenKeyboardListener {
    }

    private ListenKeyboardListener mListenListener;

    public ListenModeKeyboard(Context context) {
        super(context);
    }

    public ListenModeKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListenKeyboardListener(ListenKeyboardListener listener) {
        mListenListener = listener;
    }

    @Override
    public void addKeyToBePressed(int position) {
        super.addKeyToBePressed(position);
        Instrument instrument = getInstrument();
        if (instrument != null)
            instrument.startNote(position);
    }

    @Override
    public void removeKeyToBePressed(int position) {
        super.removeKeyToBePressed(position);
        Instrument instrument = getInstrument();
        // The isHeld check keeps a note the player is holding from being cut off when the song's
        // mark for it ends.
        if (instrument != null && !isHeld(position))
            instrument.stopNote(position);
    }
}
