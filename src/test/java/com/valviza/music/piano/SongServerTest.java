/*
 * Tests the song search, downloads, error reports and melody line choice against a local server.
 * The server is started once per class and read back later through songServer(). startWithToken
 * waits until the app has an auth token. search types a phrase, clicks search and waits for the
 * result list and for the global loading flag to clear. downloaded puts files straight into the
 * downloads folder, named title#pageId. The tests share state: the token in ServiceGenerator,
 * Global.IS_LOADING, Global.ERROR_INFO and the server's stored reports.
 */
package com.valviza.music.piano;

import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.Gson;
import com.valviza.music.piano.activities.modes.learningmode.LearningModeActivity;
import com.valviza.music.piano.activities.modes.playmode.PlayModeActivity;
import com.valviza.music.piano.activities.piano.PianoActivity;
import com.valviza.music.piano.activities.piano.fragments.picksong.PickSongFragment;
import com.valviza.music.piano.activities.piano.fragments.picksong.adapters.DownloadSongAdapter;
import com.valviza.music.piano.globals.Global;
import com.valviza.music.piano.keyboard.Keyboard;
import com.valviza.music.piano.service.ServiceGenerator;
import com.valviza.music.piano.service.model.ExternalSong;
import com.valviza.music.piano.utils.midiprocessor.midilib.MidiFile;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Against the stand-in song server: search and download, reports, melody line.
 */
public class SongServerTest extends PianoTestBase {

    /**
     * Runs once before all tests in the class. Tests call songServer() again to read the reports
     * it has received.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        songServer();
    }

    static PianoActivity startWithToken() throws Exception {
        PianoActivity activity = startPiano();
        // No server request is made before the token exists.
        waitFor(() -> ServiceGenerator.getToken() != null);
        return activity;
    }

    private static RecyclerView search(PickSongFragment songs, String phrase) throws Exception {
        final RecyclerView list = songsList(songs);
        ((EditText) songs.getView().findViewById(R.id.pick_song_fragment_search_et)).setText(phrase);
        click(songs.getView().findViewById(R.id.pick_song_fragment_search_ib));
        // Both conditions must hold: the list shows search results and the loading flag is off.
        waitFor(() -> list.getAdapter() instanceof DownloadSongAdapter && !Global.IS_LOADING);
        return list;
    }

    /** Puts the server's song in the downloads folder as the app names it; a title it lacks gives a corrupt file. */
    private static File downloaded(PianoActivity activity, String title, int pageId) throws Exception {
        // Taken from the stubs/songs folder under the working directory. If that file is missing,
        // the bytes written are not MIDI.
        File song = new File("stubs/songs", title + ".mid");
        // Worked example: "Auld Lang Syne" with page id 2 becomes "Auld Lang Syne#2.mid". Reports
        // about it start with "2: ".
        File file = new File(activity.getFilesDir(), Global.DOWNLOAD_MIDI_DIRECTORY + "/" + title + "#" + pageId + ".mid");
        Files.write(file.toPath(), song.exists() ? Files.readAllBytes(song.toPath()) : "not a midi file".getBytes());
        return file;
    }

    /** Opens Downloads and clicks the button buttonId of its first row. */
    private static void onFirstDownload(PickSongFragment songs, int buttonId) throws Exception {
        final RecyclerView list = songsList(songs);
        click(songs.getView().findViewById(R.id.pick_song_fragment_downloads_label_ib));
        // Requires exactly one download row, so each test puts in a single file.
        waitFor(() -> rows(list, R.id.entry_pick_song_song_name_tv).size() == 1);
        click(list.getChildAt(0).findViewById(buttonId));
    }

    private static void toast(PianoActivity activity, int text) throws Exception {
        // Polls until the latest toast has this text.
        waitFor(() -> activity.getString(text).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void searchListsSongsNotYetDownloadedAndDownloadIsSavedUnderDownloads() throws Exception {
        PianoActivity activity = startWithToken();
        PickSongFragment songs = openSongsWithoutTutorial(activity);
        RecyclerView list = search(songs, "g");
        assertEquals(Arrays.asList("Amazing Grace", "Auld Lang Syne"), rows(list, R.id.entry_download_song_name_tv));

        click(list.getChildAt(0).findViewById(R.id.entry_download_btn));
        toast(activity, R.string.download_song_ok);
        File saved = new File(activity.getFilesDir(), "downloads/Amazing Grace#1.mid");
        assertEquals(4, new MidiFile(new FileInputStream(saved)).getTracks().size());

        assertEquals(Arrays.asList("Auld Lang Syne"), rows(search(songs, "g"), R.id.entry_download_song_name_tv));
        click(songs.getView().findViewById(R.id.pick_song_fragment_downloads_label_ib));
        waitFor(() -> rows(list, R.id.entry_pick_song_song_name_tv).equals(Arrays.asList("Amazing Grace")));
    }

    @Test
    public void leavingTheSongsWhileASearchOrDownloadIsUnderWayClosesTheDialogAndKeepsTheDownload() throws Exception {
        PianoActivity activity = startWithToken();
        PickSongFragment songs = openSongsWithoutTutorial(activity);
        ((EditText) songs.getView().findViewById(R.id.pick_song_fragment_search_et)).setText("g");
        songs.getView().findViewById(R.id.pick_song_fragment_search_ib).performClick();
        // Captured right after the click, before going back, so the test can check that this
        // dialog closed.
        Dialog loading = ShadowDialog.getLatestDialog();
        backAtOnce(activity);
        idle(1000);
        assertFalse(loading.isShowing());
        assertFalse(Global.IS_LOADING);

        songs = openSongsWithoutTutorial(activity);
        search(songs, "grace").getChildAt(0).findViewById(R.id.entry_download_btn).performClick();
        backAtOnce(activity);
        toast(activity, R.string.download_song_ok);
        assertTrue(new File(activity.getFilesDir(), "downloads/Amazing Grace#1.mid").exists());
    }

    @Test
    public void searchResultKeepsItsPageIdThroughAParcel() {
        // The JSON "id" becomes the page id. Rewinding the parcel to position 0 before reading is
        // needed so that createFromParcel starts at the written data.
        ExternalSong song = new Gson().fromJson("{\"id\":7,\"title\":\"Amazing Grace\"}", ExternalSong.class);
        Parcel parcel = Parcel.obtain();
        song.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ExternalSong copy = ExternalSong.CREATOR.createFromParcel(parcel);
        assertEquals(Integer.valueOf(7), copy.getPageId());
        assertEquals("Amazing Grace", copy.getTitle());
    }

    @Test
    public void searchWithoutMatchShowsNoResults() throws Exception {
        PianoActivity activity = startWithToken();
        search(openSongsWithoutTutorial(activity), "no such song");
        toast(activity, R.string.noresults);
    }

    @Test
    public void staleTokenIsRenewedSilentlyAndTheNextSearchWorks() throws Exception {
        PianoActivity activity = startWithToken();
        PickSongFragment songs = openSongsWithoutTutorial(activity);
        ServiceGenerator.setToken("stale");
        assertEquals(0, rows(search(songs, "g"), R.id.entry_download_song_name_tv).size());
        waitFor(() -> ServiceGenerator.getToken() != null && !ServiceGenerator.getToken().equals("stale"));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(2, rows(search(songs, "g"), R.id.entry_download_song_name_tv).size());
    }

    @Test
    public void downloadTitledOutsideTheDownloadsFolderIsNotWritten() throws Exception {
        PianoActivity activity = startWithToken();
        // "../Escaped" would resolve to a path outside downloads. It gives the error toast, no
        // file in the files folder and an empty downloads folder.
        openSongsWithoutTutorial(activity).onDownloadClicked(1, "../Escaped");
        toast(activity, R.string.download_song_error);
        assertFalse(new File(activity.getFilesDir(), "Escaped#1.mid").exists());
        assertEquals(0, new File(activity.getFilesDir(), Global.DOWNLOAD_MIDI_DIRECTORY).list().length);
    }

    @Test
    public void reportButtonSendsTheTypedMessageToTheServer() throws Exception {
        PianoActivity activity = startWithToken();
        downloaded(activity, "Auld Lang Syne", 2);
        onFirstDownload(openSongsWithoutTutorial(activity), R.id.entry_pick_song_error_btn);
        View report = dialog(activity, "ReportDialog");
        ((EditText) report.findViewById(R.id.error_dialog_message_et)).setText("Wrong notes in bar 3");
        screenshot(report, "report");
        click(report.findViewById(R.id.error_dialog_yes_btn));
        waitFor(() -> songServer().reports().contains("2: Wrong notes in bar 3"));
        assertEquals(activity.getString(R.string.error_reported), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unloadableDownloadIsReportedAutomaticallyAndRemovedWhenSongsResume() throws Exception {
        PianoActivity activity = startWithToken();
        File bad = downloaded(activity, "Bad", 77);
        onFirstDownload(openSongsWithoutTutorial(activity), R.id.entry_pick_song_play_mode_ib);
        // Its melody lines cannot be read: Done reports it and removes it.
        click(dialog(activity, Global.CHOOSE_TAG).findViewById(R.id.edit_background_music_dialog_done_btn));
        waitFor(() -> !bad.exists() && songServer().reports().contains("77: (automatic report)"));
        toast(activity, R.string.song_error);

        // A mode that cannot load it reports it, and the song screen removes it on resume.
        downloaded(activity, "Bad", 77);
        // The same extras the picker passes when it starts a mode.
        Intent mode = new Intent(activity, PlayModeActivity.class).putExtra("song_file_name", bad.getPath()).putExtra("song_melody", 0);
        Robolectric.buildActivity(PlayModeActivity.class, mode).setup();
        waitFor(() -> Collections.frequency(songServer().reports(), "77: (automatic report)") == 2);
        assertTrue(Global.ERROR_INFO.first);

        // Cleared so that the earlier toast with the same text cannot satisfy the wait below.
        ShadowToast.reset();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        // Runs pending main looper work between pause and resume.
        shadowOf(Looper.getMainLooper()).idle();
        instrumentation.callActivityOnResume(activity);
        toast(activity, R.string.song_error);
        assertFalse(bad.exists());
    }

    @Test
    public void melodyLinesAreOrderedByServerCountsAndTheChoiceIsKeptForTheSong() throws Exception {
        PianoActivity activity = startWithToken();
        File song = downloaded(activity, "When the Saints", 3);
        PickSongFragment songs = openSongsWithoutTutorial(activity);
        onFirstDownload(songs, R.id.entry_pick_song_learn_mode_ib);
        View choose = dialog(activity, Global.CHOOSE_TAG);
        RecyclerView tracks = (RecyclerView) choose.findViewById(R.id.edit_background_music_dialog_tracks_rv);
        assertEquals(Arrays.asList("Acoustic Grand Piano", "Acoustic Bass", "Electric Piano 1"), rows(tracks, R.id.entry_edit_background_music_btn));
        click(tracks.getChildAt(1));
        click(tracks.getChildAt(2));
        // Reads the server's stats for page 3 directly, blocking until the first result arrives.
        waitFor(() -> ServiceGenerator.getInstance().getStats(3, ServiceGenerator.getToken()).toBlocking().first().size() == 2);
        click(choose.findViewById(R.id.edit_background_music_dialog_done_btn));
        Intent learn = shadowOf(activity).getNextStartedActivity();
        assertEquals(LearningModeActivity.class.getName(), learn.getComponent().getClassName());
        assertEquals(song.getPath(), learn.getStringExtra("song_file_name"));
        assertEquals(3, learn.getIntExtra("song_melody", -1));

        click(songsList(songs).getChildAt(0).findViewById(R.id.entry_pick_song_play_mode_ib));
        choose = dialog(activity, Global.CHOOSE_TAG);
        RecyclerView reopened = (RecyclerView) choose.findViewById(R.id.edit_background_music_dialog_tracks_rv);
        waitFor(() -> rows(reopened, R.id.entry_edit_background_music_btn).equals(Arrays.asList("Acoustic Bass", "Electric Piano 1", "Acoustic Grand Piano")));
        // The second row is at full opacity, with a tolerance of 0, so the match must be exact.
        assertEquals(1f, reopened.getChildAt(1).getAlpha(), 0);
        click(choose.findViewById(R.id.edit_background_music_dialog_done_btn));
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayModeActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(3, play.getIntExtra("song_melody", -1));

        // The downloaded song plays in the mode on its chosen line.
        Keyboard keyboard = (Keyboard) Robolectric.buildActivity(PlayModeActivity.class, play).setup().get().findViewById(R.id.play_mode_activity_keyboard);
        // Waits until the keyboard has an instrument and the latest dialog has closed, and only
        // then reads the instrument tag.
        waitFor(() -> keyboard.getInstrument() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(4, keyboard.getInstrument().getTag());
        assertFalse(Global.ERROR_INFO.first);
    }
}
