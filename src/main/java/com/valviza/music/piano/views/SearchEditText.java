/*
 * EditText that takes the same Global.INFO_FONT typeface as the info labels, loaded through
 * TypeFace.get during construction from layout attributes; setTypeface only defers to EditText.
 */
package com.valviza.music.piano.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.valviza.music.piano.globals.Global;

public class SearchEditText extends EditText {

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        Typeface searchFont = TypeFace.get(getContext(), Global.INFO_FONT);
        setTypeface(searchFont);
    }

    public void setTypeface(Typeface tf){
        super.setTypeface(tf);
    }
}
