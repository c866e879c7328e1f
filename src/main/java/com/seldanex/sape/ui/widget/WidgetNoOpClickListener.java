/*
 * A click listener that keeps a reference to its activity and does nothing when clicked; the
 * activity holds one in clickListener.
 */
package com.seldanex.sape.ui.widget;

import android.view.View;

class WidgetNoOpClickListener implements View.OnClickListener {
    final SapeBalanceWidgetConfigureActivity activity;

    WidgetNoOpClickListener(SapeBalanceWidgetConfigureActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
    }
}
