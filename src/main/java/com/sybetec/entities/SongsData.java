/*
 * Gson fills each field from the JSON key named in its SerializedName annotation, and the
 * accessors read and write those fields directly. Equality and hashing use only the link, so two
 * instances with the same link are equal even if every other field differs. Being Serializable, it
 * can travel as an Intent or Bundle extra.
 */
package com.sybetec.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One song (or an album or actor row, which carry the same keys); the link is its identity, as in
 * DatabaseHandler, so the play queue finds a song with indexOf.
 */
public class SongsData implements Serializable {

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

    @SerializedName("musicdirector")
    @Expose
    private String musicdirector;

    @SerializedName("createdDate")
    @Expose
    private String createdDate;

    @SerializedName("singers")
    @Expose
    private String singers;

    @SerializedName("lyricist")
    @Expose
    private String lyricist;

    @SerializedName("poster")
    @Expose
    private String poster;

    /**
     * The link is the only field read by equals and hashCode. Calling setLink changes an
     * instance's identity, so an instance should not be relinked while it sits in a hash-based
     * collection.
     */
    @SerializedName("link")
    @Expose
    private String link;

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

    public String getMusicdirector() {
        return musicdirector;
    }

    public void setMusicdirector(String musicdirector) {
        this.musicdirector = musicdirector;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getSingers() {
        return singers;
    }

    public void setSingers(String singers) {
        this.singers = singers;
    }

    public String getLyricist() {
        return lyricist;
    }

    public void setLyricist(String lyricist) {
        this.lyricist = lyricist;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    @Override
    public boolean equals(Object o) {
        // Without a link, equality falls back to identity: two separate objects with null links
        // are never equal, so indexOf finds such a song only by its own reference. Two
        // empty-string links do count as equal.
        return this == o || o instanceof SongsData && link != null && link.equals(((SongsData) o).link);
    }

    @Override
    public int hashCode() {
        // Mirrors equals: equal links give equal hashes. A null link hashes to 0, which is
        // consistent because a null-link object equals only itself.
        return link != null ? link.hashCode() : 0;
    }
}
