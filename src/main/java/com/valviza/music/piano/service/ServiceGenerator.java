/*
 * Keeps one shared Retrofit PianoAPI instance and the current access token in static fields.
 * createService must run before getInstance, generateToken or AutoReport are used. It builds the
 * HTTP client and Retrofit from the shared builders, then stores and returns the service.
 * generateToken fetches a token with the stored credentials and saves it only when the response
 * arrives, so getToken keeps returning the previous value, or null, until then.
 */
package com.valviza.music.piano.service;

import android.util.Base64;
import android.util.Log;

import com.valviza.music.piano.service.model.AccessToken;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/****
 * Generates retrofit2 Service. For one service provide at one time.
 */

public class ServiceGenerator {

    // The song server's address: the setting piano.api.url, else the address given here.
    private static final String API_BASE_URL = System.getProperty("piano.api.url", "http://203.0.113.10:8888/");

    /**
     * Value sent as the Content-Type header on every request.
     */
    private static final String APPLICATION = "application/x-www-form-urlencoded";
    private static final String CONTENT_TYPE = "Content-Type";

    /**
     * Read and connect timeout, in seconds.
     */
    private static final int TIMEOUT = 50;

    /**
     * Static builders shared by every createService call, so settings added to them stay for later
     * calls.
     */
    private static OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

    private static Retrofit.Builder builder =
            new Retrofit.Builder()
                    .baseUrl(API_BASE_URL)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create());

    /**
     * Kept as Base64 text and decoded with default flags in generateToken before they are sent.
     */
    private static final String login = "c3RlZmFu";
    private static final String password = "QXBAMUxMNSUhITI7";

    private static PianoAPI service;
    private static String token;

    public static PianoAPI createService(Class<PianoAPI> serviceClass) {

        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Rebuilds each request with the form Content-Type header, keeping its method and
                // body.
                Request original = chain.request();

                Request.Builder requestBuilder = original.newBuilder()
                    .header(CONTENT_TYPE, APPLICATION)
                    .method(original.method(), original.body());

                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        });

        OkHttpClient client = httpClient.build();
        httpClient.readTimeout(TIMEOUT, TimeUnit.SECONDS);
        httpClient.connectTimeout(TIMEOUT, TimeUnit.SECONDS);
        Retrofit retrofit = builder.client(client).build();
        service = retrofit.create(serviceClass);
        return service;
    }

    public static PianoAPI getInstance(){

        // Returns null, after logging, when createService has not run yet.
        if(service == null){
            Log.e("ERROR", "SERVICE is null");
        }

        return service;
    }

    public static String getToken(){
        return token;
    }

    public static void setToken(String t){
        token = t;
    }

    public static String getLogin() {
        return login;
    }

    public static String getPassword() {
        return password;
    }

    public static void generateToken() {

        // Runs asynchronously: the request goes out on the IO scheduler, and the token is stored
        // on the main thread when it arrives.
        Observable<AccessToken> observable =  ServiceGenerator.getInstance().getToken(new String(Base64.decode(ServiceGenerator.getLogin(),0)), new String(Base64.decode(ServiceGenerator.getPassword(), 0)));
        observable.
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                unsubscribeOn(Schedulers.io()).
                subscribe(new Subscriber<AccessToken>() {
                    @Override
                    public void onCompleted() {
                        Log.e("completed","service");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("myERROR", e.toString());
                    }

                    @Override
                    public void onNext(AccessToken token) {
                        // Replaces the shared token that later requests read through getToken.
                        ServiceGenerator.setToken(token.getToken());
                    }
                });
    }
}
