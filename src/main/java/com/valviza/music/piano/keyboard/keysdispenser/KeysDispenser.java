package com.valviza.music.piano.keyboard.keysdispenser;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.valviza.music.piano.instruments.midi.MidiNotes;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Shows the song's notes as squares falling onto the keyboard below it. A square's bottom reaches
 * the keys at its note-on time and its top at its note-off time; the first tick reaches the keys
 * one fall duration after start(), so every square starts above the view. Timing runs on the
 * main looper and SystemClock, never on the view's size.
 */
public class KeysDispenser extends View {

    /**
     * Called from step on the main looper, except onSquaresPrepared, which runs in setNotes on the
     * caller's thread. The listener must be set first; it is used without a null check.
     */
    public interface KeysDispenserListener {
        void onSquaresPrepared();
        void onKeyTimeToBePressed(int keyPosition);
        void onKeyTimeToBeUnpressed(int keyPosition);
        void onCheckCorrectness();
        void onSongFinished(double score);
    }

    /**
     * About 60 frames a second.
     */
    private static final long FRAME_MS = 16;
    /* Time a square takes to fall the view's height at difficulty 1. */
    private static final double FALL_MS = 2000;
    /**
     * Each square moves WAITING, DUE, PASSED, once each per run.
     */
    private static final int WAITING = 0, DUE = 1, PASSED = 2;

    private static class Square {
        int position;
        boolean black;
        long startTick;
        long endTick = -1;
        int state = WAITING;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint();
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            step();
        }
    };

    private KeysDispenserListener listener;
    private ArrayList<Square> squares = new ArrayList<Square>();
    private int keysCount;
    private int keysPosition;
    /**
     * MIDI defaults: 500000 µs per quarter (120 bpm) at 480 ticks per quarter, about 1.04 ms per
     * tick.
     */
    private long mpqn = 500000;
    private int resolution = 480;
    private double difficulty = 1;
    private File music;
    private MediaPlayer player;
    private boolean playerStarted;
    private boolean running;
    private long startTime;
    private int correctChecks;
    private int allChecks;

    public KeysDispenser(Context context) {
        super(context);
    }

    public KeysDispenser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeysDispenserListener(KeysDispenserListener listener) {
        this.listener = listener;
    }

    /* Count and position are in white keys, as in the keyboard below. */
    public void setKeysCountAndPosition(int count, int position) {
        keysCount = count;
        keysPosition = position;
        invalidate();
    }

    /**
     * Positions are recomputed every frame, so a change during a run moves the squares at once.
     */
    public void setTempo(long mpqn, int resolution) {
        this.mpqn = mpqn;
        this.resolution = resolution;
    }

    /* A larger difficulty plays more slowly: 2 gives twice the time per tick. */
    public void setDifficulty(double difficulty) {
        this.difficulty = difficulty;
    }

    /**
     * Rows are {tick, 1 on / 0 off, note, velocity}; each on is paired with the next off of the
     * same note. Ends any run in progress.
     */
    public void setNotes(ArrayList<int[]> rows) {
        // Ended first so no frame runs over a half-built list.
        stop();
        squares = new ArrayList<Square>();
        ArrayList<Square> open = new ArrayList<Square>();
        long lastTick = 0;
        for (int[] row : rows) {
            lastTick = Math.max(lastTick, row[0]);
            // A note-on with velocity 0 counts as a note-off, as in MIDI.
            if (row[1] == 1 && row[3] > 0) {
                Square s = new Square();
                s.position = MidiNotes.getPositionForNote(row[2], getContext());
                s.black = MidiNotes.isBlack(s.position);
                s.startTick = row[0];
                squares.add(s);
                open.add(s);
            } else {
                // An off closes every open square of that note, so overlapping ons of one note end
                // together.
                for (Iterator<Square> it = open.iterator(); it.hasNext(); ) {
                    Square s = it.next();
                    if (s.position == MidiNotes.getPositionForNote(row[2], getContext())) {
                        s.endTick = row[0];
                        it.remove();
                    }
                }
            }
        }
        // Unpaired squares end at the song's last tick, never before their own start.
        for (Square s : open) s.endTick = Math.max(lastTick, s.startTick);
        invalidate();
        listener.onSquaresPrepared();
    }

    public void setBackgroundMusic(File file) {
        music = file;
        // A new file replaces a running player only at the next start.
        if (running && player == null) prepareMusic();
    }

    public void start() {
        stop();
        for (Square s : squares) s.state = WAITING;
        correctChecks = 0;
        allChecks = 0;
        // uptimeMillis does not advance in deep sleep, so a sleeping device pauses the timing.
        startTime = SystemClock.uptimeMillis();
        running = true;
        prepareMusic();
        handler.post(frame);
    }

    /* Ends the run and the music without finishing the song. */
    public void stop() {
        running = false;
        handler.removeCallbacks(frame);
        releaseMusic();
        invalidate();
    }

    public void updateCorrectness(boolean correct) {
        allChecks++;
        if (correct) correctChecks++;
    }

    private double fallTime() {
        return FALL_MS * difficulty;
    }

    /* Milliseconds from start() at which the tick reaches the keys. */
    private double timeOf(long tick) {
        // E.g. tick 960 at the default tempo and difficulty 1: 2000 + 960 × 1.04 = 3000 ms.
        return fallTime() + tick * (mpqn / 1000d / resolution * difficulty);
    }

    private void step() {
        if (!running) return;
        long now = SystemClock.uptimeMillis() - startTime;
        // The music starts once tick 0 reaches the keys, one fall time in, so it lines up with the
        // squares.
        if (player != null && !playerStarted && now >= fallTime()) {
            player.start();
            playerStarted = true;
        }
        // Ends are handled before starts, so a key struck again right after its release stays due.
        for (Square s : squares) {
            if (s.state == DUE && now >= timeOf(s.endTick)) {
                s.state = PASSED;
                listener.onKeyTimeToBeUnpressed(s.position);
            }
        }
        boolean due = false, done = true;
        for (Square s : squares) {
            if (s.state == WAITING && now >= timeOf(s.startTick)) {
                s.state = DUE;
                listener.onKeyTimeToBePressed(s.position);
            }
            if (s.state == DUE) due = true;
            if (s.state != PASSED) done = false;
        }
        // One check per frame while any square is due, so the score is the share of frames played
        // correctly.
        if (due) listener.onCheckCorrectness();
        // A listener callback may have stopped the run; then nothing is rescheduled.
        if (!running) return;
        invalidate();
        if (done) {
            stop();
            // The score is 0–1, and 0 when nothing was checked.
            listener.onSongFinished(allChecks == 0 ? 0 : (double) correctChecks / allChecks);
        } else {
            handler.postDelayed(frame, FRAME_MS);
        }
    }

    private void prepareMusic() {
        if (music == null) return;
        // Reset so the new player waits for one fall time.
        playerStarted = false;
        try {
            player = new MediaPlayer();
            player.setDataSource(music.getPath());
            player.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            releaseMusic();
        }
    }

    private void releaseMusic() {
        if (player == null) return;
        player.release();
        player = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        if (!running || keysCount <= 0 || getWidth() == 0 || height == 0) return;
        float keyWidth = getWidth() / (float) keysCount;
        double now = SystemClock.uptimeMillis() - startTime;
        // One fall time spans the full height, e.g. 1000 px over 2000 ms is 0.5 px/ms.
        double pxPerMs = height / fallTime();
        // White squares first, so the narrower black ones stay visible on top.
        for (int pass = 0; pass < 2; pass++) {
            for (Square s : squares) {
                if (s.black != (pass == 1)) continue;
                int white = MidiNotes.getWhiteIndex(s.position) - keysPosition;
                // A black square also needs the white key to its right shown, as the keyboard
                // draws no black key after the last white one.
                if (white < 0 || white + (s.black ? 1 : 0) >= keysCount) continue;
                // Bottom reaches height when the start tick is due; at now 0, tick 0 sits at the
                // top edge.
                float bottom = (float) (height - (timeOf(s.startTick) - now) * pxPerMs);
                float top = (float) (height - (timeOf(s.endTick) - now) * pxPerMs);
                // Skips squares wholly above or wholly below the view.
                if (bottom < 0 || top > height) continue;
                float left, right;
                if (s.black) {
                    // Centred on the white keys' boundary, 0.6 of a key wide, as on the keyboard.
                    left = (white + 1) * keyWidth - 0.3f * keyWidth;
                    right = left + 0.6f * keyWidth;
                } else {
                    // 5% inset on each side keeps neighbouring squares apart.
                    left = white * keyWidth + 0.05f * keyWidth;
                    right = (white + 1) * keyWidth - 0.05f * keyWidth;
                }
                paint.setColor(s.state == DUE ? 0xFFFFC107 : s.black ? 0xFF1565C0 : 0xFF4FC3F7);
                // At least 2 px tall, so zero-length notes still show.
                canvas.drawRect(left, Math.min(top, bottom - 2), right, bottom, paint);
            }
        }
    }
}
