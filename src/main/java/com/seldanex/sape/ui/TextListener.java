/*
 * Callback with a single method that is given a piece of text as a String.
 */
package com.seldanex.sape.ui;

public interface TextListener {
    void onText(String text);
}
