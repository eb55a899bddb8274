package com.valviza.music.piano.instruments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.valviza.music.piano.R;
import com.valviza.music.piano.instruments.midi.MidiNotes;

/**
 * An instrument of the shop and the sound of the keyboard: key is its General MIDI program, price
 * its cost in cash. This base makes no sound; MidiInstrument does.
 */
public class Instrument {

    private static final int MIDDLE_C = 60;

    public String name;
    public int key;
    public int price;

    public Instrument(String name, int key, int price) {
        this.name = name;
        this.key = key;
        this.price = price;
    }

    /**
     * The price followed by the cash icon, scaled to one text line of tv.
     */
    public CharSequence getPriceString(Context ctx, TextView tv) {
        Drawable note = ctx.getResources().getDrawable(R.drawable.cash_note);
        note.setBounds(0, 0, tv.getLineHeight(), tv.getLineHeight());
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(String.valueOf(price));
        builder.append("  ");
        builder.setSpan(new ImageSpan(note, DynamicDrawableSpan.ALIGN_BASELINE), builder.length() - 1, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    public int getTag() {
        return key;
    }

    public int getDefaultWhiteKeysCountToShow() {
        return 14;
    }

    /**
     * The first white key shown by default, so that middle C sits in the middle of the keys shown.
     */
    public int getDefaultPosition() {
        return MidiNotes.getWhiteIndex(MidiNotes.getPositionForNote(MIDDLE_C, null)) - getDefaultWhiteKeysCountToShow() / 2;
    }

    /* Sound calls of the keyboard; positions as in MidiNotes. */
    public void start() {
    }

    public void stop() {
    }

    public void release() {
    }

    public void startNote(int position) {
    }

    public void stopNote(int position) {
    }
}
