/*
 * Adapter over a list of strings that uses the platform's one-line row layout. It keeps the
 * caller's list itself, not a copy, so later changes to that list show after notifyDataSetChanged.
 */
package com.cyrira.jaganannavidyadeevena.Utility;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/** The rows of the bank, branch and IFSC pop-ups; a tap hands the row's text to the listener. */
public class ListPopupWindowAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<String> items;
    private final OnItemClickListener listener;

    public ListPopupWindowAdapter(Context context, ArrayList<String> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so rows have no stable ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused; the cast holds because the root of simple_list_item_1 is a
        // TextView.
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        final String item = getItem(position);
        row.setText(item);
        // The click listener is set again on every bind, so a recycled row reports its current
        // item, not the one it first showed.
        row.setOnClickListener(v -> listener.onItemClick(item));
        return row;
    }

    public interface OnItemClickListener {
        void onItemClick(String item);
    }
}
