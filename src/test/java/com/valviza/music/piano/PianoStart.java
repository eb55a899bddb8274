package com.valviza.music.piano;

import com.valviza.music.piano.activities.piano.PianoActivity;

import org.junit.Test;

import java.io.File;

/**
 * The start: the stand-in song server on this machine, then the app as Android starts it. Run with
 * mvn -B test -Dtest=PianoStart -Dsurefire.failIfNoSpecifiedTests=false
 */
public class PianoStart extends PianoTestBase {

    /**
     * Prints the song server's address and saves a picture of the started keyboard screen, then
     * ends.
     */
    @Test
    public void start() throws Exception {
        System.out.println("Song server: " + songServer().url());
        PianoActivity activity = startPiano();
        File picture = screenshot(activity.getWindow().getDecorView(), "piano");
        System.out.println("Screen saved as " + picture.getAbsolutePath());
    }
}
