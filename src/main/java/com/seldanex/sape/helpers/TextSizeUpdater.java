/*
 * Contract for applying a size value and a factor to a TextView.
 */
package com.seldanex.sape.helpers;

import android.widget.TextView;

public interface TextSizeUpdater {

    public void updateTextSize(TextView view, float value, float factor);
}
