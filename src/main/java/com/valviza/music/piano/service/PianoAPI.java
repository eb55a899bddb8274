/*
 * Declares the server endpoints for Retrofit. Each method is a form-encoded POST whose parameters
 * become form fields, and each returns an RxJava Observable that sends the request when
 * subscribed. Every endpoint except getToken also takes the current access token as a field.
 */
package com.valviza.music.piano.service;

import com.valviza.music.piano.service.model.AccessToken;
import com.valviza.music.piano.service.model.ExternalSong;
import com.valviza.music.piano.service.model.Message;
import com.valviza.music.piano.service.model.SongStats;
import com.valviza.music.piano.service.model.SongToEncode;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/****
 * Service interface.
 * Used by retrofit2 Service Generator
 */
public interface PianoAPI {

    /**
     * Exchanges login and password for an AccessToken; ServiceGenerator.generateToken calls it.
     */
    @FormUrlEncoded
    @POST("/restapi/token")
    Observable<AccessToken> getToken(@Field("login") String login, @Field("password") String password);

    /**
     * Searches songs by phrase, returning ExternalSong entries whose ids are the page ids used
     * below.
     */
    @FormUrlEncoded
    @POST("/restapi/find/")
    Observable<ArrayList<ExternalSong>> getSongs(@Field("phrase") String phrase,
                                                 @Field("token") String token);

    /**
     * Downloads one song for a page id, returned as a string inside SongToEncode.
     */
    @FormUrlEncoded
    @POST("/restapi/download/")
    Observable<SongToEncode> getMidi(@Field("pageId") int pageId,
                                     @Field("token") String token);

    @FormUrlEncoded
    @POST("/restapi/report/")
    Observable<Message> sendReport(@Field("pageId") int pageId,
                                   @Field("token") String token,
                                   @Field("message") String message );

    @FormUrlEncoded
    @POST("/restapi/autoreport/")
    Observable<Message> sendReportAuto(@Field("pageId") int pageId,
                                       @Field("token") String token);

    /**
     * Returns SongStats entries, each a music path with its counter, for a page.
     */
    @FormUrlEncoded
    @POST("/restapi/getnumbofmusicpaths/")
    Observable<ArrayList<SongStats>> getStats(@Field("pageId") int pageId,
                                       @Field("token") String token);

    /**
     * Links a music path id to a page id.
     */
    @FormUrlEncoded
    @POST("/restapi/addmusicpath/")
    Observable<Message> addMusicPath(@Field("pageId") int pageId,
                                     @Field("musicPathId") int musicPathId,
                                     @Field("token") String token);

}
