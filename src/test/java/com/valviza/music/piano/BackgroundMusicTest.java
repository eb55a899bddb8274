/*
 * Robolectric tests of the background music screen: playing a song copies its MIDI file into the
 * background music folder and plays it in a loop until the toolbar button stops it, and editing a
 * song first drops the tracks that were switched off from the copy. The copy is checked by reading
 * it back with MidiFile and listing the ProgramChange numbers found in all tracks. The looping
 * player is read from the activity's private backgroundMP field. Both tests go through openMusic,
 * which waits until the list has rows, and through waitForMusic, which waits until the screen has
 * closed and the player is running.
 */
package com.valviza.music.piano;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valviza.music.piano.activities.piano.PianoActivity;
import com.valviza.music.piano.globals.Global;
import com.valviza.music.piano.utils.midiprocessor.midilib.MidiFile;
import com.valviza.music.piano.utils.midiprocessor.midilib.MidiTrack;
import com.valviza.music.piano.utils.midiprocessor.midilib.event.MidiEvent;
import com.valviza.music.piano.utils.midiprocessor.midilib.event.ProgramChange;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BackgroundMusicTest extends PianoTestBase {

    /**
     * The copied file's base name; the .mid suffix is added where it is used.
     */
    private static final String TWINKLE = "1_0_1-Twinkle Twinkle Little Star";

    private static RecyclerView openMusic(PianoActivity a) throws Exception {
        click(a.findViewById(R.id.toolbar_background_music_btn));
        // The background music screen is the fragment tagged 1004, and its list is ready once a
        // layout pass has finished with at least one row.
        RecyclerView list = (RecyclerView) shown(a, "1004").getView().findViewById(R.id.pick_background_music_fragment_list_rv);
        waitFor(() -> !list.isLayoutRequested() && list.getChildCount() > 0);
        return list;
    }

    /** Waits until the keyboard is back with the background player looping. */
    private static ShadowMediaPlayer waitForMusic(PianoActivity a) throws Exception {
        // Both conditions are needed, so the asserts below run only after the screen has gone and
        // a player exists.
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("1004") == null
                && ReflectionHelpers.getField(a, "backgroundMP") != null);
        MediaPlayer player = ReflectionHelpers.getField(a, "backgroundMP");
        assertTrue(player.isLooping());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        return shadowOf(player);
    }

    /**
     * Program numbers are listed in track order, then event order; a file without program changes
     * gives an empty list.
     */
    private static List<Integer> programs(File midi) throws Exception {
        List<Integer> programs = new ArrayList<>();
        try (FileInputStream in = new FileInputStream(midi)) {
            for (MidiTrack track : new MidiFile(in).getTracks())
                for (MidiEvent e : track.getEvents())
                    if (e instanceof ProgramChange)
                        programs.add(((ProgramChange) e).getProgramNumber());
        }
        return programs;
    }

    @Test
    public void playedSongIsCopiedAndLoopsUntilMusicButtonStopsIt() throws Exception {
        PianoActivity a = startPiano();
        // Left before its list has loaded, the screen does not leave its loading dialog behind.
        a.findViewById(R.id.toolbar_background_music_btn).performClick();
        // Running the transactions at once shows the screen and its loading dialog before it is
        // left.
        a.getSupportFragmentManager().executePendingTransactions();
        Dialog loading = ShadowDialog.getLatestDialog();
        backAtOnce(a);
        // Idling lets queued loading work finish after the screen is gone, so the check covers a
        // late result as well.
        idle(500);
        assertFalse(loading.isShowing());

        // A song placed in the download folder appears after all the bundled songs, last in the
        // expected rows.
        addSong(a, Global.DOWNLOAD_MIDI_DIRECTORY, "Amazing Grace", "Amazing Grace#1");
        RecyclerView list = openMusic(a);
        waitForRows(list, R.id.entry_pick_background_music_song_namt_tv, "Twinkle Twinkle Little Star", "Mary Had a Little Lamb",
                "Ode to Joy", "Frere Jacques", "Jingle Bells", "Minuet in G", "Fur Elise", "Canon in D", "Greensleeves", "Amazing Grace");
        click(row(list, "Twinkle Twinkle Little Star").findViewById(R.id.entry_pick_background_music_play_ib));

        ShadowMediaPlayer player = waitForMusic(a);
        File copy = new File(a.getFilesDir(), Global.BACKGROUND_MUSIC_DIRECTORY + "/" + TWINKLE + ".mid");
        // The played copy keeps both tracks, so both program numbers, 0 and then 32, are found.
        assertEquals("[0, 32]", programs(copy).toString());
        click(a.findViewById(R.id.toolbar_background_music_btn));
        // A second press of the music button stops the player and leaves it idle.
        assertEquals(ShadowMediaPlayer.State.IDLE, player.getState());
    }

    @Test
    public void editedSongIsCopiedWithoutSwitchedOffTrackAndPlayed() throws Exception {
        PianoActivity a = startPiano();
        RecyclerView list = openMusic(a);
        waitFor(() -> row(list, "Twinkle Twinkle Little Star") != null);
        click(row(list, "Twinkle Twinkle Little Star").findViewById(R.id.entry_pick_background_music_edit_ib));
        View edit = dialog(a, Global.EDIT_TAG);
        RecyclerView tracks = (RecyclerView) edit.findViewById(R.id.edit_background_music_dialog_tracks_rv);
        // This song has two tracks, so exactly two rows are laid out, labelled with their
        // instruments.
        waitFor(() -> !tracks.isLayoutRequested() && tracks.getChildCount() == 2);
        assertEquals("[Acoustic Bass, Acoustic Grand Piano]", names(tracks, R.id.entry_edit_background_music_btn).toString());
        // Clicking a track's button switches it off; after done, the copy holds only the piano
        // track, with program 0.
        click(row(tracks, "Acoustic Bass").findViewById(R.id.entry_edit_background_music_btn));
        click(edit.findViewById(R.id.edit_background_music_dialog_done_btn));

        waitForMusic(a);
        File copy = new File(a.getFilesDir(), Global.BACKGROUND_MUSIC_DIRECTORY + "/" + TWINKLE + ".mid");
        assertEquals("[0]", programs(copy).toString());
    }
}
