/*
 * Public fields are set in the constructor but stay writable and unchecked; toString returns title
 * itself, so changing title changes what a row shows when next drawn.
 */
package com.seldanex.sape.ui.menu;

/**
 * One navigation entry: its string id, title and icon. The list rows show toString(), the title.
 */
public class CatalogItem {
    public String id;
    public String title;
    public int iconResId;

    public CatalogItem(String id, String title, int iconResId) {
        this.id = id;
        this.title = title;
        this.iconResId = iconResId;
    }

    @Override
    public String toString() {
        return title;
    }
}
