/*
 * TextView that sets its typeface to the Global.INFO_FONT font, loaded through TypeFace.get, while
 * being constructed from layout attributes; setTypeface only defers to TextView.
 */
package com.valviza.music.piano.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.valviza.music.piano.globals.Global;

public class InfoTextView extends TextView {

    public InfoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        Typeface infoFont = TypeFace.get(getContext(), Global.INFO_FONT);
        setTypeface(infoFont);
    }

    public void setTypeface(Typeface tf){
        super.setTypeface(tf);
    }
}
