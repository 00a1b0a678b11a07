/*
 * Gson-mapped record of song lyrics data, made of eight string fields. Each field names its JSON
 * key with SerializedName and carries Expose, so it is also included when Gson is told to handle
 * only exposed fields. Any key absent from the JSON leaves its field null. Being Serializable lets
 * instances travel in Intents or Bundles.
 */
package com.sybetec.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LyricsData implements Serializable {

    @SerializedName("albumId")
    @Expose
    private String albumId;
    @SerializedName("movie")
    @Expose
    private String movie;


    @SerializedName("songname")
    @Expose
    private String songname;

    @SerializedName("casting")
    @Expose
    private String casting;

    /**
     * The JSON key is "lyrics_info", not the field name; editing the annotation string, not the
     * field name, changes which key is read.
     */
    @SerializedName("lyrics_info")
    @Expose
    private String lyricsInfo;

    /**
     * Read from the JSON key "song_info"; renaming the Java field does not affect parsing while
     * the annotation stays.
     */
    @SerializedName("song_info")
    @Expose
    private String songInfo;

    @SerializedName("image")
    @Expose
    private String image;

    /**
     * Kept as the raw string from the server; nothing here parses it into a date.
     */
    @SerializedName("createdDate")
    @Expose
    private String createdDate;

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getMovie() {
        return movie;
    }

    public void setMovie(String movie) {
        this.movie = movie;
    }

    public String getSongname() {
        return songname;
    }

    public void setSongname(String songname) {
        this.songname = songname;
    }

    public String getCasting() {
        return casting;
    }

    public void setCasting(String casting) {
        this.casting = casting;
    }

    public String getLyricsInfo() {
        return lyricsInfo;
    }

    public void setLyricsInfo(String lyricsInfo) {
        this.lyricsInfo = lyricsInfo;
    }

    public String getSongInfo() {
        return songInfo;
    }

    public void setSongInfo(String songInfo) {
        this.songInfo = songInfo;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }
}
