/*
 * Drives the learning, play and listen activities on one short bundled song under Robolectric,
 * plus KeysDispenser's score and ErrorChecker's messages. The activity tests read the keyboard
 * back by drawing it into a one-pixel row at 3/10 of its height and finding keys by their exact
 * fill colour. They then touch those same x positions at that same height, so what the test sees
 * and where it presses line up. Looper time is advanced with idleFor or waitFor. Completion is
 * detected by the dialog fragment under a completed tag, and earnings are read through Cash.
 */
package com.valviza.music.piano;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.valviza.music.piano.activities.modes.learningmode.LearningModeActivity;
import com.valviza.music.piano.activities.modes.listenmode.ListenModeActivity;
import com.valviza.music.piano.activities.modes.playmode.PlayModeActivity;
import com.valviza.music.piano.activities.piano.PianoActivity;
import com.valviza.music.piano.activities.piano.fragments.picksong.PickSongFragment;
import com.valviza.music.piano.globals.Global;
import com.valviza.music.piano.keyboard.Keyboard;
import com.valviza.music.piano.keyboard.LearningModeKeyboard;
import com.valviza.music.piano.keyboard.keysdispenser.KeysDispenser;
import com.valviza.music.piano.preferences.Cash;
import com.valviza.music.piano.service.ErrorChecker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Learning, play and listen mode on the shortest level song; the dispenser's score and
 * ErrorChecker's branches.
 */
public class ModesTest extends PianoTestBase {

    /**
     * Every mode test starts from this asset; the four keys expected in listen mode and the score
     * thresholds depend on it.
     */
    private static final String SONG = "songs/veryeasy/2_0_1-Mary Had a Little Lamb.mid";
    /**
     * keys() matches pixels by exact equality, so these must equal the keyboard's paint colours
     * exactly.
     */
    private static final int TO_BE_PRESSED = Color.rgb(33, 150, 243);
    private static final int HELD = Color.rgb(255, 152, 0);

    /**
     * Sets the mode as the intent's target, runs the activity through setup, and returns only
     * after the latest dialog has closed.
     */
    private static <T extends Activity> T startMode(Class<T> mode, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(mode, intent.setClass(RuntimeEnvironment.getApplication(), mode)).setup().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    private static Intent song() {
        // -1 is sent as song_melody; the learning test later expects the same value to reach play
        // mode.
        return new Intent().putExtra("song_file_name", SONG).putExtra("song_melody", -1);
    }

    /** The keyboard as drawn along the line where it is touched (black keys lie on it). */
    private static int[] line(Keyboard keyboard) {
        Bitmap bitmap = Bitmap.createBitmap(keyboard.getWidth(), 1, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Shifting the canvas up by 3/10 of the keyboard height puts that row at y 0, the only row
        // the one-pixel bitmap keeps; press() touches at the same height.
        canvas.translate(0, -keyboard.getHeight() * 3 / 10f);
        keyboard.draw(canvas);
        int[] line = new int[bitmap.getWidth()];
        bitmap.getPixels(line, 0, line.length, 0, 0, line.length, 1);
        return line;
    }

    /** The middle x of each key drawn in this colour. */
    private static List<Integer> keys(int[] line, int color) {
        List<Integer> keys = new ArrayList<>();
        // x runs one past the end so a run reaching the right edge is still closed; each run's
        // middle is (from + x) / 2 with x exclusive, so pixels 10 to 19 give 15.
        for (int x = 0, from = -1; x <= line.length; x++) {
            boolean in = x < line.length && line[x] == color;
            if (in && from < 0) from = x;
            if (!in && from >= 0) {
                keys.add((from + x) / 2);
                from = -1;
            }
        }
        return keys;
    }

    private static List<Integer> marked(Keyboard keyboard) {
        return keys(line(keyboard), TO_BE_PRESSED);
    }

    private static void press(Keyboard keyboard, int x, int action) {
        touch(keyboard, action, x, keyboard.getHeight() * 3 / 10f);
    }

    private static View completed(Activity activity, String tag) {
        DialogFragment dialog = (DialogFragment) ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
        // Null while the fragment is not added or its dialog is not yet created, which lets
        // callers poll for completion.
        return dialog == null || dialog.getDialog() == null ? null : dialog.getDialog().getWindow().getDecorView();
    }

    /** Presses each marked key once the lesson waits for it, until the lesson is completed. */
    private static View learn(LearningModeActivity lesson, LearningModeKeyboard keyboard) throws Exception {
        // Each poll advances 50 ms of looper time and, only while keyboard.called is false,
        // presses and releases the first marked key. It stops once the completed dialog exists;
        // waitFor fails after 20 seconds of real time.
        waitFor(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            List<Integer> marked = marked(keyboard);
            if (!keyboard.called && !marked.isEmpty()) {
                press(keyboard, marked.get(0), MotionEvent.ACTION_DOWN);
                press(keyboard, marked.get(0), MotionEvent.ACTION_UP);
            }
            return completed(lesson, Global.LEARN_COMPLETED_TAG) != null;
        });
        return completed(lesson, Global.LEARN_COMPLETED_TAG);
    }

    @Test
    public void lessonWaitsForTheMarkedKeysPaysOnCompletionAndGoesOnToPlayMode() throws Exception {
        LearningModeActivity lesson = startMode(LearningModeActivity.class, song());
        LearningModeKeyboard keyboard = (LearningModeKeyboard) lesson.findViewById(R.id.learning_mode_activity_keyboard);
        click(lesson.findViewById(R.id.learning_mode_activity_start_refresh_btn));
        // Wait for the first mark, then let 200 ms of real time and 2 s of looper time pass
        // without pressing: the marks must stay put, since the lesson waits for the key.
        waitFor(() -> !marked(keyboard).isEmpty() && !keyboard.called);
        List<Integer> first = marked(keyboard);
        Thread.sleep(200);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(first, marked(keyboard));

        View done = learn(lesson, keyboard);
        // Completing once pays exactly one CASH_FOR_LESSON, counted from zero.
        assertEquals(Global.CASH_FOR_LESSON, Cash.getInstance(lesson).getCash());
        click(done.findViewById(R.id.completed_dialog_back_btn));
        // The restart button is clicked only after the dialog is gone and the keyboard has an
        // instrument again.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && keyboard.getInstrument() != null);
        click(lesson.findViewById(R.id.learning_mode_activity_start_refresh_btn));
        done = learn(lesson, keyboard);
        // A repeated lesson pays again, so the total doubles.
        assertEquals(2 * Global.CASH_FOR_LESSON, Cash.getInstance(lesson).getCash());

        // OK hands over to play mode with the same song and melody extras and finishes the lesson.
        click(done.findViewById(R.id.completed_dialog_ok_btn));
        Intent play = shadowOf(lesson).getNextStartedActivity();
        assertEquals(PlayModeActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(SONG, play.getStringExtra("song_file_name"));
        assertEquals(-1, play.getIntExtra("song_melody", 0));
        assertTrue(lesson.isFinishing());
    }

    @Test
    public void lessonLeftByTheSystemEndsItsLearningThread() throws Exception {
        ActivityController<LearningModeActivity> controller =
                Robolectric.buildActivity(LearningModeActivity.class, song().setClass(RuntimeEnvironment.getApplication(), LearningModeActivity.class)).setup();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(controller.get().findViewById(R.id.learning_mode_activity_start_refresh_btn));
        // Read by field name, so renaming learningThread in the activity breaks this test.
        Thread learning = ReflectionHelpers.getField(controller.get(), "learningThread");
        assertTrue(learning.isAlive());
        // Pause, stop and destroy stand for the system leaving the screen; join waits at most 2 s
        // for the thread to end.
        controller.pause().stop().destroy();
        learning.join(2000);
        assertFalse(learning.isAlive());
    }

    @Test
    public void playOrListenModeLeftWhileTheSongLoadsKeepsNoInstrumentNorLoadingDialog() throws Exception {
        int[] keyboards = {R.id.play_mode_activity_keyboard, R.id.listen_mode_activity_keyboard};
        List<Class<? extends Activity>> modes = Arrays.asList(PlayModeActivity.class, ListenModeActivity.class);
        for (int i = 0; i < modes.size(); i++) {
            // A pipe in place of the accompaniment holds the loading until the mode is left.
            File pipe = new File(RuntimeEnvironment.getApplication().getCacheDir(), "accompaniment.mid");
            pipe.getParentFile().mkdirs();
            // mkfifo must be available on the machine running the tests, and must succeed with
            // exit code 0.
            assertEquals(0, new ProcessBuilder("mkfifo", pipe.getPath()).start().waitFor());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(modes.get(i),
                    song().putExtra("song_difficulty", 1.0).setClass(RuntimeEnvironment.getApplication(), modes.get(i))).setup();
            Keyboard keyboard = (Keyboard) controller.get().findViewById(keyboards[i]);
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            // The mode is paused while the loading dialog still shows.
            controller.pause();
            // Reading to end of stream drains the pipe; read returns -1 only after the writing
            // side is closed.
            try (FileInputStream in = new FileInputStream(pipe)) {
                while (in.read() >= 0) ;
            }
            // mkfifo fails on an existing path, so deleting the pipe lets the next pass create it
            // again.
            assertTrue(pipe.delete());
            // Read by field name; after the loading task finishes, the paused mode must hold no
            // instrument and the loading dialog must be closed.
            AsyncTask<?, ?, ?> task = ReflectionHelpers.getField(controller.get(), "mLoadingATask");
            waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
            assertNull(keyboard.getInstrument());
            assertFalse(loading.isShowing());
        }
    }

    private static int percent(View dialog) {
        // Takes the first number followed by % in the completed dialog's info text, failing if
        // there is none.
        Matcher m = Pattern.compile("(\\d+)%").matcher(((TextView) dialog.findViewById(R.id.completed_dialog_info_tv)).getText());
        assertTrue(m.find());
        return Integer.parseInt(m.group(1));
    }

    @Test
    public void playModeScoresTheHeldKeysAndPaysByScore() throws Exception {
        PianoActivity piano = startPiano();
        PickSongFragment songs = openSongsWithoutTutorial(piano);
        RecyclerView list = songsList(songs);
        waitFor(() -> rows(list, R.id.entry_pick_song_song_name_tv).contains("Mary Had a Little Lamb"));
        int row = rows(list, R.id.entry_pick_song_song_name_tv).indexOf("Mary Had a Little Lamb");
        click(list.getChildAt(row).findViewById(R.id.entry_pick_song_play_mode_ib));
        // The pro button; the next assertions expect it to start play mode with a difficulty of
        // 2/3.
        click(dialog(piano, Global.DIFFICULTY_TAG).findViewById(R.id.pick_difficulty_dialog_pro_btn));
        Intent intent = shadowOf(piano).getNextStartedActivity();
        assertEquals(PlayModeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2 / 3.0, intent.getDoubleExtra("song_difficulty", 0), 1e-9);

        final List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer created from here on is recorded, so the first one can be checked as
        // started after the start click.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        PlayModeActivity play = startMode(PlayModeActivity.class, intent);
        Keyboard keyboard = (Keyboard) play.findViewById(R.id.play_mode_activity_keyboard);
        click(play.findViewById(R.id.play_mode_activity_start_btn));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        screenshot(play.getWindow().getDecorView(), "play");
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        // Left untouched for 15 s of looper time, the song ends with a 0% score and no cash.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(15));
        View done = completed(play, Global.PLAY_COMPLETED_TAG);
        assertEquals(0, percent(done));
        assertEquals(0, Cash.getInstance(play).getCash());

        click(done.findViewById(R.id.completed_dialog_back_btn));
        assertEquals(View.VISIBLE, play.findViewById(R.id.play_mode_activity_start_btn).getVisibility());
        click(play.findViewById(R.id.play_mode_activity_start_btn));
        // Up to 1000 frames of 16 ms, about 16 s of looper time; each frame releases the first key
        // drawn as held, then presses the first key drawn as due.
        for (int i = 0; i < 1000 && completed(play, Global.PLAY_COMPLETED_TAG) == null; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            int[] line = line(keyboard);
            List<Integer> held = keys(line, HELD), due = keys(line, TO_BE_PRESSED);
            if (!held.isEmpty()) press(keyboard, held.get(0), MotionEvent.ACTION_UP);
            if (!due.isEmpty()) press(keyboard, due.get(0), MotionEvent.ACTION_DOWN);
        }
        done = completed(play, Global.PLAY_COMPLETED_TAG);
        screenshot(done, "play-done");
        // At least 80% is required, and the cash must equal percent times CASH_FOR_PERFECT_PLAY
        // divided by 100 in integer arithmetic, so any fraction is cut off.
        assertTrue(percent(done) >= 80);
        assertEquals(percent(done) * Global.CASH_FOR_PERFECT_PLAY / 100, Cash.getInstance(play).getCash());
        click(done.findViewById(R.id.completed_dialog_ok_btn));
        assertTrue(play.isFinishing());
    }

    @Test
    public void listenModePlaysTheSongOnTheKeyboardToItsEndAndCloses() throws Exception {
        final AtomicInteger written = new AtomicInteger();
        // Counts audio bytes the shadow AudioTrack receives, showing listen mode writes sound and
        // not only marks keys.
        ShadowAudioTrack.OnAudioDataWrittenListener sound = (track, audio, format) -> written.addAndGet(audio.length);
        ShadowAudioTrack.addAudioDataListener(sound);
        // 2/3 is the difficulty the pro button sends in the play test.
        ListenModeActivity listen = startMode(ListenModeActivity.class, song().putExtra("song_difficulty", 2 / 3.0));
        Keyboard keyboard = (Keyboard) listen.findViewById(R.id.listen_mode_activity_keyboard);
        Set<Integer> marked = new HashSet<>();
        // Up to 150 steps of 100 ms, 15 s of looper time, stopping early once the activity
        // finishes by itself; the set keeps each distinct x ever marked.
        for (int i = 0; i < 150 && !listen.isFinishing(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            marked.addAll(marked(keyboard));
        }
        assertEquals(4, marked.size());
        assertTrue(listen.isFinishing());
        waitFor(() -> written.get() > 0);
    }

    @Test
    public void dispenserScoreIsTheShareOfCorrectChecks() {
        final KeysDispenser dispenser = new KeysDispenser(RuntimeEnvironment.getApplication());
        final int[] checks = new int[2];
        final double[] score = {-1};
        dispenser.setKeysDispenserListener(new KeysDispenser.KeysDispenserListener() {
            public void onSquaresPrepared() {
            }

            public void onKeyTimeToBePressed(int keyPosition) {
            }

            public void onKeyTimeToBeUnpressed(int keyPosition) {
            }

            public void onCheckCorrectness() {
                // Checks 0, 3, 6 and so on count as correct; checks[0] counts every check and
                // checks[1] the correct ones, so after 7 checks 3 are correct and the score must
                // be 3/7.
                boolean correct = checks[0]++ % 3 == 0;
                dispenser.updateCorrectness(correct);
                if (correct) checks[1]++;
            }

            public void onSongFinished(double s) {
                score[0] = s;
            }
        });
        // One note, on at tick 0 and off at 960; five seconds of looper time must give more than
        // three checks.
        dispenser.setNotes(new ArrayList<>(Arrays.asList(new int[]{0, 1, 60, 100}, new int[]{960, 0, 60, 0})));
        dispenser.start();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(checks[0] > 3);
        assertEquals(checks[1] / (double) checks[0], score[0], 1e-9);
    }

    @Test
    public void errorCheckerToastsEachFailureAndAsksForANewTokenOnlyOn401() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Each message must return false and toast its string; the toast is reset first so the
        // latest toast comes from this call alone.
        Object[][] cases = {{"HTTP 404 Not Found", R.string.service_not_available}, {"HTTP 406 Not Acceptable", R.string.service_not_available},
                {"java.io.EOFException: End of input", R.string.noresults}, {"java.net.SocketTimeoutException", R.string.download_song_error}};
        for (Object[] c : cases) {
            ShadowToast.reset();
            assertFalse(ErrorChecker.checkError((String) c[0], ctx));
            assertEquals(ctx.getString((Integer) c[1]), ShadowToast.getTextOfLatestToast());
        }
        ShadowToast.reset();
        // Only the 401 message returns true, and it shows no toast.
        assertTrue(ErrorChecker.checkError("HTTP 401 Unauthorized", ctx));
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
