package com.valviza.music.piano.instruments.midi;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.valviza.music.piano.instruments.Instrument;
import com.valviza.music.piano.keyboard.utils.RangeDeterminerForMidiSynth;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Sounds a General MIDI program with its own plain synthesis: every note is a short decaying tone
 * at its pitch, made when the instrument is built (the slow part, which callers run off the UI
 * thread). While started, one writer thread mixes the sounding notes into a streaming AudioTrack.
 */
public class MidiInstrument extends Instrument {

    /**
     * Every tone lasts one second, so it holds 22050 samples; the overtone checks use half this
     * rate, 11025 Hz.
     */
    private static final int SAMPLE_RATE = 22050;
    /**
     * Samples mixed and written per pass: 256 / 22050 is about 11.6 ms of sound.
     */
    private static final int FRAMES = 256;
    /**
     * Each tone's peak stays below 8000, so about four full voices (32000) sum before the 32767
     * clamp.
     */
    private static final double AMPLITUDE = 8000;
    private static final double DECAY = 4;
    /* A released note fades out in 30 ms. */
    private static final float FADE_STEP = 1f / (SAMPLE_RATE * 0.03f);

    /**
     * Indexed by key position; null for keys outside the prepared range, which startNote ignores.
     */
    private final short[][] tones = new short[MidiNotes.KEYS_COUNT][];
    /**
     * Also the lock and monitor for started, writer, track and every Voice field, shared with the
     * writer thread.
     */
    private final ArrayList<Voice> voices = new ArrayList<>();
    private AudioTrack track;
    private Thread writer;
    private boolean started;

    /**
     * offset is the next sample of its tone; gain stays 1 until released, then falls by FADE_STEP
     * per sample.
     */
    private static class Voice {
        final int position;
        int offset;
        float gain = 1f;
        boolean released;

        Voice(int position) {
            this.position = position;
        }
    }

    public MidiInstrument(Context ctx, int program) {
        this(ctx, program, null);
    }

    /**
     * Prepares only the keys the keyboard shows for the notes minAndMax[0] to minAndMax[1] (MIDI
     * notes); without a range, the whole keyboard.
     */
    public MidiInstrument(Context ctx, int program, int[] minAndMax) {
        // The program becomes key; this instrument has no name and no price.
        super(null, program, 0);
        int from = 0;
        int to = MidiNotes.KEYS_COUNT - 1;
        // A missing, short or inverted range falls back to the whole keyboard.
        if (minAndMax != null && minAndMax.length >= 2 && minAndMax[0] <= minAndMax[1]) {
            // keys holds the first white index and the white key count; black keys below the first
            // or above the last white key are not prepared.
            int[] keys = RangeDeterminerForMidiSynth.getKeysPositionAndCount(minAndMax, ctx);
            from = MidiNotes.getPositionForWhiteIndex(keys[0]);
            to = MidiNotes.getPositionForWhiteIndex(keys[0] + keys[1] - 1);
        }
        // Up to 88 tones of 22050 shorts, about 3.9 MB, built here.
        for (int p = from; p <= to; p++)
            tones[p] = makeTone(MidiNotes.getNoteForPosition(p), program);
    }

    /**
     * One second of the note's sine with two overtones, coloured a little by the program, decaying
     * exponentially and tapered to silence at the end.
     */
    private static short[] makeTone(int note, int program) {
        // Equal temperament with note 69 at 440 Hz; e.g. note 81 gives 880 Hz.
        double frequency = 440 * Math.pow(2, (note - 69) / 12.0);
        // An overtone is added only below half the sample rate. program % 8 sets the second
        // partial to 0.2–0.55; program / 8 % 4 sets the third to 0–0.3.
        double second = frequency * 2 < SAMPLE_RATE / 2 ? 0.2 + (program % 8) * 0.05 : 0;
        double third = frequency * 3 < SAMPLE_RATE / 2 ? (program / 8 % 4) * 0.1 : 0;
        // |value| never exceeds 1 + second + third, so the peak stays within AMPLITUDE.
        double scale = AMPLITUDE / (1 + second + third);
        short[] tone = new short[SAMPLE_RATE];
        for (int i = 0; i < tone.length; i++) {
            double t = i / (double) SAMPLE_RATE;
            double phase = 2 * Math.PI * frequency * t;
            double value = Math.sin(phase) + second * Math.sin(2 * phase) + third * Math.sin(3 * phase);
            // The linear taper reaches 0 at the last sample, so a voice ending at the tone's end
            // stops at silence; by then exp(-4) is about 0.018.
            tone[i] = (short) (scale * value * Math.exp(-DECAY * t) * (tone.length - i) / tone.length);
        }
        return tone;
    }

    @Override
    public void start() {
        // Idempotent. The track is built once and reused after stop; only release frees it.
        synchronized (voices) {
            if (started)
                return;
            if (track == null) {
                // getMinBufferSize may be small or a negative error code; the max keeps at least
                // one 512-byte block.
                int size = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
                track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, Math.max(size, FRAMES * 2), AudioTrack.MODE_STREAM);
            }
            track.play();
            started = true;
            writer = new Thread(new Runnable() {
                @Override
                public void run() {
                    mix();
                }
            });
            // Daemon, so a writer left waiting does not keep the runtime alive.
            writer.setDaemon(true);
            writer.start();
        }
    }

    /**
     * Silences every note and ends the writer thread; notes make no sound until started again.
     */
    @Override
    public void stop() {
        Thread oldWriter;
        synchronized (voices) {
            if (!started)
                return;
            started = false;
            voices.clear();
            // Wakes the writer from its wait so it sees started is false and returns.
            voices.notifyAll();
            oldWriter = writer;
            writer = null;
        }
        // Waiting first: a blocking write to a paused track could wait forever.
        try {
            // Joined outside the lock: the writer must take the lock to leave its wait and return.
            oldWriter.join();
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller.
            Thread.currentThread().interrupt();
        }
        track.pause();
        // Drops queued samples so a later start does not play stale sound.
        track.flush();
    }

    @Override
    public void release() {
        // Stops first so the writer has ended before the track is released.
        stop();
        synchronized (voices) {
            if (track != null) {
                track.release();
                track = null;
            }
        }
    }

    @Override
    public void startNote(int position) {
        // Checked without the lock, since tones is only filled in the constructor.
        if (position < 0 || position >= tones.length || tones[position] == null)
            return;
        synchronized (voices) {
            if (!started)
                return;
            // Striking a sounding key again fades the old voice and starts a new one from the
            // beginning.
            stopVoices(position);
            voices.add(new Voice(position));
            voices.notifyAll();
        }
    }

    @Override
    public void stopNote(int position) {
        synchronized (voices) {
            stopVoices(position);
        }
    }

    /**
     * Callers hold the voices lock. Every voice on the position is released, as several may be
     * fading at once.
     */
    private void stopVoices(int position) {
        for (Voice voice : voices)
            if (voice.position == position)
                voice.released = true;
    }

    /**
     * Writer thread: mixes the sounding voices into 16-bit little-endian PCM and waits while none
     * sounds.
     */
    private void mix() {
        // Summed in ints so several voices can exceed the 16-bit range before clamping.
        int[] sum = new int[FRAMES];
        byte[] out = new byte[FRAMES * 2];
        while (true) {
            AudioTrack target;
            synchronized (voices) {
                // The loop guards against spurious wakeups; an interrupt ends the thread.
                while (started && voices.isEmpty()) {
                    try {
                        voices.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (!started)
                    return;
                // The track is captured under the lock and written outside it, so note calls never
                // wait on audio output.
                target = track;
                Arrays.fill(sum, 0);
                for (Iterator<Voice> it = voices.iterator(); it.hasNext(); ) {
                    Voice voice = it.next();
                    short[] tone = tones[voice.position];
                    // A voice that ends mid-block leaves the rest of its share at 0.
                    for (int i = 0; i < FRAMES && voice.offset < tone.length && voice.gain > 0; i++) {
                        sum[i] += (int) (tone[voice.offset++] * voice.gain);
                        if (voice.released)
                            voice.gain -= FADE_STEP;
                    }
                    if (voice.offset >= tone.length || voice.gain <= 0)
                        it.remove();
                }
            }
            for (int i = 0; i < FRAMES; i++) {
                // Clamped to 16 bits, e.g. 40000 becomes 32767.
                int sample = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sum[i]));
                // Low byte first, as 16-bit PCM in a byte array is little-endian.
                out[2 * i] = (byte) sample;
                out[2 * i + 1] = (byte) (sample >> 8);
            }
            // The blocking write paces the loop to real time.
            target.write(out, 0, out.length);
        }
    }
}
