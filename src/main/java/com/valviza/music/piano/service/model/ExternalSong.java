/*
 * A song entry from the search endpoint, filled by Gson from its exposed fields and passed between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must handle the
 * fields in the same order: id, title, modificationTime. writeValue and readValue carry id and
 * modificationTime, so a null value survives the round trip.
 */
package com.valviza.music.piano.service.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.Date;

public class ExternalSong implements Parcelable {

    @Expose
    Integer id;
    @Expose
    String title;
    @Expose
    Date modificationTime;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(title);
        // Any new field must be added at the same position here and in the Parcel constructor.
        dest.writeValue(modificationTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ExternalSong> CREATOR = new Parcelable.Creator<ExternalSong>() {
        @Override
        public ExternalSong createFromParcel(Parcel in) {
            return new ExternalSong(in);
        }

        @Override
        public ExternalSong[] newArray(int size) {
            return new ExternalSong[size];
        }
    };

    public String getTitle(){
        return title;
    }

    protected ExternalSong(Parcel in) {
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        title = in.readString();
        modificationTime = (Date) in.readValue(Date.class.getClassLoader());
    }

    /**
     * The song id serves as the page id that the download and report endpoints take.
     */
    public Integer getPageId() {
        return id;
    }
}
