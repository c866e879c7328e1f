/*
 * Formats chart numbers with at most two fractional digits. For example, 3.14159 becomes "3.14"
 * and 2.50 becomes "2.5".
 */
package com.seldanex.sape.ui.chart;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;

class TwoDecimalFormatter implements ValueFormatter {
    final ChartStyler helper;

    TwoDecimalFormatter(ChartStyler helper) {
        this.helper = helper;
    }

    @Override
    public String getFormattedValue(float value) {
        // A fresh pattern on each call, which uses the default locale's decimal separator.
        DecimalFormat mFormat = new DecimalFormat("#.##");
        return mFormat.format(value);
    }
}
