/*
 * Spinner adapter whose closed view shows one fixed label and whose drop-down rows each show a
 * title and a SeekBar. Values live in the shared SeekController: the constructor resets
 * controller.values to one zero per item, and each bound bar takes its progress from that list.
 * All bars share one SeekBarListener, which reports changes with the row position read from the
 * bar's tag. This class never writes the values back; callers use setValue for that.
 */
package com.seldanex.sape.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import com.seldanex.sapientsolutions.R;

import java.util.ArrayList;
import java.util.Collections;

public class SeekAdapter extends BaseAdapter {

    final SeekController controller;
    private LayoutInflater inflater;
    private SeekBarListener listener;
    private ArrayList items;
    private String label;

    public SeekAdapter(SeekController controller, Context context, ArrayList items, String label) {
        super();

        this.controller = controller;
        // Replaces any earlier list, so building a second adapter on the same controller resets
        // every value to 0. With three items the list becomes [0, 0, 0].
        controller.values = new ArrayList<Integer>(Collections.nCopies(items.size(), 0));

        inflater = LayoutInflater.from(context);
        // The field is always null in the constructor, so a new listener is always made.
        if (listener == null) {
            listener = new SeekBarListener(controller);
        }
        this.items = items;
        this.label = label;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        SeekRowHolder holder;
        if (convertView == null) {
            holder = new SeekRowHolder();
            convertView = inflater.inflate(R.layout.seek_dropdown_layout, parent, false);
            holder.titleView = (TextView) convertView.findViewById(R.id.seek_page_control_title);
            holder.seekBar = (SeekBar) convertView.findViewById(R.id.seekBar1);
            // The holder is stored under the layout's resource id, a key that setTag(int, Object)
            // accepts.
            convertView.setTag(R.layout.seek_dropdown_layout, holder);
        } else {
            holder = (SeekRowHolder) convertView.getTag(R.layout.seek_dropdown_layout);
        }
        holder.titleView.setText((CharSequence) items.get(position));
        holder.seekBar.setOnSeekBarChangeListener(listener);
        // The tag must be set before setProgress, which can fire onProgressChanged, and the
        // listener reads the row index from this tag.
        holder.seekBar.setTag(position);
        // Only rows 0 and 1 get a fixed max, 10 and 3. It is set before the progress, so a view
        // recycled from the other row does not clamp the stored value to its old max.
        switch (position) {
            case 0:
                holder.seekBar.setMax(10);
                break;
            case 1:
                holder.seekBar.setMax(3);
                break;
        }
        // The values list must have an Integer for this position, or this line throws.
        holder.seekBar.setProgress((Integer) controller.getValues().get(position));
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SeekTextHolder holder;
        if (convertView == null) {
            holder = new SeekTextHolder();
            convertView = inflater.inflate(R.layout.seek_control_layout, parent, false);
            holder.textView = (TextView) convertView.findViewById(R.id.textView);
            convertView.setTag(R.layout.seek_control_layout, holder);
        } else {
            holder = (SeekTextHolder) convertView.getTag(R.layout.seek_control_layout);
        }
        // Every position shows the same label in the closed spinner.
        holder.textView.setText(label);
        return convertView;
    }
}
