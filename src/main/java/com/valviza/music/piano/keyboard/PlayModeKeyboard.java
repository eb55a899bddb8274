package com.valviza.music.piano.keyboard;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Play mode keyboard: the keys falling onto it are marked, and it tells whether the player holds
 * exactly those.
 */
public class PlayModeKeyboard extends Keyboard {

    public interface PlayKeyboardListener {
    }

    private PlayKeyboardListener mPlayListener;

    public PlayModeKeyboard(Context context) {
        super(context);
    }

    public PlayModeKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayKeyboardListener(PlayKeyboardListener listener) {
        mPlayListener = listener;
    }

    /**
     * True when the held keys are exactly the keys to be pressed.
     */
    public boolean isCorrect() {
        // Exact equality: one extra or missing key gives false; nothing held and nothing to press
        // gives true. The two sets are copied under separate locks.
        return getHeldKeys().equals(getKeysToBePressed());
    }
}
