/*
 * Each call builds a new Retrofit and reads api.url at that moment, so a property change reaches
 * only Retrofits built afterwards; callbacks are posted to the main looper.
 */
package com.normelio.loginform;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;

/**
 * Builds the Retrofit that every screen creates ApiInterface from. The web API's base URL is a
 * setting: the system property api.url, by default this machine. Callbacks run on the main thread.
 */
public class ApiClient {
    public static final String BASE_URL = "http://127.0.0.1:8080/";

    public static Retrofit getRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("api.url", BASE_URL))
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
