/*
 * Wraps one message string, marked for Gson with @Expose and flattened to a Parcel as that single
 * string; no getter is declared, so the text is reachable only from this package or through the
 * parcel.
 */
package com.valviza.music.piano.service.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class Message implements Parcelable {

    @Expose
    String message;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Message> CREATOR = new Parcelable.Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    protected Message(Parcel in) {
        message = in.readString();
    }
}
