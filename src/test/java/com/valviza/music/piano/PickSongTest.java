/*
 * Robolectric tests of the song picker in the piano activity. Each test starts a fresh activity
 * with startPiano and puts any song files in place before opening the picker, so the picker's
 * first load already sees them. The tests then switch level or folder tabs, click buttons in the
 * rows, and check which buttons are visible, the cash balance, dialogs and toasts. Rows are found
 * by their name text, and waitForRows polls until the list shows the expected names, so no row is
 * looked up before the list has been filled. The tutorial tests depend on the picker keeping its
 * opening count and close choice across fragments.
 */
package com.valviza.music.piano;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valviza.music.piano.activities.piano.PianoActivity;
import com.valviza.music.piano.activities.piano.fragments.picksong.PickSongFragment;
import com.valviza.music.piano.globals.Global;
import com.valviza.music.piano.preferences.Cash;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PickSongTest extends PianoTestBase {

    /**
     * The id of the title text in each row. waitForRows and rows read the list through it, and row
     * finds a row by it.
     */
    private static final int NAME = R.id.entry_pick_song_song_name_tv;
    /**
     * The rows of the level shown when the picker opens. Tests wait for these names before
     * clicking anything, so that the rows exist.
     */
    private static final String[] VERY_EASY = {"Twinkle Twinkle Little Star", "Mary Had a Little Lamb", "Hot Cross Buns"};

    /**
     * Throws a NullPointerException if the row has no view with this id, so a missing button fails
     * the test instead of reading as hidden.
     */
    private static int visibility(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    /**
     * The cast fails if the id is not a TextView. The result is the shown text, which callers may
     * trim.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void levelListsComeFromAssetsWithPricedSongsLockedAndCashShown() throws Exception {
        PianoActivity a = startPiano();
        PickSongFragment f = openSongsWithoutTutorial(a);
        RecyclerView list = songsList(f);
        waitForRows(list, NAME, VERY_EASY);
        // Saves an image of the whole window under the name "songs" once the first level is shown.
        screenshot(a.getWindow().getDecorView(), "songs");
        View locked = row(list, "Hot Cross Buns");
        assertEquals(View.VISIBLE, visibility(locked, R.id.entry_pick_song_buy_ib));
        assertEquals(View.GONE, visibility(locked, R.id.entry_pick_song_learn_mode_ib));
        View free = row(list, "Twinkle Twinkle Little Star");
        assertEquals(View.GONE, visibility(free, R.id.entry_pick_song_buy_ib));
        assertEquals(View.VISIBLE, visibility(free, R.id.entry_pick_song_play_mode_ib));
        assertEquals(View.GONE, visibility(free, R.id.entry_pick_song_delete_ib));

        // Each tab click replaces the list, so the test waits for that tab's names before it
        // checks any row.
        click(f.getView().findViewById(R.id.pick_song_fragment_easy_label_ib));
        waitForRows(list, NAME, "Ode to Joy", "Frere Jacques");
        click(f.getView().findViewById(R.id.pick_song_fragment_normal_label_ib));
        waitForRows(list, NAME, "Jingle Bells", "Minuet in G");
        assertEquals(View.VISIBLE, visibility(row(list, "Minuet in G"), R.id.entry_pick_song_buy_ib));
        click(f.getView().findViewById(R.id.pick_song_fragment_pro_label_ib));
        waitForRows(list, NAME, "Fur Elise", "Canon in D", "Greensleeves");
        assertEquals(View.GONE, visibility(row(list, "Fur Elise"), R.id.entry_pick_song_buy_ib));
        // Trimmed so that spaces around the number do not affect the comparison.
        assertEquals("0", text(f.getView(), R.id.pick_song_fragment_cash_ballance_tv).trim());
    }

    @Test
    public void buyingLockedSongWithEnoughCashUnlocksItAndLowersBalance() throws Exception {
        PianoActivity a = startPiano();
        // Added before the picker opens, so the balance is already on the screen when it loads.
        Cash.getInstance(a).addCash(100);
        PickSongFragment f = openSongsWithoutTutorial(a);
        RecyclerView list = songsList(f);
        waitForRows(list, NAME, VERY_EASY);
        click(row(list, "Hot Cross Buns").findViewById(R.id.entry_pick_song_buy_ib));
        // Finds the buy dialog by its fragment tag. Its question and price come from the clicked
        // row.
        View buy = dialog(a, Global.BUY_TAG);
        assertEquals("Do you want to buy Hot Cross Buns?", text(buy, R.id.buy_dialog_question_tv));
        assertEquals("40", text(buy, R.id.buy_dialog_price_tv).trim());
        click(buy.findViewById(R.id.buy_dialog_yes_btn));

        // Polls, because the row only shows the learn button after the purchase has been applied.
        waitFor(() -> visibility(row(list, "Hot Cross Buns"), R.id.entry_pick_song_learn_mode_ib) == View.VISIBLE);
        assertEquals(View.GONE, visibility(row(list, "Hot Cross Buns"), R.id.entry_pick_song_buy_ib));
        assertEquals(60, Cash.getInstance(a).getCash());
        assertEquals("60", text(f.getView(), R.id.pick_song_fragment_cash_ballance_tv).trim());
        assertEquals("Song bought! It is ready to play.", ShadowToast.getTextOfLatestToast());
        assertTrue(closed(a, Global.BUY_TAG));
    }

    @Test
    public void buyingSongWithTooLittleCashIsRefusedWithToast() throws Exception {
        PianoActivity a = startPiano();
        // Exactly one less than the price of 40, which is the smallest shortfall. The purchase is
        // refused, the dialog still closes and the balance stays 39.
        Cash.getInstance(a).addCash(39);
        PickSongFragment f = openSongsWithoutTutorial(a);
        RecyclerView list = songsList(f);
        waitForRows(list, NAME, VERY_EASY);
        click(row(list, "Hot Cross Buns").findViewById(R.id.entry_pick_song_buy_ib));
        click(dialog(a, Global.BUY_TAG).findViewById(R.id.buy_dialog_yes_btn));

        assertEquals("You do not have enough cash for this.", ShadowToast.getTextOfLatestToast());
        assertTrue(closed(a, Global.BUY_TAG));
        assertEquals(39, Cash.getInstance(a).getCash());
        // Leaving the level and coming back rebinds its rows, so the buy button being visible
        // afterwards shows that the song is still locked.
        click(f.getView().findViewById(R.id.pick_song_fragment_easy_label_ib));
        waitForRows(list, NAME, "Ode to Joy", "Frere Jacques");
        click(f.getView().findViewById(R.id.pick_song_fragment_very_easy_label_ib));
        waitForRows(list, NAME, VERY_EASY);
        assertEquals(View.VISIBLE, visibility(row(list, "Hot Cross Buns"), R.id.entry_pick_song_buy_ib));
    }

    @Test
    public void starredSongShowsInFavourites() throws Exception {
        PianoActivity a = startPiano();
        // The file name carries the title before "#" and a page id after it. The row shows "Sea
        // songs", the part before "#".
        addSong(a, Global.DOWNLOAD_MIDI_DIRECTORY, "Amazing Grace", "Sea songs#1");
        PickSongFragment f = openSongsWithoutTutorial(a);
        RecyclerView list = songsList(f);
        waitForRows(list, NAME, VERY_EASY);
        click(row(list, "Mary Had a Little Lamb").findViewById(R.id.entry_pick_song_favourites_iv));
        click(f.getView().findViewById(R.id.pick_song_fragment_downloads_label_ib));
        waitForRows(list, NAME, "Sea songs");
        // The downloads tab holds only this one song, so the first child is its row.
        click(list.getChildAt(0).findViewById(R.id.entry_pick_song_favourites_iv));
        click(f.getView().findViewById(R.id.pick_song_fragment_favourites_label_ib));
        // The favourites list holds the starred level song and the starred download together.
        waitForRows(list, NAME, "Mary Had a Little Lamb", "Sea songs");

        // A row of the download, reused for the level song, loses the download's buttons.
        int level = rows(list, NAME).indexOf("Mary Had a Little Lamb");
        // Builds a detached holder of view type 0 and binds it to two different positions. 1 -
        // level gives the other of the two rows: if level is 0 it is 1, and if level is 1 it is 0.
        RecyclerView.ViewHolder reused = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(reused, 1 - level);
        assertEquals(View.VISIBLE, visibility(reused.itemView, R.id.entry_pick_song_error_btn));
        list.getAdapter().bindViewHolder(reused, level);
        assertEquals(View.GONE, visibility(reused.itemView, R.id.entry_pick_song_error_btn));
        assertEquals(View.GONE, visibility(reused.itemView, R.id.entry_pick_song_delete_ib));
    }

    @Test
    public void recordsAndDownloadsAreListedAndDownloadDeletedAfterConfirming() throws Exception {
        PianoActivity a = startPiano();
        addSong(a, Global.RECORD_FILE_DIRECTORY, "Auld Lang Syne", "2024-05-01_10-00-00");
        File download = addSong(a, Global.DOWNLOAD_MIDI_DIRECTORY, "Amazing Grace", "Sea songs#1");
        PickSongFragment f = openSongsWithoutTutorial(a);
        RecyclerView list = songsList(f);
        click(f.getView().findViewById(R.id.pick_song_fragment_records_label_ib));
        waitForRows(list, NAME, "2024-05-01_10-00-00");
        assertEquals(View.VISIBLE, visibility(list.getChildAt(0), R.id.entry_pick_song_delete_ib));
        click(f.getView().findViewById(R.id.pick_song_fragment_downloads_label_ib));
        waitForRows(list, NAME, "Sea songs");
        assertEquals(View.VISIBLE, visibility(list.getChildAt(0), R.id.entry_pick_song_error_btn));
        assertEquals(View.VISIBLE, visibility(list.getChildAt(0), R.id.entry_pick_song_play_mode_ib));

        click(list.getChildAt(0).findViewById(R.id.entry_pick_song_delete_ib));
        View confirm = dialog(a, Global.DELETE_TAG);
        assertEquals("Do you want to delete Sea songs for good?", text(confirm, R.id.buy_dialog_question_tv));
        click(confirm.findViewById(R.id.buy_dialog_yes_btn));
        // With no names given, this waits for an empty list.
        waitForRows(list, NAME);
        assertFalse(download.exists());
    }

    @Test
    public void typingInSearchBoxFiltersDownloads() throws Exception {
        PianoActivity a = startPiano();
        addSong(a, Global.DOWNLOAD_MIDI_DIRECTORY, "Amazing Grace", "Amazing Grace#1");
        addSong(a, Global.DOWNLOAD_MIDI_DIRECTORY, "Auld Lang Syne", "Auld Lang Syne#2");
        PickSongFragment f = openSongsWithoutTutorial(a);
        waitForRows(songsList(f), NAME, VERY_EASY);
        TextView search = (TextView) f.getView().findViewById(R.id.pick_song_fragment_search_et);
        search.setText("load");
        waitForRows(songsList(f), NAME);
        search.setText("GRACE");
        waitForRows(songsList(f), NAME, "Amazing Grace");
    }

    @Test
    public void songCountsAsDownloadedOnlyUnderItsTitleAndPageId() throws Exception {
        PianoActivity a = startPiano();
        addSong(a, Global.DOWNLOAD_MIDI_DIRECTORY, "Amazing Grace", "Amazing Grace#7");
        PickSongFragment f = openSongs(a);
        assertTrue(f.isSongDownloaded(7, "Amazing Grace"));
        assertFalse(f.isSongDownloaded(8, "Amazing Grace"));
        assertFalse(f.isSongDownloaded(7, "Amazing"));
    }

    @Test
    public void tutorialStepsForwardAndBackThroughSevenSteps() throws Exception {
        PianoActivity a = startPiano();
        addSong(a, Global.DOWNLOAD_MIDI_DIRECTORY, "Amazing Grace", "Amazing Grace#1");
        PickSongFragment f = openSongs(a);
        View v = f.getView();
        int[][] steps = {{R.string.tutorial_mode_1, R.string.tutorial_mode_2}, {R.string.tutorial_record_1, R.string.tutorial_record_2},
                {R.string.tutorial_fav_1, R.string.tutorial_fav_2}, {R.string.tutorial_download_1, R.string.tutorial_download_2},
                {R.string.tutorial_error_1, R.string.tutorial_error_2}, {R.string.tutorial_search_1, R.string.tutorial_search_2}};
        assertEquals(View.GONE, v.findViewById(R.id.tutorial_left_ib).getVisibility());
        for (int i = 0; i < steps.length; i++) {
            // The first step is on screen without any click, so the loop only clicks right from
            // the second pass on.
            if (i > 0)
                click(v.findViewById(R.id.tutorial_right_ib));
            assertEquals(View.VISIBLE, v.findViewById(R.id.tutorial_rl).getVisibility());
            assertEquals(a.getString(steps[i][0]), text(v, R.id.tutorial_title_tv));
            assertEquals(a.getString(steps[i][1]), text(v, R.id.tutorial_text_tv));
        }
        assertEquals(View.VISIBLE, v.findViewById(R.id.tutorial_left_ib).getVisibility());
        // After the loop the last listed step is showing. Here the arrow view is visible, and it
        // hides again one step back.
        assertEquals(View.VISIBLE, v.findViewById(R.id.tutorial_arrow).getVisibility());
        click(v.findViewById(R.id.tutorial_left_ib));
        assertEquals(a.getString(R.string.tutorial_error_1), text(v, R.id.tutorial_title_tv));
        assertEquals(View.GONE, v.findViewById(R.id.tutorial_arrow).getVisibility());
        // By this step the list shows only the added download.
        waitForRows(songsList(f), NAME, "Amazing Grace");

        click(v.findViewById(R.id.tutorial_right_ib));
        click(v.findViewById(R.id.tutorial_right_ib));
        // Two clicks right from the fifth step pass the last one, which hides the panel and opens
        // a closing dialog.
        assertEquals(View.GONE, v.findViewById(R.id.tutorial_rl).getVisibility());
        // This dialog's tag differs from the "Close tutorial" dialog opened by the close button.
        // Only this one shows the button that starts the tutorial again from its first step.
        View last = dialog(a, "CLOSE TUTORIAL");
        assertEquals(View.VISIBLE, last.findViewById(R.id.close_tutorial_dialog_again_btn).getVisibility());
        click(last.findViewById(R.id.close_tutorial_dialog_again_btn));
        assertEquals(View.VISIBLE, v.findViewById(R.id.tutorial_rl).getVisibility());
        assertEquals(a.getString(R.string.tutorial_mode_1), text(v, R.id.tutorial_title_tv));
    }

    @Test
    public void closingTutorialForLaterShowsItAgainAndForGoodHidesIt() throws Exception {
        PianoActivity a = startPiano();
        PickSongFragment f = openSongs(a);
        click(f.getView().findViewById(R.id.tutorial_close_ib));
        View close = dialog(a, "Close tutorial");
        assertEquals(View.GONE, close.findViewById(R.id.close_tutorial_dialog_again_btn).getVisibility());
        click(close.findViewById(R.id.close_tutorial_dialog_later_btn));
        assertEquals(View.GONE, f.getView().findViewById(R.id.tutorial_rl).getVisibility());
        // The picker still switches tabs once the tutorial is closed.
        click(f.getView().findViewById(R.id.pick_song_fragment_easy_label_ib));
        waitForRows(songsList(f), NAME, "Ode to Joy", "Frere Jacques");

        // Leaves the picker through the toolbar menu, so openSongs creates a new fragment.
        click(f.getView().findViewById(R.id.toolbar_menu_btn));
        f = openSongs(a);
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.tutorial_rl).getVisibility());
        click(f.getView().findViewById(R.id.tutorial_close_ib));
        click(dialog(a, "Close tutorial").findViewById(R.id.close_tutorial_dialog_never_btn));
        click(f.getView().findViewById(R.id.toolbar_menu_btn));
        assertEquals(View.GONE, openSongs(a).getView().findViewById(R.id.tutorial_rl).getVisibility());
    }

    @Test
    public void tutorialStopsShowingOnFourthOpening() throws Exception {
        PianoActivity a = startPiano();
        for (int i = 0; i < 3; i++) {
            PickSongFragment f = openSongs(a);
            assertEquals(View.VISIBLE, f.getView().findViewById(R.id.tutorial_rl).getVisibility());
            click(f.getView().findViewById(R.id.toolbar_menu_btn));
        }
        assertEquals(View.GONE, openSongs(a).getView().findViewById(R.id.tutorial_rl).getVisibility());
    }
}
