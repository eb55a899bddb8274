/*
 * Pairs a track, made of a string and an integer, with a counter. Its ordering puts the higher
 * counters first.
 */
package com.valviza.music.piano.service.model;

import android.support.annotation.NonNull;
import android.util.Pair;

public class TracksSort implements Comparable{

    private Pair<String, Integer> track;
    private int counter;

    public Pair<String, Integer> getTrack() {
        return track;
    }

    public int getCounter() {
        return counter;
    }

    public TracksSort(Pair<String, Integer> track, int counter) {
        this.track = track;
        this.counter = counter;
    }

    @Override
    public int compareTo(@NonNull Object another) {

        // Descending order by counter. Example: 5 against 3 gives -1, so 5 sorts first, and equal
        // counters give 0. Comparing with any other type throws ClassCastException.
        return  this.counter>((TracksSort) another).getCounter()?-1:(this.counter<((TracksSort) another).getCounter()?1:0);

    }
}
