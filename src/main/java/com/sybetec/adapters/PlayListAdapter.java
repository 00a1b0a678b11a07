package com.sybetec.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybetec.R;
import com.sybetec.entities.SongsData;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * ListView rows of songs (name and poster) over the given list, such as the play queue.
 */
public class PlayListAdapter extends ArrayAdapter<SongsData> {

    public PlayListAdapter(Context context, List<SongsData> songs) {
        super(context, 0, songs);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return row(getContext(), convertView, parent, getItem(position).getSongname(), getItem(position).getPoster());
    }

    /** A list_item row (reused when given) showing the name and the image, or the app icon without one. */
    static View row(Context context, View convertView, ViewGroup parent, String name, String image) {
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);
        bindRow(context, row, name, image);
        return row;
    }

    static void bindRow(Context context, View row, String name, String image) {
        ((TextView) row.findViewById(R.id.moviename)).setText(name);
        ImageView imageView = row.findViewById(R.id.image);
        if (TextUtils.isEmpty(image)) {
            imageView.setImageResource(R.mipmap.ic_launcher);
        } else {
            Picasso.with(context).load(image).placeholder(R.mipmap.ic_launcher).into(imageView);
        }
    }
}
