/*
 * Formats chart numbers with at most one fractional digit. For example, 3.14 becomes "3.1" and 5.0
 * becomes "5".
 */
package com.seldanex.sape.ui.chart;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;

class OneDecimalFormatter implements ValueFormatter {
    final ChartStyler helper;

    OneDecimalFormatter(ChartStyler helper) {
        this.helper = helper;
    }

    @Override
    public String getFormattedValue(float value) {
        // A fresh pattern on each call, which uses the default locale's decimal separator.
        DecimalFormat mFormat = new DecimalFormat("#.#");
        return mFormat.format(value);
    }
}
