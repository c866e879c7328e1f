package com.seldanex.sape.ui;

import com.github.mikephil.charting.e.n;

class UserChartValueFormatter implements n
{


    final UserFragment userFragment;

    UserChartValueFormatter(UserFragment fragment)
    {
        userFragment = fragment;
    }

    @Override
    public String a(float value) {
        // Truncates toward zero: 7.9 is shown as "7".
        return String.valueOf((int)value);
    }
}
