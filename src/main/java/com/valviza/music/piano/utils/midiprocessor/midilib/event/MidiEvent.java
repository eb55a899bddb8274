package com.valviza.music.piano.utils.midiprocessor.midilib.event;

/**
 * An event of a track at its tick; getData is its encoding without the delta time.
 */
public abstract class MidiEvent {

    /**
     * The tick is absolute, not a delta. MidiTrack works out the deltas when it encodes the track.
     */
    protected long mTick;

    public MidiEvent(long tick) {
        mTick = tick;
    }

    public long getTick() {
        return mTick;
    }

    public abstract byte[] getData();
}
