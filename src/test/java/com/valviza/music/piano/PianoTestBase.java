package com.valviza.music.piano;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valviza.music.piano.activities.piano.PianoActivity;
import com.valviza.music.piano.activities.piano.fragments.picksong.PickSongFragment;
import com.valviza.music.piano.keyboard.Keyboard;
import com.valviza.music.piano.stubs.SongServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as Android would: PianoApplication, then PianoActivity, in landscape.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi", shadows = ShadowPlatformDependent.class, instrumentedPackages = "rx.internal.util")
public abstract class PianoTestBase {

    /**
     * Shared by every test in the JVM. It is started once and never stopped.
     */
    private static SongServer server;
    /**
     * Set by startPiano so that closePiano can tear the activity down after each test.
     */
    private static ActivityController<PianoActivity> piano;

    @Before
    public void allowMediaPlayback() {
        // Robolectric's MediaPlayer fails on a data source without media info. Here every source
        // lasts 5000 ms and is prepared without delay.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                return new ShadowMediaPlayer.MediaInfo(5000, 0);
            }
        });
    }

    /**
     * Pausing ends the activity's rate-us timer, which would otherwise run into later tests.
     */
    @After
    public void closePiano() {
        // An activity that is already finishing is not torn down again.
        if (piano != null && !piano.get().isFinishing())
            piano.pause().stop().destroy();
        piano = null;
    }

    /**
     * The stand-in song server, on the address the app's piano.api.url setting names.
     */
    protected static synchronized SongServer songServer() throws Exception {
        // synchronized together with this check makes sure the server is started only once.
        if (server == null) {
            server = new SongServer(new File("stubs/songs"));
            // The piano.api.url property must be set and name its port explicitly. getPort gives
            // -1 when the URL has none.
            server.start(new URL(System.getProperty("piano.api.url")).getPort());
        }
        return server;
    }

    /**
     * Idles the main looper until the condition holds, letting AsyncTask and Rx threads finish.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives up after 20 s. Each pass runs the due main-looper work, then sleeps 10 ms so other
        // threads can post results.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return;
            Thread.sleep(10);
        }
        fail("condition not met in time");
    }

    /** Idles the main looper for a while, letting timers, AsyncTask and Rx threads run. */
    protected static void idle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        // Checking the clock inside waitFor keeps the main looper running during the wait.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Goes back at once: the screen closes before a result waiting on the main looper is handled. */
    static void backAtOnce(PianoActivity a) {
        a.onBackPressed();
        // Runs the back step now rather than when the looper next idles.
        a.getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Starts PianoActivity and waits until the keyboard has loaded its instrument.
     */
    protected static PianoActivity startPiano() throws Exception {
        piano = Robolectric.buildActivity(PianoActivity.class).setup();
        final PianoActivity activity = piano.get();
        final Keyboard keyboard = (Keyboard) activity.findViewById(R.id.piano_activity_keyboard);
        final SeekBar size = (SeekBar) activity.findViewById(R.id.piano_activity_size_seekbar);
        // The seek bars get their ranges once the instrument is loaded.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return keyboard.getInstrument() != null && size.getMax() == keyboard.getKeysCountRange();
            }
        });
        return activity;
    }

    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Touches the view at (x, y) with one pointer (action DOWN, MOVE or UP).
     */
    protected static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same, and no meta keys are held.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Opens the song screen from the keyboard's toolbar. */
    static PickSongFragment openSongs(PianoActivity a) throws Exception {
        click(a.findViewById(R.id.toolbar_pick_song_btn));
        // Waits until the fragment under this tag is resumed, not merely added.
        return (PickSongFragment) shown(a, "1003");
    }

    /** Opens the song screen and closes its tutorial for good through the close dialog. */
    static PickSongFragment openSongsWithoutTutorial(PianoActivity a) throws Exception {
        PickSongFragment f = openSongs(a);
        click(f.getView().findViewById(R.id.tutorial_close_ib));
        // "Never" is chosen so the tutorial stays closed for later opens too.
        click(dialog(a, "Close tutorial").findViewById(R.id.close_tutorial_dialog_never_btn));
        return f;
    }

    static Fragment shown(PianoActivity a, String tag) throws Exception {
        waitFor(() -> {
            Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.isResumed();
        });
        return a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The content view of the dialog fragment shown under tag. */
    static View dialog(PianoActivity a, String tag) throws Exception {
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null
                && a.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return a.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    static boolean closed(PianoActivity a, String tag) {
        Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
        // Also true when the fragment exists but has no dialog yet.
        return f == null || ((DialogFragment) f).getDialog() == null || !((DialogFragment) f).getDialog().isShowing();
    }

    /** The list row holding a text view with this text, or null. */
    static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (hasText(list.getChildAt(i), text))
                return list.getChildAt(i);
        return null;
    }

    /**
     * Depth-first search through the view tree, comparing whole texts.
     */
    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
            return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (hasText(((ViewGroup) v).getChildAt(i), text))
                    return true;
        return false;
    }

    /** Lays the list out and gives the text of each row's view textId. */
    static List<String> rows(RecyclerView list, int textId) {
        // Measuring and laying out at the current size makes the RecyclerView bind its rows. Only
        // the rows that fit are counted.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            names.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        return names;
    }

    /** The sorted texts of the view nameId in each row shown. */
    static List<String> names(RecyclerView list, int nameId) {
        List<String> names = rows(list, nameId);
        Collections.sort(names);
        return names;
    }

    static void waitForRows(RecyclerView list, int nameId, String... expected) throws Exception {
        List<String> sorted = new ArrayList<>(Arrays.asList(expected));
        Collections.sort(sorted);
        // Order-insensitive, and only once no layout is pending, so adapter changes have reached
        // the rows.
        waitFor(() -> !list.isLayoutRequested() && names(list, nameId).equals(sorted));
    }

    static RecyclerView songsList(PickSongFragment songs) {
        return (RecyclerView) songs.getView().findViewById(R.id.pick_song_fragment_rv);
    }

    /** Copies a song of the stand-in server into a files folder under name. */
    static File addSong(PianoActivity a, String folder, String source, String name) throws Exception {
        File file = new File(a.getFilesDir(), folder + "/" + name + ".mid");
        // Files.copy throws if the target already exists or its folder is missing.
        Files.copy(new File("stubs/songs/" + source + ".mid").toPath(), file.toPath());
        return file;
    }

    /**
     * Saves a picture of the view as target/screenshots/name.png and returns the file.
     */
    protected static File screenshot(View view, String name) throws Exception {
        // The view must already be laid out; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Relative to the working directory the tests run in.
        File file = new File("target/screenshots", name + ".png");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality value of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }
}
