package com.valviza.music.piano.utils.midiprocessor.midilib;

import com.valviza.music.piano.utils.midiprocessor.midilib.event.MidiEvent;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * The events of one track in tick order. The end of track is not an event here: it is written
 * after the last event, or at the end tick read from the file when that is later.
 */
public class MidiTrack {

    private ArrayList<MidiEvent> mEvents = new ArrayList<>();
    private long mEndTick = 0;

    /* Inserted after every event with the same or an earlier tick, so equal ticks keep their order. */
    public void insertEvent(MidiEvent event) {
        int i = mEvents.size();
        // The search walks back from the end, so adding events in tick order costs one comparison
        // each.
        while (i > 0 && mEvents.get(i - 1).getTick() > event.getTick())
            i--;
        mEvents.add(i, event);
    }

    public ArrayList<MidiEvent> getEvents() {
        return mEvents;
    }

    public long getEndTick() {
        return mEndTick;
    }

    public void setEndTick(long tick) {
        mEndTick = tick;
    }

    /* Byte length of the encoded events, without the end of track. */
    public int getSize() {
        return encode(false).length;
    }

    /**
     * Deltas are taken from the previous event, so the events must be in tick order. insertEvent
     * keeps that order, but the list from getEvents can be changed directly.
     */
    byte[] encode(boolean withEndOfTrack) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        long last = 0;
        for (MidiEvent e : mEvents) {
            writeVariableLength(out, e.getTick() - last);
            byte[] data = e.getData();
            out.write(data, 0, data.length);
            last = e.getTick();
        }
        if (withEndOfTrack) {
            // An end tick before the last event gives a delta of 0, so the end of track comes
            // right after the last event.
            writeVariableLength(out, Math.max(0, mEndTick - last));
            out.write(0xFF);
            out.write(0x2F);
            out.write(0);
        }
        return out.toByteArray();
    }

    /**
     * Writes a variable-length quantity of 7 bits per byte, with the high bit set on all bytes but
     * the last. Example: 200 is written as 0x81 0x48, and 0 as a single 0x00. Because the shift
     * starts at 21, at most four bytes are written.
     */
    static void writeVariableLength(ByteArrayOutputStream out, long value) {
        int shift = 21;
        while (shift > 0 && (value >> shift) == 0)
            shift -= 7;
        for (; shift > 0; shift -= 7)
            out.write((int) ((value >> shift) & 0x7F) | 0x80);
        out.write((int) (value & 0x7F));
    }
}
