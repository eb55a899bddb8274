package com.valviza.music.piano.keyboard;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Learning mode keyboard: the next keys of the lesson are marked, and once the held keys cover
 * them all it tells the lesson, once per step (the lesson clears called at each step).
 */
public class LearningModeKeyboard extends Keyboard {

    public interface LearningKeyboardListener {
        void onMatchingPressed();
    }

    /**
     * Public so the lesson can reset it; while true, no further match is reported.
     */
    public boolean called;
    private LearningKeyboardListener mLearningListener;

    public LearningModeKeyboard(Context context) {
        super(context);
    }

    public LearningModeKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLearningKeyboardListener(LearningKeyboardListener listener) {
        mLearningListener = listener;
    }

    @Override
    protected void onHeldKeysChanged() {
        if (called)
            return;
        // With no keys to be pressed, containsAll is true, so any touch change matches; extra held
        // keys also still match.
        if (getHeldKeys().containsAll(getKeysToBePressed())) {
            called = true;
            if (mLearningListener != null)
                mLearningListener.onMatchingPressed();
        }
    }
}
