/*
 * Plain holder for a loaded song's instrument, tempo, note rows, background file and timing
 * resolution.
 */
package com.valviza.music.piano.utils.songloader;

import java.io.File;
import java.util.ArrayList;

public class Song {

    public int instrumentTag;
    public long tempo;
    public ArrayList<int[]> notes;

    public File background;

    /* Resolution the note timings are expressed in. */
    public int resolution;

    public Song(int instrumentTag, long tempo, ArrayList<int[]> notes, File background, int resolution){
        this.instrumentTag = instrumentTag;
        this.tempo = tempo;
        // Copying into a fresh list keeps later changes to the caller's list out; the int arrays
        // inside stay shared.
        this.notes = new ArrayList<int[]>();
        this.notes.addAll(notes);
        this.background = background;
        this.resolution = resolution;
    }
}
