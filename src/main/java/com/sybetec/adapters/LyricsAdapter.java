package com.sybetec.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sybetec.entities.LyricsData;

import java.util.List;

/**
 * ListView rows of an album's lyrics (song name and image); a song without an image shows the
 * album's, when the album is given.
 */
public class LyricsAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<LyricsData> songs;
    private final LyricsData album;

    public LyricsAdapter(Context context, List<LyricsData> songs, LyricsData album) {
        mContext = context;
        this.songs = songs;
        this.album = album;
    }

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public Object getItem(int position) {
        return songs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LyricsData song = songs.get(position);
        String image = TextUtils.isEmpty(song.getImage()) && album != null ? album.getImage() : song.getImage();
        return PlayListAdapter.row(mContext, convertView, parent, song.getSongname(), image);
    }
}
