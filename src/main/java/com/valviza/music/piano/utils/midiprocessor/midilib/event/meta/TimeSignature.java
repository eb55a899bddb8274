package com.valviza.music.piano.utils.midiprocessor.midilib.event.meta;

import com.valviza.music.piano.utils.midiprocessor.midilib.event.MidiEvent;

/**
 * Time Signature meta event at tick 0; the denominator is given as a note value (4 = quarter) and
 * stored as its power of two.
 */
public class TimeSignature extends MidiEvent {

    private int mNumerator = 4;
    private int mDenominatorPower = 2;
    private int mMeter = 24;
    private int mDivision = 8;

    public TimeSignature() {
        super(0);
    }

    public void setTimeSignature(int num, int den, int meter, int div) {
        mNumerator = num;
        mDenominatorPower = 0;
        // This finds the smallest power p with 2^p >= den. Example: 4 gives 2 and 8 gives 3. A
        // value that is not a power of two rounds up, so 6 gives 3. A value of 1 or less gives 0.
        while ((1 << mDenominatorPower) < den)
            mDenominatorPower++;
        mMeter = meter;
        mDivision = div;
    }

    @Override
    public byte[] getData() {
        // The meter and division are written as given, without any check.
        return new byte[]{(byte) 0xFF, 0x58, 4, (byte) mNumerator, (byte) mDenominatorPower, (byte) mMeter, (byte) mDivision};
    }
}
