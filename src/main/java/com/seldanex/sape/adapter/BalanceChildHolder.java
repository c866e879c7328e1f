package com.seldanex.sape.adapter;

import android.widget.TextView;

/**
 * View holder for child list
 */
class BalanceChildHolder {

    /** The amount view. */
    TextView amountView;

    /** The description view. */
    TextView descriptionView;
}
