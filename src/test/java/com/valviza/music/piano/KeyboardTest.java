/*
 * Robolectric tests of the keyboard views and of the range helper that sizes the keyboard for a
 * song. Sound is detected through sound(), which counts non-zero bytes written to any AudioTrack,
 * and touches are built by fingers() as one multi-pointer MotionEvent at a time. The activity's
 * keyboard is checked through recorded note on and off events. The standalone play, learning and
 * listen keyboards are first given a fixed size by sized(), so that x 50, 150 and 250 fall on C4,
 * D4 and E4. The last test checks that the chosen key window covers every note and stays within
 * the keyboard.
 */
package com.valviza.music.piano;

import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.valviza.music.piano.activities.piano.PianoActivity;
import com.valviza.music.piano.instruments.midi.MidiInstrument;
import com.valviza.music.piano.instruments.midi.MidiNotes;
import com.valviza.music.piano.keyboard.Keyboard;
import com.valviza.music.piano.keyboard.LearningModeKeyboard;
import com.valviza.music.piano.keyboard.ListenModeKeyboard;
import com.valviza.music.piano.keyboard.PlayModeKeyboard;
import com.valviza.music.piano.keyboard.utils.RangeDeterminerForMidiSynth;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class KeyboardTest extends PianoTestBase {

    /* The standalone keyboards show 8 white keys from C4 (positions 39, 41, 43...), 100 px each. */
    private static final int C4 = 39, D4 = 41, E4 = 43;

    /** Counts the non-silent audio bytes written to any AudioTrack from now on. */
    static AtomicInteger sound() {
        // Each listener call adds one for every byte that is not 0, so callers wait for the count
        // to pass 0 to know that real audio was written.
        final AtomicInteger loud = new AtomicInteger();
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            for (byte b : data)
                if (b != 0)
                    loud.incrementAndGet();
        });
        return loud;
    }

    /** One touch event of fingers 0..n-1 at the given x's (bottom of the keys); index is the finger going down or up. */
    private static void fingers(View view, int action, int index, float... xs) {
        // Pointer ids equal their index, and every finger touches 10 px above the view's bottom
        // edge.
        int n = xs.length;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = view.getHeight() - 10;
        }
        long now = SystemClock.uptimeMillis();
        // The acting finger's index is packed into the action above ACTION_POINTER_INDEX_SHIFT;
        // for example, ACTION_POINTER_DOWN with index 1 tells the view that finger 1 has just gone
        // down while finger 0 stays down.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static <T extends Keyboard> T sized(T keyboard) {
        // Laying out 800 px with 8 keys gives 100 px per white key, and starting at C4's white
        // index puts x 50 on C4, 150 on D4 and 250 on E4.
        keyboard.layout(0, 0, 800, 200);
        keyboard.changeKeysCount(8);
        keyboard.changePosition(MidiNotes.getWhiteIndex(C4));
        return keyboard;
    }

    @Test
    public void touchSoundsKeyAndTwoFingersHoldTwoKeysAtOnce() throws Exception {
        final PianoActivity activity = startPiano();
        final View keyboard = activity.findViewById(R.id.piano_activity_keyboard);
        final AtomicInteger loud = sound();
        // One tap must produce audio before the note recording is checked.
        fingers(keyboard, MotionEvent.ACTION_DOWN, 0, 640);
        waitFor(() -> loud.get() > 0);
        fingers(keyboard, MotionEvent.ACTION_UP, 0, 640);

        // These x values are the middles of the 8th and 10th of 14 equal slices of the width,
        // which the expected events map to notes 60 and 64.
        final float c4 = 7.5f * keyboard.getWidth() / 14, e4 = 9.5f * keyboard.getWidth() / 14;
        // take collects the note events produced while the block runs; the second finger is
        // released first, so 64 goes off before 60.
        assertEquals(Arrays.asList("on 60", "on 64", "off 64", "off 60"), RecordingTest.take(activity, () -> {
            fingers(keyboard, MotionEvent.ACTION_DOWN, 0, c4);
            fingers(keyboard, MotionEvent.ACTION_POINTER_DOWN, 1, c4, e4);
            fingers(keyboard, MotionEvent.ACTION_POINTER_UP, 1, c4, e4);
            fingers(keyboard, MotionEvent.ACTION_UP, 0, c4);
        }));
    }

    @Test
    public void seekBarsSetVisibleKeysCountAndScrollAndVolumeKeysSetMusicVolume() throws Exception {
        final PianoActivity activity = startPiano();
        final SeekBar size = (SeekBar) activity.findViewById(R.id.piano_activity_size_seekbar);
        final SeekBar position = (SeekBar) activity.findViewById(R.id.piano_activity_position_seekbar);
        // With the position at 0 and the smallest size, the 8th visible key sounds 33; at full
        // size the last key sounds 108; and moving the position by one white key makes the first
        // key sound 23.
        assertEquals(Arrays.asList("on 33", "off 33", "on 108", "off 108", "on 23", "off 23"), RecordingTest.take(activity, () -> {
            position.setProgress(0);
            size.setProgress(0);
            // The position bar's max leaves room for the smallest window of 8 white keys.
            assertEquals(MidiNotes.WHITE_KEYS_COUNT - 8, position.getMax());
            RecordingTest.tap(activity, 7, 8);
            size.setProgress(size.getMax());
            RecordingTest.tap(activity, 51, 52);
            size.setProgress(0);
            position.setProgress(1);
            RecordingTest.tap(activity, 0, 8);
        }));

        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // The activity consumes the volume keys (onKeyDown returns true) and moves the music
        // stream up or down by one step, from 5 to 6 and back.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void playModeIsCorrectOnlyWhenExactlyTheMarkedKeysAreHeld() {
        PlayModeKeyboard keyboard = sized(new PlayModeKeyboard(RuntimeEnvironment.getApplication()));
        keyboard.addKeyToBePressed(C4);
        keyboard.addKeyToBePressed(E4);
        // isCorrect holds only when the held keys equal the marked keys: C4 alone is too few, C4
        // with E4 matches, and adding D4 is one too many.
        assertFalse(keyboard.isCorrect());
        fingers(keyboard, MotionEvent.ACTION_DOWN, 0, 50);
        assertFalse(keyboard.isCorrect());
        fingers(keyboard, MotionEvent.ACTION_POINTER_DOWN, 1, 50, 250);
        assertTrue(keyboard.isCorrect());
        fingers(keyboard, MotionEvent.ACTION_POINTER_DOWN, 2, 50, 250, 150);
        assertFalse(keyboard.isCorrect());
        fingers(keyboard, MotionEvent.ACTION_POINTER_UP, 2, 50, 250, 150);
        // With D4 lifted and E4 unmarked, C4 is the only marked key but E4 is still held, so the
        // result is false again.
        keyboard.removeKeyToBePressed(E4);
        assertFalse(keyboard.isCorrect());
    }

    @Test
    public void learningModeTellsOncePerStepWhenTheMarkedKeysAreHeld() {
        LearningModeKeyboard keyboard = sized(new LearningModeKeyboard(RuntimeEnvironment.getApplication()));
        final int[] calls = {0};
        keyboard.setLearningKeyboardListener(() -> calls[0]++);
        keyboard.addKeyToBePressed(C4);
        keyboard.addKeyToBePressed(E4);
        // The first two fingers hold D4 and C4, and E4 is still missing, so the listener has not
        // run yet.
        fingers(keyboard, MotionEvent.ACTION_DOWN, 0, 150);
        fingers(keyboard, MotionEvent.ACTION_POINTER_DOWN, 1, 150, 50);
        assertEquals(0, calls[0]);
        fingers(keyboard, MotionEvent.ACTION_POINTER_DOWN, 2, 150, 50, 250);
        // Unlike play mode, the extra D4 does not stop the call once C4 and E4 are both down.
        assertEquals(1, calls[0]);
        assertTrue(keyboard.called);
        fingers(keyboard, MotionEvent.ACTION_POINTER_UP, 2, 150, 50, 250);
        // Lifting and pressing E4 again does not call a second time, because the called flag is
        // still set.
        fingers(keyboard, MotionEvent.ACTION_POINTER_DOWN, 2, 150, 50, 250);
        assertEquals(1, calls[0]);

        // Clearing called starts a new step whose marked keys are C4 and D4.
        keyboard.called = false;
        keyboard.removeKeyToBePressed(E4);
        keyboard.addKeyToBePressed(D4);
        // Lifting D4 leaves the step unfinished, and pressing it again completes the step, so the
        // listener runs a second time.
        fingers(keyboard, MotionEvent.ACTION_POINTER_UP, 0, 150, 50, 250);
        assertEquals(1, calls[0]);
        fingers(keyboard, MotionEvent.ACTION_POINTER_DOWN, 0, 150, 50, 250);
        assertEquals(2, calls[0]);
    }

    @Test
    public void listenModeSoundsTheMarkedKeys() throws Exception {
        ListenModeKeyboard keyboard = sized(new ListenModeKeyboard(RuntimeEnvironment.getApplication()));
        keyboard.setInstrument(new MidiInstrument(RuntimeEnvironment.getApplication(), 0, new int[]{60, 64}));
        keyboard.startInstrument();
        final AtomicInteger loud = sound();
        // In listen mode, marking a key is enough to make it sound, with no touch needed.
        keyboard.addKeyToBePressed(C4);
        waitFor(() -> loud.get() > 0);
        keyboard.clearInstrument();
    }

    @Test
    public void rangeShowsAllNotesOnAtLeastEightWhiteKeysWithinTheKeyboard() {
        int[][] ranges = {{60, 61}, {61, 78}, {21, 23}, {107, 108}, {21, 108}};
        for (int[] range : ranges) {
            ArrayList<int[]> notes = new ArrayList<>();
            // Each range is given as its high note first and its low note second, so
            // getNotesMinAndMax must return {low, high} whatever the order; the ranges include
            // both edge notes, 21 and 108, and their full span.
            notes.add(new int[]{0, 1, range[1], 90});
            notes.add(new int[]{480, 1, range[0], 90});
            assertArrayEquals(range, RangeDeterminerForMidiSynth.getNotesMinAndMax(notes, RuntimeEnvironment.getApplication()));
            // The result is {first white index, white key count}, so keys[0] + keys[1] - 1 is the
            // last white index shown.
            int[] keys = RangeDeterminerForMidiSynth.getKeysPositionAndCount(notes, RuntimeEnvironment.getApplication());
            int first = MidiNotes.getPositionForWhiteIndex(keys[0]);
            int last = MidiNotes.getPositionForWhiteIndex(keys[0] + keys[1] - 1);
            // Even a range of two notes such as 60 and 61 must get at least 8 keys, and the window
            // may not run past either end of the keyboard.
            assertTrue(Arrays.toString(keys), keys[1] >= 8 && keys[0] >= 0 && keys[0] + keys[1] <= MidiNotes.WHITE_KEYS_COUNT);
            assertTrue(Arrays.toString(keys), MidiNotes.getNoteForPosition(first) <= range[0] && MidiNotes.getNoteForPosition(last) >= range[1]);
        }
        // No notes: the keyboard's default, 14 keys from C3.
        assertArrayEquals(new int[]{16, 14},
                RangeDeterminerForMidiSynth.getKeysPositionAndCount(new ArrayList<int[]>(), RuntimeEnvironment.getApplication()));
    }
}
