/*
 * Adapts a list of albums to RecyclerView rows and filters them on the movie name, using the
 * filter shared with ActorsAdapter. That filter snapshots the list when it is made, then on each
 * filtering clears and refills this same list object and calls notifyDataSetChanged. As a result,
 * binding and counting always follow the latest filter result.
 */
package com.sybetec.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.sybetec.R;
import com.sybetec.entities.SongsData;

import java.util.List;

/**
 * RecyclerView rows of albums (movie name and poster). The filter narrows the given list itself,
 * so the caller's list always holds the rows shown.
 */
public class MoviesAdapter extends RecyclerView.Adapter<MoviesAdapter.MyViewHolder> implements Filterable {
    private final Context mContext;
    /**
     * This is the same list object the filter clears and refills, so it always holds exactly the
     * rows on screen.
     */
    private final List<SongsData> movies;
    private final Filter filter;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View view) {
            super(view);
        }
    }

    public MoviesAdapter(Context context, List<SongsData> movies) {
        mContext = context;
        this.movies = movies;
        // Passing true makes the filter match on getMovie. Rows added to the list after this line
        // are not in the filter's snapshot, so the list must be complete before the adapter is
        // built.
        filter = ActorsAdapter.nameFilter(movies, true, new Runnable() {
            @Override
            public void run() {
                // RecyclerView does not watch the list, so it must be told once publishResults has
                // swapped the rows.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // An empty poster shows the app icon instead.
        PlayListAdapter.bindRow(mContext, holder.itemView, movies.get(position).getMovie(), movies.get(position).getPoster());
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }
}
