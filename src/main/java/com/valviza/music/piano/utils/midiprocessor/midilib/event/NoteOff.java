/*
 * A note-off channel message (status nibble 0x8) whose two data bytes are the note number and the
 * release velocity.
 */
package com.valviza.music.piano.utils.midiprocessor.midilib.event;

public class NoteOff extends ChannelEvent {

    public NoteOff(long tick, int channel, int note, int velocity) {
        super(tick, 0x8, channel, note, velocity);
    }

    public int getNoteValue() {
        return mValue1;
    }

    public int getVelocity() {
        return mValue2;
    }
}
