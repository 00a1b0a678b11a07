package com.sybetec.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.sybetec.SongsActivity;
import com.sybetec.entities.SongsData;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView rows of actors (name and photo), filtered on the name; a tap opens the actor's songs.
 */
public class ActorsAdapter extends ArrayAdapter<SongsData> {
    private final Filter filter;

    public ActorsAdapter(Context context, List<SongsData> actors) {
        super(context, 0, actors);
        filter = nameFilter(actors, false, new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SongsData actor = getItem(position);
        View row = PlayListAdapter.row(getContext(), convertView, parent, actor.getCasting(), actor.getPoster());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SongsActivity.class);
                intent.putExtra("action", "actors");
                intent.putExtra("input", actor.getCasting());
                getContext().startActivity(intent);
            }
        });
        return row;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    /**
     * Filters the shown list in place to the rows whose name (the movie, or else the casting)
     * holds the text, ignoring case; empty text brings every row back. The rows are those the list
     * held when the filter was made.
     */
    static Filter nameFilter(final List<SongsData> shown, final boolean byMovie, final Runnable changed) {
        final List<SongsData> all = new ArrayList<>(shown);
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String text = constraint == null ? "" : constraint.toString().toLowerCase();
                List<SongsData> found = new ArrayList<>();
                for (SongsData item : all) {
                    String name = byMovie ? item.getMovie() : item.getCasting();
                    if (name != null && name.toLowerCase().contains(text)) {
                        found.add(item);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                shown.clear();
                shown.addAll((List<SongsData>) results.values);
                changed.run();
            }
        };
    }
}
