/*
 * Holds the app's fixed values in one place: asset folder paths built from one songs root, folder
 * names under the app's files folder, dialog fragment tags, cash rewards and font paths. Beside
 * these sit a few mutable static flags and error fields shared by every screen. The instrument
 * shop's catalogue is a static list of categories, each holding its instruments with a General
 * MIDI program and a price.
 */
package com.valviza.music.piano.globals;

import android.util.Pair;

import com.valviza.music.piano.R;
import com.valviza.music.piano.instruments.Instrument;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Constants and process-wide flags shared by the screens.
 */
public class Global {

    /* Asset folders: the level songs and the credits. */
    public static final String MODES_SONGS_ROOT = "songs";
    /**
     * Each level folder is a subfolder of MODES_SONGS_ROOT, giving "songs/veryeasy" and so on; the
     * hardest level's folder is named "pro", not "hard".
     */
    public static final String SONGS_VERYEASY_ASSETS = MODES_SONGS_ROOT + "/veryeasy";
    public static final String SONGS_EASY_ASSETS = MODES_SONGS_ROOT + "/easy";
    public static final String SONGS_NORMAL_ASSETS = MODES_SONGS_ROOT + "/normal";
    public static final String SONGS_HARD_ASSETS = MODES_SONGS_ROOT + "/pro";
    public static final String SONGS_EXAMPLE_ASSETS = MODES_SONGS_ROOT + "/example";
    public static final String CREDITS_ROOT = "credits";

    /* Folders under the files folder; SongLoader tells them apart by name, so none holds another. */
    public static final String RECORD_FILE_DIRECTORY = "records";
    public static final String DOWNLOAD_MIDI_DIRECTORY = "downloads";
    public static final String BACKGROUND_MUSIC_DIRECTORY = "backgrounds";

    public static final String MIDI_NOTES_EXTENSION = ".mid";
    /* Stands between a downloaded song's title and its page id: "Title#123.mid". */
    public static final char PAGEID_EXTENSION = '#';
    /**
     * Written in date-format pattern letters, with dashes and an underscore where a time would
     * usually have colons and a space, so the result can be used as a file name.
     */
    public static final String RECORD_FILE_NAME_PATTERN = "yyyy-MM-dd_HH-mm-ss";
    /* A level song's name: <id>_<price>_<melody track>-<Title>. */
    public static final String BACKGROUND_PREFIX_REG_EXP = "\\d+_\\d+_\\d+-.+";

    public static final String BUY_TAG = "BuyDialog";
    public static final String CHOOSE_TAG = "ChooseMelodyDialog";
    public static final String DELETE_TAG = "DeleteDialog";
    public static final String DIFFICULTY_TAG = "DifficultyDialog";
    public static final String EDIT_TAG = "EditBackgroundDialog";
    public static final String LEARN_COMPLETED_TAG = "LessonCompletedDialog";
    public static final String PLAY_COMPLETED_TAG = "PlayCompletedDialog";
    public static final String RATE_US_TAG = "RateUsDialog";
    /**
     * Starts with a space, so it reads as a sentence when appended to a class name.
     */
    public static final String NO_LISTENER = " must implement the fragment's Listener";

    public static final int CASH_FOR_LESSON = 20;
    public static final int CASH_FOR_PERFECT_PLAY = 100;
    public static final int CASH_FOR_RATING = 50;

    /**
     * Plain static flags: they live as long as the process, are shared by every screen and are not
     * saved anywhere.
     */
    public static boolean IS_LOADING = false;
    public static boolean BACK_BUTTON_BLOCKED = false;
    public static boolean KEY_PRESS_BLOCKED = false;

    /* Page id of the downloaded song being played, -1 for any other song. */
    public static int ERROR_ID = -1;
    /* (true, path) when the song at path could not be loaded. */
    public static Pair<Boolean, String> ERROR_INFO = new Pair<>(false, null);

    public static final String INFO_FONT = "fonts/DejaVuSans.ttf";
    public static final String TITLE_FONT = "fonts/DejaVuSans-Bold.ttf";

    /**
     * The two numbers after each name are the program number and the price; Grand Piano's price is
     * 0, so it costs nothing.
     */
    public static final ArrayList<InstrumentsCategory> INSTRUMENTS = new ArrayList<>(Arrays.asList(
            new InstrumentsCategory("Pianos", R.drawable.ic_classic_piano,
                    new Instrument("Grand Piano", 0, 0),
                    new Instrument("Electric Piano", 4, 100),
                    new Instrument("Harpsichord", 6, 150)),
            new InstrumentsCategory("Organs and Mallets", R.drawable.ic_organ,
                    new Instrument("Church Organ", 19, 150),
                    new Instrument("Vibraphone", 11, 100)),
            new InstrumentsCategory("Strings", R.drawable.ic_strings,
                    new Instrument("Nylon Guitar", 24, 120),
                    new Instrument("Strings", 48, 200))));

    /**
     * Groups instruments under a display name and a drawable resource id for the category's icon.
     */
    public static class InstrumentsCategory {
        private final String name;
        private final int icon;
        private final ArrayList<Instrument> instruments;

        public InstrumentsCategory(String name, int icon, Instrument... instruments) {
            this.name = name;
            this.icon = icon;
            // The varargs array is copied into a new resizable list.
            this.instruments = new ArrayList<>(Arrays.asList(instruments));
        }

        public String getName() {
            return name;
        }

        public int getIcon() {
            return icon;
        }

        /**
         * Returns the list itself, not a copy, so a change made through it changes the shared
         * INSTRUMENTS catalogue.
         */
        public ArrayList<Instrument> getInstruments() {
            return instruments;
        }
    }
}
