/*
 * Response of the download endpoint, carrying the whole song as one string filled by Gson. It is
 * parcelled as that single string, written and read in the same way.
 */
package com.valviza.music.piano.service.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class SongToEncode implements Parcelable {

    @Expose
    String song;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(song);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SongToEncode> CREATOR = new Parcelable.Creator<SongToEncode>() {
        @Override
        public SongToEncode createFromParcel(Parcel in) {
            return new SongToEncode(in);
        }

        @Override
        public SongToEncode[] newArray(int size) {
            return new SongToEncode[size];
        }
    };

    public String getSong() {
        return song;
    }

    protected SongToEncode(Parcel in) {
        song = in.readString();
    }
}
