/*
 * Holds the value list and listener shared by SeekAdapter and SeekBarListener. values stays null
 * until createAdapter builds a SeekAdapter, which fills it with zeros, so getValues and setValue
 * need an adapter created first.
 */
package com.seldanex.sape.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * Controller for seek bar class
 * @see SeekAdapter
 *
 */
public class SeekController {

    private final int baseValue = 0;
    ArrayList values;
    /** The seek listener. */
    SeekListener seekListener;

    public SeekController() {

    }

    public SeekAdapter createAdapter(Context context, ArrayList items, String label) {
        return new SeekAdapter(this, context, items, label);
    }

    public ArrayList getValues() {
        return values;
    }

    /**
     * The index must already be in the list, since set replaces a value but cannot grow the list.
     */
    public void setValue(int index, int value) {
        values.set(index, value);
    }

    public void setSeekListener(SeekListener seekListener) {
        this.seekListener = seekListener;
    }

}
