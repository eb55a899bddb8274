package com.valviza.music.piano;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.valviza.music.piano.activities.piano.PianoActivity;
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

    private static SongServer server;
    private static ActivityController<PianoActivity> piano;

    @Before
    public void allowMediaPlayback() {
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
        if (piano != null && !piano.get().isFinishing())
            piano.pause().stop().destroy();
        piano = null;
    }

    /**
     * The stand-in song server, on the address the app's piano.api.url setting names.
     */
    protected static synchronized SongServer songServer() throws Exception {
        if (server == null) {
            server = new SongServer(new File("stubs/songs"));
            server.start(new URL(System.getProperty("piano.api.url")).getPort());
        }
        return server;
    }

    /**
     * Idles the main looper until the condition holds, letting AsyncTask and Rx threads finish.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return;
            Thread.sleep(10);
        }
        fail("condition not met in time");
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
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Saves a picture of the view as target/screenshots/name.png and returns the file.
     */
    protected static File screenshot(View view, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screenshots", name + ".png");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }
}
