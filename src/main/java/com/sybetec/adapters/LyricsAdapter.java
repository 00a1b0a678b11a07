package com.sybetec.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.sybetec.entities.LyricsData;

import java.util.List;

/**
 * ListView rows of an album's lyrics (song name and image); a song without an image shows the
 * album's, when the album is given.
 */
public class LyricsAdapter extends ArrayAdapter<LyricsData> {
    private final LyricsData album;

    public LyricsAdapter(Context context, List<LyricsData> songs, LyricsData album) {
        super(context, 0, songs);
        this.album = album;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LyricsData song = getItem(position);
        String image = TextUtils.isEmpty(song.getImage()) && album != null ? album.getImage() : song.getImage();
        return PlayListAdapter.row(getContext(), convertView, parent, song.getSongname(), image);
    }
}
