/*
 * Holds one playlist video's fields, filled one by one through setters. AppsAdapter reads the
 * title and thumbnail URL to draw a row, and the publish date keeps the Google API client's
 * DateTime type.
 */
package com.sybetec.utils;

import com.google.api.client.util.DateTime;

/**
 * One video of the YouTube playlist, as VideosFragment lists it.
 */
public class VideoItem {
    private String title;
    private String desc;
    private String thumbnailUrl;
    private String videoid;
    private DateTime publishDate;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public void setPublishDate(DateTime publishDate) {
        this.publishDate = publishDate;
    }
}
