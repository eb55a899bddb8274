/*
 * One entry of the list that the stats endpoint returns: a music path id with its counter, filled
 * by Gson.
 */
package com.valviza.music.piano.service.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class SongStats implements Parcelable{

    @Expose
    Integer counter;
    @Expose
    Integer musicpath;

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SongStats> CREATOR = new Parcelable.Creator<SongStats>() {
        @Override
        public SongStats createFromParcel(Parcel in) {
            return new SongStats(in);
        }

        @Override
        public SongStats[] newArray(int size) {
            return new SongStats[size];
        }
    };

    /**
     * Returns null when the response lacked the counter field.
     */
    public Integer getCounter() {
        return counter;
    }

    /**
     * Returns null when the response lacked the musicpath field.
     */
    public Integer getMusicPath() {
        return musicpath;
    }

    protected SongStats(Parcel in) {

    }

}
