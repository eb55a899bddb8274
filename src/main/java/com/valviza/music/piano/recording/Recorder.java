/*
 * Records piano key presses into a two-track MIDI sequence and, when recording stops, writes it as
 * a file in the app's private storage. startRecording builds a tempo track and a notes track and
 * stamps the start time. recordPressed and recordUnpressed then add NoteOn and NoteOff events,
 * timed in milliseconds since the start, and keep a map from touch pointer to the key that is
 * still held. togglePause closes the held notes and moves startTime forward by the paused span, so
 * a pause leaves no gap in the timeline. Changes to the held-key map are guarded by the shared
 * Global.KEY_PRESS_BLOCKED flag, and startRecording must run first because the tracks and maps
 * stay null until it does.
 */
package com.valviza.music.piano.recording;

import android.content.Context;

import com.valviza.music.piano.globals.Global;
import com.valviza.music.piano.instruments.midi.MidiNotes;
import com.valviza.music.piano.utils.midiprocessor.midilib.MidiFile;
import com.valviza.music.piano.utils.midiprocessor.midilib.MidiTrack;
import com.valviza.music.piano.utils.midiprocessor.midilib.event.NoteOff;
import com.valviza.music.piano.utils.midiprocessor.midilib.event.NoteOn;
import com.valviza.music.piano.utils.midiprocessor.midilib.event.ProgramChange;
import com.valviza.music.piano.utils.midiprocessor.midilib.event.meta.Tempo;
import com.valviza.music.piano.utils.midiprocessor.midilib.event.meta.TimeSignature;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class Recorder {

    Context ctx;
    MidiTrack notesTrack;
    MidiTrack tempoTrack;
    private boolean isRecording;
    /**
     * An event is recorded only while isRecording is true and isPaused is false.
     */
    private boolean isPaused = true;
    /**
     * startTime is the wall-clock millisecond at the start, moved forward by each pause. While
     * paused, pauseTime holds the moment the pause began; after a resume it holds the pause
     * length.
     */
    private long startTime = 0L;
    private long inputTime = 0L;
    private long pauseTime = 0L;
    /**
     * Maps a touch pointer id to the key position it pressed, for notes that have a NoteOn but no
     * NoteOff yet.
     */
    private HashMap<Integer, Integer> keys;
    private HashMap<Integer, Integer> keysToRemove;

    public Recorder(Context context){
        ctx = context;
    }

    public void startRecording(int program){
        tempoTrack = new MidiTrack();

        // Create a TimeSignature event for the tempo track
        TimeSignature ts = new TimeSignature();
        // Four beats per bar, a quarter note as the beat, 24 MIDI clocks per metronome click and 8
        // thirty-second notes per quarter.
        ts.setTimeSignature(4, 4, 24, 8);

        // Create a tempo event
        Tempo t = new Tempo();
        // 500000 microseconds per quarter note, which is 120 beats per minute.
        t.setMpqn(500000);

        tempoTrack.insertEvent(ts);
        tempoTrack.insertEvent(t);

        notesTrack = new MidiTrack();

        // Add a program change event
        ProgramChange prch = new ProgramChange(0L, 1, program);
        notesTrack.insertEvent(prch);

        isRecording = true;
        isPaused = false;
        keys = new HashMap<>();
        keysToRemove = new HashMap<>();
        startTime = System.currentTimeMillis();
    }

    public void stopRecording(){
        // The flag is set first so that recordUnpressed, called inside the loop, skips its own
        // keys.remove and the map is not changed while it is being iterated. A NoteOff is written
        // at the stop time for each held key.
        Global.KEY_PRESS_BLOCKED = true;
        for (int i : keys.keySet()) {
            recordUnpressed(i, keys.get(i));
        }

        for (int i: keysToRemove.keySet()) {
            if (keys.containsKey(i))
                keys.remove(i);
        }

        keysToRemove.clear();
        keys.clear();
        Global.KEY_PRESS_BLOCKED = false;
        isRecording = false;

        try {
            // A file is written only when the notes track size is not 3; otherwise the recording
            // is dropped without saving.
            if(notesTrack.getSize() != 3) {
                ArrayList<MidiTrack> tracks = new ArrayList<>();
                tracks.add(tempoTrack);
                tracks.add(notesTrack);
                // 480 ticks per quarter note; the millisecond offsets of the events are used
                // directly as ticks.
                MidiFile midi = new MidiFile(480, tracks);
                SimpleDateFormat sdf = new SimpleDateFormat(Global.RECORD_FILE_NAME_PATTERN);
                // The file name is the current date formatted with RECORD_FILE_NAME_PATTERN plus
                // MIDI_NOTES_EXTENSION, in RECORD_FILE_DIRECTORY under getFilesDir.
                File output = new File(ctx.getFilesDir().getPath() + File.separator + Global.RECORD_FILE_DIRECTORY, sdf.format(new Date()) + Global.MIDI_NOTES_EXTENSION);
                midi.writeToFile(output);
            }
        } catch(Exception e)
        {
            // Build or write failures are printed and swallowed, so the caller is not told when
            // nothing was saved.
            e.printStackTrace();
        }
    }

    public void togglePause(){
        // The pause state flips only while recording, but the timing code below runs in either
        // case.
        if(isRecording()) {
            isPaused = !isPaused;
        }
        if(isPaused) {
            // If another map update holds the flag, the held keys are left open and only the pause
            // time is taken.
            if (!Global.KEY_PRESS_BLOCKED) {
                Global.KEY_PRESS_BLOCKED = true;
                // The held keys are released while still unpaused, so their notes end here.
                isPaused = false;
                for (int i : keys.keySet()) {
                    recordUnpressed(i, keys.get(i));
                }
                isPaused = true;
                keys.clear();
                Global.KEY_PRESS_BLOCKED = false;
            }

            pauseTime = System.currentTimeMillis();
        } else {
            // Example: a pause starts at 10000 and resumes at 13000, so 3000 is added to
            // startTime. A press at 14000 with an original startTime of 1000 is then stamped 10000
            // rather than 13000.
            pauseTime = System.currentTimeMillis() - pauseTime;
            startTime += pauseTime;
        }
    }

    public void recordPressed(int pointer, int key){
        if(!isPaused && isRecording) {
            inputTime = System.currentTimeMillis();
            // Channel 1, velocity 98. MidiNotes maps the key position to a note number.
            notesTrack.insertEvent(new NoteOn(inputTime - startTime, 1, MidiNotes.getNoteForPosition(key),98));

            // The NoteOn is written even when the flag is taken; only the pointer tracking is
            // skipped.
            if(!Global.KEY_PRESS_BLOCKED) {
                Global.KEY_PRESS_BLOCKED = true;
                keys.put(pointer, key);
                Global.KEY_PRESS_BLOCKED = false;
            }
        }
    }

    public void recordUnpressed(int pointer, int key){
        if(!isPaused && isRecording) {
            inputTime = System.currentTimeMillis();
            // Uses the same channel, velocity and note mapping as recordPressed, so it ends the
            // note that recordPressed began.
            notesTrack.insertEvent(new NoteOff(inputTime - startTime, 1, MidiNotes.getNoteForPosition(key),98));

            if(!Global.KEY_PRESS_BLOCKED) {
                Global.KEY_PRESS_BLOCKED = true;
                if(keys.containsKey(pointer))
                    keys.remove(pointer);
                Global.KEY_PRESS_BLOCKED = false;
            }
        }
    }

    public boolean isRecording(){
        return isRecording;
    }

}
