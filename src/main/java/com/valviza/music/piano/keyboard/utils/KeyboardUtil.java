package com.valviza.music.piano.keyboard.utils;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers.
 */
public class KeyboardUtil {

    /**
     * Hides the soft keyboard from view's window; without a view, from the focused view or the
     * activity's window.
     */
    public static void hideKeyboard(Activity activity, View view) {
        if (view == null)
            view = activity.getCurrentFocus();
        // With no view and no focused view the decor view's token is used; a view not yet attached
        // to a window gives a null token, and then nothing is hidden.
        IBinder token = view != null ? view.getWindowToken() : activity.getWindow().getDecorView().getWindowToken();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && token != null)
            imm.hideSoftInputFromWindow(token, 0);
    }
}
