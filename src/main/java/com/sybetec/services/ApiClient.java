package com.sybetec.services;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the songs server. Its address comes from the system property
 * "sybetec.api.url"; by default it is the stand-in songs server on this machine (stubs/).
 */
public class ApiClient {
    public static final String BASE_URL = System.getProperty("sybetec.api.url", "http://localhost:8765/");
    private static Retrofit retrofit = null;

    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
