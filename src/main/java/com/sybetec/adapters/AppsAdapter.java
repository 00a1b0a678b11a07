/*
 * Binds a list of VideoItem to RecyclerView rows built from the shared list_item layout. The
 * holder keeps no view references, so every bind hands the row to PlayListAdapter.bindRow, which
 * finds the title and image views and loads the thumbnail. The list is kept by reference, and the
 * caller must notify the adapter after changing it.
 */
package com.sybetec.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sybetec.R;
import com.sybetec.utils.VideoItem;

import java.util.List;

/**
 * RecyclerView rows of videos (title and thumbnail).
 */
public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.MyViewHolder> {
    private final Context mContext;
    private final List<VideoItem> videos;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View view) {
            super(view);
        }
    }

    public AppsAdapter(Context context, List<VideoItem> videos) {
        mContext = context;
        this.videos = videos;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // An empty thumbnail URL shows the app icon instead of starting a load.
        PlayListAdapter.bindRow(mContext, holder.itemView, videos.get(position).getTitle(), videos.get(position).getThumbnailUrl());
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }
}
