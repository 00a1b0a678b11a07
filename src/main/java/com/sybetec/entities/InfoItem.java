package com.sybetec.entities;

/**
 * One row of the song info list: a label and its value.
 */
public class InfoItem {
    private String title;
    private String value;

    public InfoItem(String title, String value) {
        this.title = title;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
