/*
 * Sends an automatic report for a page id to the server, using the current token. The request runs
 * on the IO scheduler and its callbacks run on the main thread. ServiceGenerator.createService
 * must have run first, because getInstance returns the stored service.
 */
package com.valviza.music.piano.service;

import android.content.Context;
import android.util.Log;

import com.valviza.music.piano.service.model.Message;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AutoReport {

    public static void autoReport(int pageId, final Context ctx) {

        Observable<Message> observable = ServiceGenerator.getInstance().sendReportAuto(pageId, ServiceGenerator.getToken());

        observable.
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                unsubscribeOn(Schedulers.io()).
                subscribe(new Subscriber<Message>() {
                    @Override
                    public void onCompleted() {
                        Log.e("completed","autoreport");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // ErrorChecker shows a message, and on a token error a new token is
                        // requested. The report itself is not sent again.
                        if(ErrorChecker.checkError(e.toString(), ctx))
                            ServiceGenerator.generateToken();
                        Log.e("error","autoreport");
                    }

                    @Override
                    public void onNext(Message message) {
                        Log.e("completed","autoreport");
                    }
                });

    }
}
