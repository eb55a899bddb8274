/*
 * Turns touches into held keys and draws them. onTouchEvent finds the key under each pointer with
 * getKeyAt, and moveTo records it in the pointer map, starts or stops the instrument's note, tells
 * the listener and calls the onHeldKeysChanged hook. Keys to be pressed are set from outside,
 * possibly from another thread, so that set and the pointer map each have their own lock, and
 * readers get copies. The listener's onKeyboardCreated waits until the view first has a size.
 */
package com.valviza.music.piano.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;

import com.valviza.music.piano.instruments.Instrument;
import com.valviza.music.piano.instruments.midi.MidiNotes;

import java.util.HashSet;
import java.util.Set;

/**
 * Draws the visible part of the piano keyboard and plays it with several fingers. Positions count
 * every key from the lowest one (see MidiNotes); the visible part is counted in white keys. Held
 * keys and keys to be pressed are marked; subclasses decide what the marks mean.
 */
public abstract class Keyboard extends View {

    /**
     * On a slide from one key to another, onKeyUnpressed for the old key comes before onKeyPressed
     * for the new one.
     */
    public interface KeyboardListener {
        void onKeyboardCreated();
        void onKeyPressed(int pointer, int key);
        void onKeyUnpressed(int pointer, int key);
    }

    private static final int MIN_WHITE_KEYS = 8;
    /**
     * Fractions of a white key's width and of the view's height; onDraw and getKeyAt both use
     * them, so a touch finds the key drawn under it.
     */
    private static final float BLACK_WIDTH = 0.6f;
    private static final float BLACK_HEIGHT = 0.6f;
    private static final int HELD_COLOR = Color.rgb(255, 152, 0);
    private static final int TO_BE_PRESSED_COLOR = Color.rgb(33, 150, 243);
    private static final int HELD_AND_TO_BE_PRESSED_COLOR = Color.rgb(76, 175, 80);

    private KeyboardListener mListener;
    /**
     * Volatile and read into a local in each method, since setInstrument or clearInstrument may
     * swap it between a check and a call.
     */
    private volatile Instrument mInstrument;
    private boolean mSized;
    /**
     * Kept as asked, even out of range; getFirstWhiteKey fits it to the keys count.
     */
    private int mPosition;
    private int mKeysCount;
    /* Pointer id -> the position it holds. */
    private final SparseIntArray mPointers = new SparseIntArray();
    /**
     * Guarded by its own lock because the add, remove and clear methods post their redraw and so
     * may be called off the UI thread.
     */
    private final Set<Integer> mKeysToBePressed = new HashSet<>();
    private final Paint mPaint = new Paint();

    public Keyboard(Context context) {
        super(context);
        init();
    }

    public Keyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // A throwaway base instrument only supplies the defaults and is never kept. Middle C (MIDI
        // 60) is position 39 and white index 23, so 14 keys start at white index 23 - 7 = 16,
        // which is C3, and run to B4.
        Instrument defaults = new Instrument(null, 0, 0);
        mKeysCount = defaults.getDefaultWhiteKeysCountToShow();
        mPosition = defaults.getDefaultPosition();
    }

    /**
     * Calls onKeyboardCreated at once when the keyboard already has its size, else when it first
     * gets one.
     */
    public void setKeyboardListener(KeyboardListener listener) {
        mListener = listener;
        if (mSized && listener != null)
            listener.onKeyboardCreated();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // mSized is never reset, so later size changes call nothing.
        if (!mSized && w > 0 && h > 0) {
            mSized = true;
            if (mListener != null)
                mListener.onKeyboardCreated();
        }
    }

    /**
     * Sets the instrument the keys play, releasing the one it replaces. It sounds once started.
     */
    public void setInstrument(Instrument instrument) {
        Instrument old = mInstrument;
        mInstrument = instrument;
        // Setting the same instrument again releases nothing; the new one is not started here.
        if (old != null && old != instrument)
            old.release();
    }

    public Instrument getInstrument() {
        return mInstrument;
    }

    public void startInstrument() {
        Instrument instrument = mInstrument;
        if (instrument != null)
            instrument.start();
    }

    public void stopInstrument() {
        Instrument instrument = mInstrument;
        if (instrument != null)
            instrument.stop();
    }

    /**
     * Silences and releases the instrument, drops it and clears the keys to be pressed.
     */
    public void clearInstrument() {
        Instrument instrument = mInstrument;
        // Dropped before the release, so touches in the meantime find no instrument to call.
        mInstrument = null;
        if (instrument != null)
            instrument.release();
        clearKeysToBePressed();
    }

    /**
     * Shows the white keys from firstWhiteKey on (as far as the keys count lets it).
     */
    public void changePosition(int firstWhiteKey) {
        // No check here; a value past the end is fitted at draw and touch time.
        mPosition = firstWhiteKey;
        invalidate();
    }

    /**
     * Shows whiteKeys white keys (at least eight).
     */
    public void changeKeysCount(int whiteKeys) {
        mKeysCount = Math.max(MIN_WHITE_KEYS, Math.min(MidiNotes.WHITE_KEYS_COUNT, whiteKeys));
        invalidate();
    }

    public int getKeysCountRange() {
        return MidiNotes.WHITE_KEYS_COUNT - MIN_WHITE_KEYS;
    }

    public int getKeysPositionRange() {
        // The highest first white key that still fills the view: with 14 keys, 52 - 14 = 38.
        return MidiNotes.WHITE_KEYS_COUNT - mKeysCount;
    }

    /**
     * The first white key shown. The position is kept as asked and fitted here, so a position set
     * before a smaller keys count is still honoured.
     */
    private int getFirstWhiteKey() {
        // With a requested position of 45 and 14 keys this gives 38; a negative position gives 0.
        return Math.max(0, Math.min(mPosition, getKeysPositionRange()));
    }

    public void addKeyToBePressed(int position) {
        synchronized (mKeysToBePressed) {
            mKeysToBePressed.add(position);
        }
        postInvalidate();
    }

    public void removeKeyToBePressed(int position) {
        synchronized (mKeysToBePressed) {
            mKeysToBePressed.remove(position);
        }
        postInvalidate();
    }

    public void clearKeysToBePressed() {
        synchronized (mKeysToBePressed) {
            mKeysToBePressed.clear();
        }
        postInvalidate();
    }

    protected Set<Integer> getKeysToBePressed() {
        synchronized (mKeysToBePressed) {
            // A copy, so callers iterate without holding the lock while touches or other threads
            // change the set.
            return new HashSet<>(mKeysToBePressed);
        }
    }

    protected Set<Integer> getHeldKeys() {
        synchronized (mPointers) {
            Set<Integer> held = new HashSet<>();
            for (int i = 0; i < mPointers.size(); i++)
                held.add(mPointers.valueAt(i));
            return held;
        }
    }

    protected boolean isHeld(int position) {
        synchronized (mPointers) {
            // True while any pointer holds the key; used so a note keeps sounding while another
            // finger is still on it.
            return mPointers.indexOfValue(position) >= 0;
        }
    }

    /**
     * Called on the UI thread after a touch changed the held keys.
     */
    protected void onHeldKeysChanged() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int first = getFirstWhiteKey();
        float whiteWidth = getWidth() / (float) mKeysCount;
        float height = getHeight();
        Set<Integer> held = getHeldKeys();
        Set<Integer> toBePressed = getKeysToBePressed();
        for (int i = 0; i < mKeysCount; i++) {
            int position = MidiNotes.getPositionForWhiteIndex(first + i);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(keyColor(position, Color.WHITE, held, toBePressed));
            canvas.drawRect(i * whiteWidth, 0, (i + 1) * whiteWidth, height, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.DKGRAY);
            canvas.drawRect(i * whiteWidth, 0, (i + 1) * whiteWidth, height, mPaint);
        }
        mPaint.setStyle(Paint.Style.FILL);
        // A black key is drawn on the line between white keys i and i+1, only where the key after
        // white i is black, so there is none after E or B. The last white key gets none, since its
        // black key would straddle the right edge.
        for (int i = 0; i < mKeysCount - 1; i++) {
            int position = MidiNotes.getPositionForWhiteIndex(first + i) + 1;
            if (!MidiNotes.isBlack(position))
                continue;
            float center = (i + 1) * whiteWidth;
            mPaint.setColor(keyColor(position, Color.BLACK, held, toBePressed));
            canvas.drawRect(center - whiteWidth * BLACK_WIDTH / 2, 0, center + whiteWidth * BLACK_WIDTH / 2, height * BLACK_HEIGHT, mPaint);
        }
    }

    private static int keyColor(int position, int plain, Set<Integer> held, Set<Integer> toBePressed) {
        boolean isHeld = held.contains(position);
        boolean isToBePressed = toBePressed.contains(position);
        if (isHeld && isToBePressed)
            return HELD_AND_TO_BE_PRESSED_COLOR;
        if (isHeld)
            return HELD_COLOR;
        if (isToBePressed)
            return TO_BE_PRESSED_COLOR;
        return plain;
    }

    /**
     * The position of the key drawn at (x, y), or -1 off the keyboard. Black keys lie on top.
     */
    private int getKeyAt(float x, float y) {
        if (x < 0 || y < 0 || x >= getWidth() || y >= getHeight())
            return -1;
        // With a width of 1400 and 14 keys, x = 250 gives slots 2.5: white key 2, halfway across
        // it. The min keeps a touch at the very right edge inside the last key.
        float slots = x * mKeysCount / getWidth();
        int i = Math.min((int) slots, mKeysCount - 1);
        float inKey = slots - i;
        int position = MidiNotes.getPositionForWhiteIndex(getFirstWhiteKey() + i);
        // Only the top part of the view can hit a black key. A black key covers 0.3 of each white
        // neighbour, so inKey above 0.7 or below 0.3 picks it; the checks on i skip the black
        // halves that onDraw does not draw at either end.
        if (y < getHeight() * BLACK_HEIGHT) {
            if (inKey > 1 - BLACK_WIDTH / 2 && i < mKeysCount - 1 && MidiNotes.isBlack(position + 1))
                return position + 1;
            if (inKey < BLACK_WIDTH / 2 && i > 0 && MidiNotes.isBlack(position - 1))
                return position - 1;
        }
        return position;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down events affect only the pointer that went down; ACTION_MOVE re-checks every pointer,
        // so sliding a finger across keys plays each key it enters.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: {
                int index = event.getActionIndex();
                moveTo(event.getPointerId(index), getKeyAt(event.getX(index), event.getY(index)));
                break;
            }
            case MotionEvent.ACTION_MOVE:
                for (int index = 0; index < event.getPointerCount(); index++)
                    moveTo(event.getPointerId(index), getKeyAt(event.getX(index), event.getY(index)));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                moveTo(event.getPointerId(event.getActionIndex()), -1);
                break;
            case MotionEvent.ACTION_CANCEL:
                // moveTo deletes the entry each time, so taking the first key until the map is
                // empty releases every pointer.
                while (mPointers.size() > 0)
                    moveTo(mPointers.keyAt(0), -1);
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Puts the pointer on the key at position (-1: on none), releasing the key it held before.
     */
    private void moveTo(int pointer, int position) {
        int old = mPointers.get(pointer, -1);
        // Moving within the same key changes nothing, so the note is not restarted.
        if (old == position)
            return;
        if (old != -1) {
            synchronized (mPointers) {
                // Removed first so that isHeld below sees only the other pointers: the note stops
                // only when no finger is left on the key.
                mPointers.delete(pointer);
            }
            Instrument instrument = mInstrument;
            if (instrument != null && !isHeld(old))
                instrument.stopNote(old);
            if (mListener != null)
                mListener.onKeyUnpressed(pointer, old);
        }
        if (position != -1) {
            synchronized (mPointers) {
                mPointers.put(pointer, position);
            }
            Instrument instrument = mInstrument;
            // Called even when another finger already holds the key; MidiInstrument then restarts
            // that note.
            if (instrument != null)
                instrument.startNote(position);
            if (mListener != null)
                mListener.onKeyPressed(pointer, position);
        }
        onHeldKeysChanged();
        invalidate();
    }
}
