/*
 * Formats chart values as whole numbers by dropping the fraction toward zero, so 12.7 shows as
 * "12" and -0.5 as "0".
 */
package com.seldanex.sape.ui;

import com.github.mikephil.charting.utils.ValueFormatter;

class UserChartValueFormatter implements ValueFormatter
{


    final UserFragment userFragment;

    UserChartValueFormatter(UserFragment fragment)
    {
        userFragment = fragment;
    }

    @Override
    public String getFormattedValue(float value) {
        return String.valueOf((int)value);
    }
}
