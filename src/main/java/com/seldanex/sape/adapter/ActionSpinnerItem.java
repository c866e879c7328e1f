/*
 * Holds a title and an info string, set once in the constructor and afterwards only read through
 * the two getters.
 */
package com.seldanex.sape.adapter;

/**
 * One entry of the action bar spinner: a title and its info line.
 */
public class ActionSpinnerItem {

    private String title;
    private String info;

    public ActionSpinnerItem(String title, String info) {
        this.title = title;
        this.info = info;
    }

    public String getTitle() {
        return title;
    }

    public String getInfo() {
        return info;
    }
}
