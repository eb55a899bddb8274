/*
 * Adds nothing of its own: both constructors pass straight to Keyboard, which does all drawing,
 * touch handling and sound.
 */
package com.valviza.music.piano.keyboard;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The plain keyboard of the main screen.
 */
public class DefaultKeyboard extends Keyboard {

    public DefaultKeyboard(Context context) {
        super(context);
    }

    public DefaultKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
