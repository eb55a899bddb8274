/*
 * Button whose text uses the Global.TITLE_FONT typeface, loaded through TypeFace.get during
 * construction from layout attributes, matching title text views; setTypeface only defers to
 * Button.
 */
package com.valviza.music.piano.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.valviza.music.piano.globals.Global;

public class TextButton extends Button {


    public TextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        Typeface buttonFont = TypeFace.get(getContext(), Global.TITLE_FONT);
        setTypeface(buttonFont);
    }

    public void setTypeface(Typeface tf){
        super.setTypeface(tf);
    }
}
