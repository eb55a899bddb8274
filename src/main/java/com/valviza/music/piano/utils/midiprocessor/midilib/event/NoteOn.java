package com.valviza.music.piano.utils.midiprocessor.midilib.event;

public class NoteOn extends ChannelEvent {

    /**
     * Status nibble 0x9. The note is the first data byte and the velocity is the second.
     */
    public NoteOn(long tick, int channel, int note, int velocity) {
        super(tick, 0x9, channel, note, velocity);
    }

    public int getNoteValue() {
        return mValue1;
    }

    /* A velocity of 0 means the note is released. */
    public int getVelocity() {
        return mValue2;
    }
}
