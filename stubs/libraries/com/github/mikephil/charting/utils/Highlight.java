// Stand-in for MPAndroidChart (com.github.mikephil.charting): a highlighted value (only its type is used).
package com.github.mikephil.charting.utils;

/**
 * Holds nothing; the library's keeps an x index and a data set index.
 */
public class Highlight {
}
