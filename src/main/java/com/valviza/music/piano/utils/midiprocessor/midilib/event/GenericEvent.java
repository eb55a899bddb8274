package com.valviza.music.piano.utils.midiprocessor.midilib.event;

/**
 * A meta or sysex event read from a file, kept as its raw bytes so a rewritten file keeps it.
 */
public class GenericEvent extends MidiEvent {

    private byte[] mData;

    public GenericEvent(long tick, byte[] data) {
        super(tick);
        mData = data;
    }

    @Override
    public byte[] getData() {
        // This returns the stored array itself, so changing it changes what gets written.
        return mData;
    }
}
