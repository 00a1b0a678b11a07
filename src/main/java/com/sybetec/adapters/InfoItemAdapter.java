package com.sybetec.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybetec.entities.InfoItem;

import java.util.List;

/**
 * ListView rows of a label over its value.
 */
public class InfoItemAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<InfoItem> items;

    public InfoItemAdapter(Context context, List<InfoItem> items) {
        mContext = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
        ((TextView) row.findViewById(android.R.id.text1)).setText(items.get(position).getTitle());
        ((TextView) row.findViewById(android.R.id.text2)).setText(items.get(position).getValue());
        return row;
    }
}
