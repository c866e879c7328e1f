/*
 * Supplies rows for a spinner from a list of ActionSpinnerItem objects. The closed spinner shows
 * only the item's title, while each drop-down row shows both title and info. A view is inflated
 * only when Android passes no recycled convertView; otherwise the given view is refilled.
 * Positions index straight into the list, so every element must be an ActionSpinnerItem.
 */
package com.seldanex.sape.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldanex.sapientsolutions.R;

import java.util.ArrayList;

/**
 * Adapter for action bar spinner
 */
public class ActionSpinnerAdapter extends BaseAdapter {

    /** The items. */
    private ArrayList items;

    /** The context. */
    private Context context;

    /** The title view. */
    private TextView titleView;

    /** The info view. */
    private TextView infoView;

    /**
     * Instantiates a new action spinner adapter.
     *
     * @param items   the items
     * @param context the context
     */
    public ActionSpinnerAdapter(ArrayList items, Context context) {
        super();
        this.items = items;
        this.context = context;
    }

    /**
     * Casts the raw list element, so a non-ActionSpinnerItem entry throws ClassCastException here
     * and in both view methods.
     */
    public ActionSpinnerItem getEntry(int position) {
        return (ActionSpinnerItem) items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater mInflater = LayoutInflater.from(context);
            convertView = mInflater.inflate(R.layout.spinner_action_bar_dropdown, parent, false);
        }

        // No holder is stored on the view, so both lookups run on every call, recycled views
        // included. The titleView and infoView fields only keep the last row bound.
        titleView = (TextView) convertView.findViewById(R.id.action_spinner_title);
        infoView = (TextView) convertView.findViewById(R.id.action_spinner_info);
        titleView.setText(((ActionSpinnerItem) items.get(position)).getTitle());
        infoView.setText(((ActionSpinnerItem) items.get(position)).getInfo());

        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater mInflater = LayoutInflater.from(context);
            convertView = mInflater.inflate(R.layout.spinner_action_bar_item, parent, false);
        }

        // Only the title is set for the closed spinner; the info text appears only in drop-down
        // rows.
        titleView = (TextView) convertView.findViewById(R.id.action_spinner_title);
        titleView.setText(((ActionSpinnerItem) items.get(position)).getTitle());
        return convertView;
    }
}
