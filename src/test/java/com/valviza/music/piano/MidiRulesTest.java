/*
 * Checks the MIDI layer the piano reads and writes. It covers MidiFile and MidiTrack round trips
 * through a cache file, and MidiEditor splitting a bundled song into a track song and a background
 * file. It also covers SongLoader choosing which track becomes the playable song from the path it
 * is given. Each test builds or reads a file, then compares ticks, programs, tempos or note rows.
 * Note order is compared as "on N"/"off N" strings, built either by rows here or by
 * RecordingTest.notes.
 */
package com.valviza.music.piano;

import android.content.Context;
import android.util.Pair;

import com.valviza.music.piano.globals.Global;
import com.valviza.music.piano.utils.midiprocessor.MidiEditor;
import com.valviza.music.piano.utils.midiprocessor.midilib.MidiFile;
import com.valviza.music.piano.utils.midiprocessor.midilib.MidiTrack;
import com.valviza.music.piano.utils.midiprocessor.midilib.event.MidiEvent;
import com.valviza.music.piano.utils.midiprocessor.midilib.event.NoteOff;
import com.valviza.music.piano.utils.midiprocessor.midilib.event.NoteOn;
import com.valviza.music.piano.utils.midiprocessor.midilib.event.ProgramChange;
import com.valviza.music.piano.utils.midiprocessor.midilib.event.meta.Tempo;
import com.valviza.music.piano.utils.songloader.Song;
import com.valviza.music.piano.utils.songloader.SongLoader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MidiRulesTest extends PianoTestBase {

    /**
     * Asset path of a bundled song; the editor and loader tests below assert its track pairs,
     * programs, tempo and resolution, so replacing the asset changes those expectations.
     */
    private static final String TWINKLE = "songs/veryeasy/1_0_1-Twinkle Twinkle Little Star.mid";

    private static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Parses the whole file into a MidiFile and closes the stream in finally, so a parse failure
     * still releases the file.
     */
    private static MidiFile read(File file) throws Exception {
        FileInputStream in = new FileInputStream(file);
        try {
            return new MidiFile(in);
        } finally {
            in.close();
        }
    }

    /**
     * Flattens a song's note rows into "on N" or "off N" strings, taking column 1 as the on flag
     * (1 means on) and column 2 as the note. Songs from different loaders therefore compare by
     * note order alone, ignoring ticks and velocities.
     */
    private static List<String> rows(Song song) {
        List<String> result = new ArrayList<>();
        for (int[] row : song.notes)
            result.add((row[1] == 1 ? "on " : "off ") + row[2]);
        return result;
    }

    /** A tempo track (mpqn 600000), then one track per note, each with its own program. */
    private static File write(File file, int... notes) throws Exception {
        // Track 0 holds only the tempo; every later track holds one note lasting 480 ticks, one
        // quarter note at the 480 resolution written below.
        ArrayList<MidiTrack> tracks = new ArrayList<>();
        tracks.add(new MidiTrack());
        tracks.get(0).insertEvent(new Tempo(0, 600000));
        for (int note : notes) {
            MidiTrack track = new MidiTrack();
            // The program is note minus 50 (60 gives 10, 64 gives 14), so every note track carries
            // a distinct program.
            track.insertEvent(new ProgramChange(0, 1, note - 50));
            track.insertEvent(new NoteOn(0, 1, note, 90));
            track.insertEvent(new NoteOff(480, 1, note, 0));
            tracks.add(track);
        }
        new MidiFile(480, tracks).writeToFile(file);
        return file;
    }

    @Test
    public void midiFilesReadBackInTickOrderAndAnEmptyTakeHasSizeThree() throws Exception {
        MidiTrack tempo = new MidiTrack();
        Tempo t = new Tempo();
        t.setMpqn(600000);
        tempo.insertEvent(t);
        MidiTrack notes = new MidiTrack();
        notes.insertEvent(new ProgramChange(0, 1, 5));
        // The test name calls this track an empty take; its size is checked right after the
        // program change, before any note goes in.
        assertEquals(3, notes.getSize());
        // Events go in out of tick order and with a far tick of 3000000; the read-back below
        // expects them sorted by tick with the program change still first.
        notes.insertEvent(new NoteOn(960, 1, 64, 90));
        notes.insertEvent(new NoteOff(3000000, 1, 64, 0));
        notes.insertEvent(new NoteOn(100, 1, 60, 90));
        notes.insertEvent(new NoteOff(700, 1, 60, 0));
        File file = new File(ctx().getCacheDir(), "roundtrip.mid");
        new MidiFile(960, new ArrayList<>(Arrays.asList(tempo, notes))).writeToFile(file);

        MidiFile back = read(file);
        assertEquals(960, back.getResolution());
        assertEquals(2, back.getTracks().size());
        assertEquals(600000, ((Tempo) back.getTracks().get(0).getEvents().get(0)).getMpqn());
        List<Long> ticks = new ArrayList<>();
        for (MidiEvent e : back.getTracks().get(1).getEvents())
            ticks.add(e.getTick());
        assertEquals(Arrays.asList(0L, 100L, 700L, 960L, 3000000L), ticks);
        assertEquals(5, ((ProgramChange) back.getTracks().get(1).getEvents().get(0)).getProgramNumber());
        // Note 60 (ticks 100 to 700) comes before note 64 (960 onward) because of their ticks, not
        // their insertion order.
        assertEquals(Arrays.asList("on 60", "off 60", "on 64", "off 64"), RecordingTest.notes(file));

        // Format 0 with running status, a NoteOn of velocity 0 and a meta event between notes.
        byte[] format0 = {'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 0, 0, 1, 0, 96, 'M', 'T', 'r', 'k', 0, 0, 0, 23,
                0, (byte) 0x90, 60, 64, 0, 62, 64, 96, 60, 0, 0, (byte) 0xFF, 3, 1, 'A', 0, (byte) 0x80, 62, 0, 0, (byte) 0xFF, 0x2F, 0};
        // Parsed straight from memory, then written back to the cache file, so the expected note
        // order is checked on what writeToFile produces from the parsed events.
        MidiFile song = new MidiFile(new ByteArrayInputStream(format0));
        assertEquals(96, song.getResolution());
        song.writeToFile(file);
        assertEquals(Arrays.asList("on 60", "on 62", "off 60", "off 62"), RecordingTest.notes(file));
    }

    @Test
    public void editorGivesTrackSongBackgroundAndRemovesTracks() throws Exception {
        MidiEditor editor = new MidiEditor(ctx(), TWINKLE);
        // One pair per track; the first value matches the instrumentTag of that track's song, as
        // 32 for track 2 below shows.
        assertEquals(Arrays.asList(new Pair<>(0, 1), new Pair<>(32, 2)), editor.getTracksProgramsAndPosition());
        // With a null second argument no background file is made.
        assertNull(editor.getSongForTrack(2, null).background);

        // With 2.0 the song itself keeps tempo 500000 while its background is written at 1000000,
        // the tempo times 2.0.
        Song song = editor.getSongForTrack(2, 2.0);
        assertEquals(32, song.instrumentTag);
        assertEquals(500000, song.tempo);
        assertEquals(480, song.resolution);
        // Column 1 is the on flag and column 2 the note: note 48 starts in the first row and ends
        // in the second; column 0 must never decrease, as the loop below checks.
        assertArrayEquals(new int[]{0, 1, 48, 70}, song.notes.get(0));
        assertArrayEquals(new int[]{936, 0, 48, 64}, song.notes.get(1));
        for (int i = 1; i < song.notes.size(); i++)
            assertTrue(song.notes.get(i - 1)[0] <= song.notes.get(i)[0]);
        MidiFile background = read(song.background);
        assertEquals(1000000, ((Tempo) background.getTracks().get(0).getEvents().get(0)).getMpqn());
        // The background holds exactly the notes of track 1's song, in the same order.
        assertEquals(rows(editor.getSongForTrack(1, null)), RecordingTest.notes(song.background));

        // After removing track 2, the rewritten file read by a fresh editor keeps only the first
        // pair.
        editor.removeTrack(2);
        File edited = new File(ctx().getCacheDir(), "edited.mid");
        assertTrue(editor.writeToFile(edited));
        assertEquals(Arrays.asList(new Pair<>(0, 1)), new MidiEditor(ctx(), edited.getPath()).getTracksProgramsAndPosition());
    }

    @Test
    public void unreadableSongIsEmptyAndFlaggedWithItsPath() throws Exception {
        File dir = new File(ctx().getFilesDir(), Global.DOWNLOAD_MIDI_DIRECTORY);
        dir.mkdirs();
        File broken = new File(dir, "Broken#7.mid");
        FileOutputStream out = new FileOutputStream(broken);
        out.write("not a song".getBytes());
        out.close();
        // ERROR_INFO is a shared static, so it is reset first; the assertion then sees only the
        // flag and path set by this load.
        Global.ERROR_INFO = new Pair<>(false, null);
        // A plain-text file in the downloads folder must load as a song with an empty note list
        // rather than throw.
        Song song = SongLoader.loadSong(ctx(), broken.getPath(), 1.0, 1);
        assertTrue(song.notes.isEmpty());
        assertEquals(new Pair<>(true, broken.getPath()), Global.ERROR_INFO);
    }

    @Test
    public void songLoaderPicksTheTrackByPathKindAndReadsBpb() throws Exception {
        File files = ctx().getFilesDir();
        // The same three-note file under three paths, always loaded with 3: a record take must
        // give the first note track (60), a download the last (64) and the level-named file the
        // middle one (62).
        File record = write(new File(files, Global.RECORD_FILE_DIRECTORY + "/take.mid"), 60, 62, 64);
        File download = write(new File(files, Global.DOWNLOAD_MIDI_DIRECTORY + "/Song#3.mid"), 60, 62, 64);
        File level = write(new File(files, "4_0_2-Level.mid"), 60, 62, 64);
        assertEquals(Arrays.asList("on 60", "off 60"), rows(SongLoader.loadSong(ctx(), record.getPath(), null, 3)));
        assertEquals(Arrays.asList("on 64", "off 64"), rows(SongLoader.loadSong(ctx(), download.getPath(), null, 3)));
        assertEquals(Arrays.asList("on 62", "off 62"), rows(SongLoader.loadSong(ctx(), level.getPath(), null, 3)));
        // For the bundled song, loading with 2 must give the same rows as the editor's track 1.
        assertEquals(rows(new MidiEditor(ctx(), TWINKLE).getSongForTrack(1, null)), rows(SongLoader.loadSong(ctx(), TWINKLE, null, 2)));

        // A .bpb asset; the test pins its tag, tempo, resolution, its 68 rows and its first and
        // last rows.
        Song bpb = SongLoader.loadSong(ctx(), "songs/veryeasy/3_40_1-Hot Cross Buns.bpb", null, 0);
        assertEquals(0, bpb.instrumentTag);
        assertEquals(500000, bpb.tempo);
        assertEquals(480, bpb.resolution);
        assertEquals(68, bpb.notes.size());
        assertArrayEquals(new int[]{0, 1, 64, 100}, bpb.notes.get(0));
        assertArrayEquals(new int[]{15336, 0, 60, 0}, bpb.notes.get(67));
    }
}
