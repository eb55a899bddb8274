/*
 * TextView that applies the Global.TITLE_FONT typeface, loaded through TypeFace.get while being
 * constructed from layout attributes, matching text buttons; setTypeface only defers to TextView.
 */
package com.valviza.music.piano.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.valviza.music.piano.globals.Global;

public class TitleTextView extends TextView {

    public TitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        Typeface titleFont = TypeFace.get(getContext(), Global.TITLE_FONT);
        setTypeface(titleFont);
    }

    public void setTypeface(Typeface tf){
        super.setTypeface(tf);
    }
}
