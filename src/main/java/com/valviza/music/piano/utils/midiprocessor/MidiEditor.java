package com.valviza.music.piano.utils.midiprocessor;

import android.content.Context;
import android.util.Pair;

import com.valviza.music.piano.globals.Global;
import com.valviza.music.piano.service.AutoReport;
import com.valviza.music.piano.utils.midiprocessor.midilib.MidiFile;
import com.valviza.music.piano.utils.midiprocessor.midilib.MidiTrack;
import com.valviza.music.piano.utils.midiprocessor.midilib.event.MidiEvent;
import com.valviza.music.piano.utils.midiprocessor.midilib.event.NoteOff;
import com.valviza.music.piano.utils.midiprocessor.midilib.event.NoteOn;
import com.valviza.music.piano.utils.midiprocessor.midilib.event.ProgramChange;
import com.valviza.music.piano.utils.midiprocessor.midilib.event.meta.Tempo;
import com.valviza.music.piano.utils.songloader.Song;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Reads a MIDI file from disk, or from the assets when the path is not a file, and turns one of
 * its tracks into a Song. A file that cannot be read leaves the editor empty.
 */
public class MidiEditor {

    /* The accompaniment of the song being played, in the cache folder. */
    private static final String BACKGROUND_FILE_NAME = "accompaniment.mid";
    /**
     * Microseconds per quarter note when no tempo is found. 500000 is 120 beats per minute, the
     * MIDI default.
     */
    private static final int DEFAULT_MPQN = 500000;
    /**
     * Ticks per quarter note, used only when the file could not be read.
     */
    private static final int DEFAULT_RESOLUTION = 480;

    private Context ctx;
    private String path;
    private MidiFile midi;

    public MidiEditor(Context ctx, String path) {
        this.ctx = ctx;
        this.path = path;
        InputStream in = null;
        try {
            in = new File(path).isFile() ? new FileInputStream(path) : ctx.getAssets().open(path);
            midi = new MidiFile(in);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null)
                    in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /*
        Rows are {tick, 1 on / 0 off, note, velocity}. With a multFactor the other tracks are written
        to the cache folder as the background, every tempo multiplied by it. A song without notes is
        flagged in Global.ERROR_INFO and, for a downloaded song, reported.
    * */
    public Song getSongForTrack(int track, Double multFactor) {
        ArrayList<int[]> notes = new ArrayList<>();
        int program = -1;
        long tempo = DEFAULT_MPQN;
        File background = null;

        if (midi != null && track >= 0 && track < midi.getTracks().size()) {
            for (MidiEvent e : midi.getTracks().get(track).getEvents()) {
                if (e instanceof NoteOn) {
                    NoteOn on = (NoteOn) e;
                    // A NoteOn with velocity 0 is stored as an off row, since MIDI treats it as a
                    // note release.
                    notes.add(new int[]{(int) e.getTick(), on.getVelocity() > 0 ? 1 : 0, on.getNoteValue(), on.getVelocity()});
                } else if (e instanceof NoteOff) {
                    NoteOff off = (NoteOff) e;
                    notes.add(new int[]{(int) e.getTick(), 0, off.getNoteValue(), off.getVelocity()});
                } else if (e instanceof ProgramChange && program == -1) {
                    program = ((ProgramChange) e).getProgramNumber();
                }
            }
            // The tempo comes from all tracks, not only the chosen one: the earliest first tempo
            // wins.
            Tempo first = findFirstTempo();
            if (first != null)
                tempo = first.getMpqn();
        }

        if (notes.isEmpty()) {
            Global.ERROR_INFO = new Pair<>(true, path);
            if (Global.ERROR_ID != -1)
                AutoReport.autoReport(Global.ERROR_ID, ctx);
        } else if (multFactor != null) {
            background = writeBackground(track, multFactor);
        }

        // Without a program change, program 0 is used.
        return new Song(Math.max(program, 0), tempo, notes,
                background, midi != null ? midi.getResolution() : DEFAULT_RESOLUTION);
    }

    /* (program, track index) of each track holding notes; the program is the track's first, or 0. */
    public ArrayList<Pair<Integer, Integer>> getTracksProgramsAndPosition() {
        ArrayList<Pair<Integer, Integer>> programs = new ArrayList<>();
        if (midi == null)
            return programs;
        for (int i = 0; i < midi.getTracks().size(); i++) {
            MidiTrack track = midi.getTracks().get(i);
            if (hasNotes(track)) {
                int program = 0;
                for (MidiEvent e : track.getEvents()) {
                    if (e instanceof ProgramChange) {
                        program = ((ProgramChange) e).getProgramNumber();
                        break;
                    }
                }
                programs.add(new Pair<>(program, i));
            }
        }
        return programs;
    }

    /**
     * Later tracks shift down by one, so indexes from getTracksProgramsAndPosition no longer match
     * after this call.
     */
    public void removeTrack(int index) {
        if (midi != null)
            midi.getTracks().remove(index);
    }

    public boolean writeToFile(File output) {
        if (midi == null)
            return false;
        try {
            midi.writeToFile(output);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private Tempo findFirstTempo() {
        Tempo first = null;
        for (MidiTrack track : midi.getTracks()) {
            for (MidiEvent e : track.getEvents()) {
                if (e instanceof Tempo) {
                    // Only each track's first tempo is looked at. Among those the lowest tick
                    // wins, and tracks without a tempo are skipped.
                    if (first == null || e.getTick() < first.getTick())
                        first = (Tempo) e;
                    break;
                }
            }
        }
        return first;
    }

    private static boolean hasNotes(MidiTrack track) {
        for (MidiEvent e : track.getEvents()) {
            if (e instanceof NoteOn)
                return true;
        }
        return false;
    }

    /*
        All tracks but the chosen one, with the tempos scaled; a chosen track 0 still gives its meta
        events, which hold the tempo map. Null when no other track has notes or the write fails.
    * */
    private File writeBackground(int chosen, double multFactor) {
        ArrayList<MidiTrack> tracks = new ArrayList<>();
        boolean anyNotes = false;
        for (int i = 0; i < midi.getTracks().size(); i++) {
            MidiTrack source = midi.getTracks().get(i);
            // Track 0 is kept even when chosen, so the background keeps its meta events.
            if (i == chosen && i != 0)
                continue;
            // Notes in the chosen track never count towards anyNotes.
            anyNotes |= i != chosen && hasNotes(source);
            MidiTrack copy = new MidiTrack();
            for (MidiEvent e : source.getEvents()) {
                // Example: multFactor 2 turns 500000 into 1000000 microseconds per quarter, half
                // the speed. The value is capped at 0xFFFFFF, the largest a three-byte tempo
                // holds.
                if (e instanceof Tempo)
                    copy.insertEvent(new Tempo(e.getTick(), (int) Math.min(0xFFFFFF, Math.round(((Tempo) e).getMpqn() * multFactor))));
                else if (i != chosen || (e.getData()[0] & 0xFF) >= 0xF0)
                    copy.insertEvent(e);
            }
            // The copy keeps the source track's end tick.
            copy.setEndTick(source.getEndTick());
            tracks.add(copy);
        }
        if (!anyNotes)
            return null;

        // The same file every call, so a new background overwrites the last one.
        File output = new File(ctx.getCacheDir(), BACKGROUND_FILE_NAME);
        try {
            new MidiFile(midi.getResolution(), tracks).writeToFile(output);
            return output;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
