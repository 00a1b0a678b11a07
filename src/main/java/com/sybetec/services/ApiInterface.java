/*
 * Retrofit GET endpoints: each method maps query parameters onto a path and returns a Call that
 * the caller executes or enqueues to receive a parsed list. Every path starts with a slash, so it
 * resolves from the host root of the base URL.
 */
package com.sybetec.services;

import com.sybetec.entities.LyricsData;
import com.sybetec.entities.SongsData;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiInterface {

    @GET("/SybeTec/sybetec.php")
    Call<List<SongsData>> getLatestAlbums(@Query("category") String category);

    /**
     * Unlike the other endpoints, this one uses a different path prefix and returns LyricsData.
     */
    @GET("/TeluguMovieSongsLyrics/getSongsOfAlbum.php")
    Call<List<LyricsData>> getSongsInAlbum(@Query("movie") String albumName,
                                           @Query("lan") String category);

    @GET("/SybeTec/getHeros.php")
    Call<List<SongsData>> getAllHeros();

    @GET("/SybeTec/getSongsInAlbum.php")
    Call<List<SongsData>> getAllSongsInAlbum(@Query("movie") String albumName);

    @GET("/SybeTec/getAllSongsOfHero.php")
    Call<List<SongsData>> getAllSongsOfHero(@Query("casting") String caseting);

}
