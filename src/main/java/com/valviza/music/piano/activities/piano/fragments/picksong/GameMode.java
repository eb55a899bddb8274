/*
 * Declares three game modes as plain constants, with no fields or behavior.
 */
package com.valviza.music.piano.activities.piano.fragments.picksong;

public enum GameMode {
    LISTEN,
    PLAY,
    LEARN
}
