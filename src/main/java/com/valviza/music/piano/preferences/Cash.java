/*
 * Keeps one integer balance under the key "cash" in a private preferences file, read fresh on each
 * call and saved with apply(), which updates memory at once and disk in the background. A single
 * instance tied to the application context is shared, and withCashNote turns text into a line with
 * the cash icon after it.
 */
package com.valviza.music.piano.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.valviza.music.piano.R;

/**
 * The in-app cash balance. It starts at 0 and is only earned by playing.
 */
public class Cash {

    private static Cash instance;
    private final Context ctx;
    private final SharedPreferences preferences;

    private Cash(Context ctx) {
        this.ctx = ctx;
        preferences = ctx.getSharedPreferences("cash", Context.MODE_PRIVATE);
    }

    public static synchronized Cash getInstance(Context ctx) {
        if (instance == null || instance.ctx != ctx.getApplicationContext())
            instance = new Cash(ctx.getApplicationContext());
        return instance;
    }

    public int getCash() {
        return preferences.getInt("cash", 0);
    }

    /**
     * A negative amount spends cash.
     */
    public void addCash(int amount) {
        // The new balance is the stored one plus amount, read before the write; e.g. a balance of
        // 30 with amount -10 stores 20.
        preferences.edit().putInt("cash", getCash() + amount).apply();
    }

    public CharSequence cashString(TextView textView) {
        return withCashNote(ctx, String.valueOf(getCash()), textView);
    }

    /**
     * The text followed by the cash note icon, sized to one line of the text view.
     */
    public static CharSequence withCashNote(Context ctx, String text, TextView textView) {
        Drawable note = ctx.getResources().getDrawable(R.drawable.cash_note);
        note.setBounds(0, 0, textView.getLineHeight(), textView.getLineHeight());
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(text);
        builder.append("  ");
        // The span covers only the first of the two appended spaces, so for "120" the icon takes
        // index 3 and one plain space follows it.
        builder.setSpan(new ImageSpan(note, DynamicDrawableSpan.ALIGN_BASELINE), builder.length() - 2, builder.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
