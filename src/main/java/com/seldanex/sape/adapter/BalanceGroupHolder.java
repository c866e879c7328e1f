package com.seldanex.sape.adapter;

import android.widget.TextView;

/**
 * Holder for group list
 *
 */
class BalanceGroupHolder {

    /** The date view. */
    TextView dateView;

    /** The income view. */
    TextView incomeView;

    /** The expenses view. */
    TextView expensesView;

    /** The balance view. */
    TextView balanceView;

    /** The total view. */
    TextView totalView;
}
