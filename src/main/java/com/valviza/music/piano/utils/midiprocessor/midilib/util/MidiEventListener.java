/*
 * Callback interface with three hooks: a start notice, one call per MIDI event with a long time
 * value, and a stop notice.
 */
package com.valviza.music.piano.utils.midiprocessor.midilib.util;

import com.valviza.music.piano.utils.midiprocessor.midilib.event.MidiEvent;

public interface MidiEventListener {

    void onStart(boolean fromBeginning);

    void onEvent(MidiEvent event, long ms);

    void onStop(boolean finished);
}
