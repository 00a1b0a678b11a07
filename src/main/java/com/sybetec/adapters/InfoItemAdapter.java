/*
 * Shows label and value pairs in the platform's two-line list item, with the title in text1 and
 * the value in text2.
 */
package com.sybetec.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sybetec.entities.InfoItem;

import java.util.List;

/**
 * ListView rows of a label over its value.
 */
public class InfoItemAdapter extends ArrayAdapter<InfoItem> {

    public InfoItemAdapter(Context context, List<InfoItem> items) {
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the row the ListView hands back when it has one. Rows come only from
        // simple_list_item_2, so both text ids are always present.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        ((TextView) row.findViewById(android.R.id.text1)).setText(getItem(position).getTitle());
        ((TextView) row.findViewById(android.R.id.text2)).setText(getItem(position).getValue());
        return row;
    }
}
