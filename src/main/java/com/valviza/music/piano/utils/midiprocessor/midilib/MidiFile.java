/*
 * Parses a whole Standard MIDI File held in memory into a list of MidiTrack objects, and can write
 * such a list back out. The stream constructor copies all input into mData, reads the header, then
 * walks the chunks, turning each MTrk into events with absolute ticks; mData and mPos are parse
 * state only, and mData is dropped afterwards. The other constructor wraps tracks built elsewhere,
 * and writeToFile encodes every track into a format 1 file whatever format was read.
 */
package com.valviza.music.piano.utils.midiprocessor.midilib;

import com.valviza.music.piano.utils.midiprocessor.midilib.event.ChannelEvent;
import com.valviza.music.piano.utils.midiprocessor.midilib.event.GenericEvent;
import com.valviza.music.piano.utils.midiprocessor.midilib.event.MidiEvent;
import com.valviza.music.piano.utils.midiprocessor.midilib.event.NoteOff;
import com.valviza.music.piano.utils.midiprocessor.midilib.event.NoteOn;
import com.valviza.music.piano.utils.midiprocessor.midilib.event.ProgramChange;
import com.valviza.music.piano.utils.midiprocessor.midilib.event.meta.Tempo;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A Standard MIDI File: read from format 0 or 1, written as format 1.
 */
public class MidiFile {

    /**
     * Header division, copied unchanged into any file written.
     */
    private int mResolution;
    private ArrayList<MidiTrack> mTracks;

    /* Read position within mData while parsing. */
    private byte[] mData;
    private int mPos;

    public MidiFile(int resolution, ArrayList<MidiTrack> tracks) {
        mResolution = resolution;
        mTracks = tracks;
    }

    public MidiFile(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) != -1)
            buffer.write(chunk, 0, n);
        mData = buffer.toByteArray();
        mTracks = new ArrayList<>();

        if (readInt(4) != 0x4D546864) // "MThd"
            throw new IOException("Not a MIDI file");
        // The header's own length decides where the chunks start, so header bytes past the six
        // read here are skipped.
        int headerEnd = readInt(4) + mPos;
        readInt(2); // format: 0 and 1 both read as a list of tracks
        int trackCount = readInt(2);
        mResolution = readInt(2);
        mPos = headerEnd;

        // Stops after the number of tracks the header declared, or at the end of the data,
        // whichever comes first.
        while (mTracks.size() < trackCount && mPos < mData.length) {
            int id = readInt(4);
            int length = readInt(4);
            int end = mPos + length;
            if (id == 0x4D54726B) // "MTrk"; other chunks are skipped
                mTracks.add(readTrack(Math.min(end, mData.length)));
            mPos = end;
        }
        mData = null;
    }

    public int getResolution() {
        return mResolution;
    }

    public ArrayList<MidiTrack> getTracks() {
        return mTracks;
    }

    /* Creates the folder the file goes in when it is missing. */
    public void writeToFile(File output) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeInt(out, 0x4D546864, 4);
        writeInt(out, 6, 4);
        writeInt(out, 1, 2);
        writeInt(out, mTracks.size(), 2);
        writeInt(out, mResolution, 2);
        // Each chunk length needs the encoded size, so the whole file is built in memory before
        // the output is opened.
        for (MidiTrack track : mTracks) {
            byte[] data = track.encode(true);
            writeInt(out, 0x4D54726B, 4);
            writeInt(out, data.length, 4);
            out.write(data, 0, data.length);
        }

        File dir = output.getParentFile();
        if (dir != null)
            dir.mkdirs();
        FileOutputStream fos = new FileOutputStream(output);
        try {
            out.writeTo(fos);
        } finally {
            fos.close();
        }
    }

    private MidiTrack readTrack(int end) throws IOException {
        MidiTrack track = new MidiTrack();
        long tick = 0;
        int running = 0;
        while (mPos < end) {
            // Delta times add up, so each event gets an absolute tick; e.g. deltas 0, 96, 96 give
            // ticks 0, 96, 192.
            tick += readVariableLength();
            int start = mPos;
            int status = readByte();
            if (status < 0x80) {
                // Running status: the byte just read is the first data byte.
                if (running == 0)
                    throw new IOException("Data byte without status");
                status = running;
                // After 90 3C 40, a next event of 3C 00 reads 3C below 0x80, so status stays 0x90
                // and the step back rereads 3C as the note.
                mPos--;
            }

            if (status < 0xF0) {
                running = status;
                int type = status >> 4, channel = status & 0x0F;
                int value1 = readByte();
                // Program change (0xC) and channel pressure (0xD) carry one data byte, the rest
                // two; a note on with velocity 0 stays a NoteOn here.
                int value2 = (type == 0xC || type == 0xD) ? 0 : readByte();
                MidiEvent event;
                if (type == 0x9)
                    event = new NoteOn(tick, channel, value1, value2);
                else if (type == 0x8)
                    event = new NoteOff(tick, channel, value1, value2);
                else if (type == 0xC)
                    event = new ProgramChange(tick, channel, value1);
                else
                    event = new ChannelEvent(tick, type, channel, value1, value2);
                track.insertEvent(event);
            } else {
                // Meta (0xFF) and sysex (0xF0, 0xF7) events cancel running status.
                running = 0;
                // Only meta events have a type byte; sysex goes straight to its length.
                int metaType = status == 0xFF ? readByte() : -1;
                int length = (int) readVariableLength();
                int dataStart = mPos;
                mPos += length;
                if (mPos > mData.length)
                    throw new EOFException();
                if (metaType == 0x2F) {
                    // Bytes after end of track in the chunk are skipped, since the constructor
                    // moves mPos to the chunk end.
                    track.setEndTick(tick);
                    break;
                } else if (metaType == 0x51 && length == 3) {
                    // Big-endian 24-bit microseconds per quarter note: 07 A1 20 gives 458752 +
                    // 41216 + 32 = 500000.
                    track.insertEvent(new Tempo(tick, ((mData[dataStart] & 0xFF) << 16)
                            | ((mData[dataStart + 1] & 0xFF) << 8) | (mData[dataStart + 2] & 0xFF)));
                } else {
                    // Keeps the raw bytes from the status byte through the data, type and length
                    // bytes included.
                    track.insertEvent(new GenericEvent(tick, Arrays.copyOfRange(mData, start, mPos)));
                }
            }
        }
        return track;
    }

    private int readByte() throws IOException {
        if (mPos < 0 || mPos >= mData.length)
            throw new EOFException();
        return mData[mPos++] & 0xFF;
    }

    private int readInt(int bytes) throws IOException {
        int value = 0;
        for (int i = 0; i < bytes; i++)
            value = (value << 8) | readByte();
        return value;
    }

    private long readVariableLength() throws IOException {
        long value = 0;
        int b;
        do {
            b = readByte();
            // Seven bits per byte, most significant first, while the top bit is set: 81 00 gives
            // 128.
            value = (value << 7) | (b & 0x7F);
        } while ((b & 0x80) != 0);
        return value;
    }

    private static void writeInt(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = bytes - 1; i >= 0; i--)
            out.write((value >> (8 * i)) & 0xFF);
    }
}
