/*
 * Holds a single song id that Gson fills from the exposed id field. getId returns it, or null when
 * the response had no id.
 */
package com.valviza.music.piano.service.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class SongId implements Parcelable {

    @Expose
    Integer id;

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Creator required by Parcelable; it builds instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<SongId> CREATOR = new Parcelable.Creator<SongId>() {
        @Override
        public SongId createFromParcel(Parcel in) {
            return new SongId(in);
        }

        @Override
        public SongId[] newArray(int size) {
            return new SongId[size];
        }
    };

    public Integer getId(){
        return id;
    }

    protected SongId(Parcel in) {

    }
}
