/*
 * Robolectric tests of recording from the toolbar and of the playback list. tap sends a touch down
 * and a touch up at the centre of a white key. take wraps a Runnable between two clicks of the
 * record toggle, then reads the single saved file back with the MIDI library as "on"/"off"
 * strings. take deletes that file afterwards, so the next take again finds exactly one file.
 * Playback checks capture each MediaPlayer the app creates and look at its shadow state.
 */
package com.valviza.music.piano;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.valviza.music.piano.activities.piano.PianoActivity;
import com.valviza.music.piano.globals.Global;
import com.valviza.music.piano.utils.midiprocessor.midilib.MidiFile;
import com.valviza.music.piano.utils.midiprocessor.midilib.MidiTrack;
import com.valviza.music.piano.utils.midiprocessor.midilib.event.MidiEvent;
import com.valviza.music.piano.utils.midiprocessor.midilib.event.NoteOff;
import com.valviza.music.piano.utils.midiprocessor.midilib.event.NoteOn;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RecordingTest extends PianoTestBase {

    /**
     * Lies under the app's files folder. It may not exist before the first save, which is why
     * listFiles can return null.
     */
    static File records(PianoActivity activity) {
        return new File(activity.getFilesDir(), Global.RECORD_FILE_DIRECTORY);
    }

    /** Taps the white key drawn at index i of the visible ones (14 by default). */
    static void tap(PianoActivity activity, int i, int visible) {
        View keyboard = activity.findViewById(R.id.piano_activity_keyboard);
        // Worked example: with a keyboard 1400 wide and 14 keys visible, i = 7 gives x = 7.5 * 100
        // = 750. y is 10 pixels above the bottom edge.
        float x = (i + 0.5f) * keyboard.getWidth() / visible, y = keyboard.getHeight() - 10;
        touch(keyboard, MotionEvent.ACTION_DOWN, x, y);
        touch(keyboard, MotionEvent.ACTION_UP, x, y);
    }

    /** The note events of a file's tracks in tick order: "on 60", "off 60" (a NoteOn of velocity 0 is an off). */
    static List<String> notes(File file) throws Exception {
        // The stream is closed before the tracks are read, so the MidiFile constructor must
        // already have parsed it.
        FileInputStream in = new FileInputStream(file);
        MidiFile midi = new MidiFile(in);
        in.close();
        List<String> result = new ArrayList<>();
        // Events are listed track after track, each track in its stored order. Events other than
        // notes are skipped.
        for (MidiTrack track : midi.getTracks())
            for (MidiEvent e : track.getEvents()) {
                if (e instanceof NoteOn)
                    result.add((((NoteOn) e).getVelocity() > 0 ? "on " : "off ") + ((NoteOn) e).getNoteValue());
                else if (e instanceof NoteOff)
                    result.add("off " + ((NoteOff) e).getNoteValue());
            }
        return result;
    }

    /** Records a take through the toolbar and returns its notes; the file is removed after reading. */
    static List<String> take(PianoActivity activity, Runnable playing) throws Exception {
        // The same button starts and stops a take.
        View record = activity.findViewById(R.id.toolbar_toogle_record_btn);
        click(record);
        playing.run();
        click(record);
        File[] files = records(activity).listFiles();
        // Requires exactly one saved file, which is why every take deletes its file before
        // returning.
        assertEquals(1, files.length);
        List<String> notes = notes(files[0]);
        assertTrue(files[0].delete());
        return notes;
    }

    @Test
    public void takeWithPauseIsSavedAsMidiAndEmptyTakeIsNot() throws Exception {
        final PianoActivity activity = startPiano();
        View record = activity.findViewById(R.id.toolbar_toogle_record_btn);
        click(record);
        click(record);
        File[] none = records(activity).listFiles();
        assertTrue(none == null || none.length == 0);

        final View pause = activity.findViewById(R.id.toolbar_pause_record_btn);
        List<String> notes = take(activity, () -> {
            tap(activity, 7, 14);
            click(pause);
            tap(activity, 8, 14);
            click(pause);
            tap(activity, 9, 14);
            // A key held while pausing ends its note at the pause.
            View keyboard = activity.findViewById(R.id.piano_activity_keyboard);
            // Index 10.5 is the centre of key 10, the same x that tap would use.
            float x = 10.5f * keyboard.getWidth() / 14, y = keyboard.getHeight() - 10;
            touch(keyboard, MotionEvent.ACTION_DOWN, x, y);
            click(pause);
            touch(keyboard, MotionEvent.ACTION_UP, x, y);
        });
        assertEquals(Arrays.asList("on 60", "off 60", "on 64", "off 64", "on 65", "off 65"), notes);
    }

    @Test
    public void recordsArePlayedStoppedAndDeletedAfterConfirming() throws Exception {
        final PianoActivity activity = startPiano();
        File dir = records(activity);
        dir.mkdirs();
        for (String name : new String[]{"first.mid", "second.mid", "notes.txt"})
            assertTrue(new File(dir, name).createNewFile());

        click(activity.findViewById(R.id.toolbar_playback_btn));
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.playback_player_fragment_tracks_rv);
        // Waits for the adapter to be set as well, because the row count is only meaningful once
        // it exists.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
        View row = list.getChildAt(0);
        String name = ((TextView) row.findViewById(R.id.entry_playback_player_song_name_tv)).getText().toString();
        assertTrue(name.equals("first") || name.equals("second"));
        screenshot(activity.getWindow().getDecorView(), "playback");

        final MediaPlayer[] player = new MediaPlayer[1];
        // Keeps the last MediaPlayer created, so the test can check the one that play made.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = created);
        TextView play = (TextView) row.findViewById(R.id.entry_playback_player_play_btn);
        click(play);
        assertEquals(activity.getString(R.string.stop), play.getText().toString());
        assertTrue(player[0].isPlaying());
        click(play);
        assertEquals(activity.getString(R.string.play), play.getText().toString());
        // END means the player was released on stop, not only paused.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player[0]).getState());
        // A track the player cannot read leaves the button on play, and that player released too.
        ShadowMediaPlayer.setMediaInfoProvider(source -> null);
        click(play);
        assertEquals(activity.getString(R.string.play), play.getText().toString());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player[0]).getState());

        click(row.findViewById(R.id.entry_playback_player_delete_btn));
        DialogFragment ask = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DeleteSongDialog");
        Dialog dialog = ask.getDialog();
        // The question is built from two strings with the track name and single spaces between
        // them.
        assertEquals(activity.getString(R.string.delete_song_info1) + " " + name + " " + activity.getString(R.string.delete_song_info2),
                ((TextView) dialog.findViewById(R.id.buy_dialog_question_tv)).getText().toString());
        screenshot(dialog.getWindow().getDecorView(), "delete-record");
        click(dialog.findViewById(R.id.buy_dialog_yes_btn));
        // Only the deleted record's row goes. The other .mid file keeps its row.
        waitFor(() -> list.getChildCount() == 1);
        assertFalse(new File(dir, name + Global.MIDI_NOTES_EXTENSION).exists());
        assertFalse(dialog.isShowing());
    }
}
