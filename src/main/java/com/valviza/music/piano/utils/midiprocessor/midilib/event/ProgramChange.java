/*
 * A program change (status nibble 0xC); getData writes only the program number, as a single data
 * byte.
 */
package com.valviza.music.piano.utils.midiprocessor.midilib.event;

public class ProgramChange extends ChannelEvent {

    public ProgramChange(long tick, int channel, int program) {
        super(tick, 0xC, channel, program, 0);
    }

    public int getProgramNumber() {
        return mValue1;
    }
}
