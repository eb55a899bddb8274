/*
 * A Set Tempo meta event that carries the tempo as microseconds per quarter note and encodes it
 * after a three-byte header.
 */
package com.valviza.music.piano.utils.midiprocessor.midilib.event.meta;

import com.valviza.music.piano.utils.midiprocessor.midilib.event.MidiEvent;

/**
 * Set Tempo meta event: microseconds per quarter note, 500000 (120 bpm) by default.
 */
public class Tempo extends MidiEvent {

    private int mMpqn = 500000;

    public Tempo() {
        // With no arguments the event sits at tick 0 and keeps the default tempo.
        super(0);
    }

    public Tempo(long tick, int mpqn) {
        super(tick);
        mMpqn = mpqn;
    }

    public int getMpqn() {
        return mMpqn;
    }

    public void setMpqn(int mpqn) {
        mMpqn = mpqn;
    }

    @Override
    public byte[] getData() {
        // Only the low 24 bits go out, big-endian; for example, 500000 is 0x07A120 and is written
        // as 07 A1 20.
        return new byte[]{(byte) 0xFF, 0x51, 3, (byte) (mMpqn >> 16), (byte) (mMpqn >> 8), (byte) mMpqn};
    }
}
