/*
 * Holds a single token string, marked for Gson with @Expose, that Android can pass between
 * components as a Parcelable. The parcel carries just that one string, written and read in the
 * same order.
 */
package com.valviza.music.piano.service.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class AccessToken implements Parcelable {

    @Expose
    String token;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<AccessToken> CREATOR = new Parcelable.Creator<AccessToken>() {
        @Override
        public AccessToken createFromParcel(Parcel in) {
            return new AccessToken(in);
        }

        @Override
        public AccessToken[] newArray(int size) {
            return new AccessToken[size];
        }
    };

    public String getToken() {
        return token;
    }

    /**
     * The only declared constructor; it reads back what writeToParcel wrote.
     */
    protected AccessToken(Parcel in) {
        token = in.readString();
    }
}
