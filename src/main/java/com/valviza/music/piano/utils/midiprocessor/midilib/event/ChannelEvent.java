package com.valviza.music.piano.utils.midiprocessor.midilib.event;

/**
 * A channel message; type is the status nibble (0x8 to 0xE). Program change and channel pressure
 * carry one data byte, the others two.
 */
public class ChannelEvent extends MidiEvent {

    protected int mType;
    protected int mChannel;
    protected int mValue1;
    protected int mValue2;

    public ChannelEvent(long tick, int type, int channel, int value1, int value2) {
        super(tick);
        mType = type;
        mChannel = channel;
        mValue1 = value1;
        mValue2 = value2;
    }

    @Override
    public byte[] getData() {
        // Only the low four bits of the channel are kept. Example: type 0x9 on channel 1 gives
        // status 0x91.
        byte status = (byte) ((mType << 4) | (mChannel & 0x0F));
        // These two types write one data byte, so mValue2 is dropped. Each value is cast to a
        // byte, so only its low 8 bits are written.
        if (mType == 0xC || mType == 0xD)
            return new byte[]{status, (byte) mValue1};
        return new byte[]{status, (byte) mValue1, (byte) mValue2};
    }
}
