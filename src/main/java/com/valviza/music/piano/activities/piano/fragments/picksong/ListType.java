/*
 * Sources of song lists; PickSongLoader reads LEVEL_MODE and EXAMPLE from assets and reads the
 * others from app files.
 */
package com.valviza.music.piano.activities.piano.fragments.picksong;

public enum ListType {
    LEVEL_MODE,
    RECORD,
    DOWNLOAD,
    FAVOURITE,
    EXAMPLE
};
