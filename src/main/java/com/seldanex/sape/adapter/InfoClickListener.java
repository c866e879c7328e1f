/*
 * Handles a tap on a link row's info button. It reads the URL text from the button's parent layout
 * and reduces it to a host with DataHelper.getHostWithoutWww. The host is stored in the adapter's
 * selectedUrl and passed to LinkInfo as the "data" extra.
 */
package com.seldanex.sape.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldanex.sape.helpers.DataHelper;
import com.seldanex.sape.ui.LinkInfo;
import com.seldanex.sapientsolutions.R;

import java.net.URISyntaxException;

/**
 * Click listener for information button
 */
class InfoClickListener implements View.OnClickListener {
    final LinksAdapter adapter;

    InfoClickListener(LinksAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        try {
            // The button's direct parent must be a LinearLayout that also holds the res_link_url
            // view; any other parent type throws ClassCastException.
            LinearLayout linearLayout = (LinearLayout) v.getParent();
            TextView urlView = (TextView) linearLayout.findViewById(R.id.res_link_url);
            adapter.selectedUrl = DataHelper.getHostWithoutWww(urlView.getText().toString());
        } catch (URISyntaxException e) {
            // On a URI parse error the activity still starts, with an empty string as its data.
            adapter.selectedUrl = "";
        }
        Intent infoIntent = new Intent(adapter.context, LinkInfo.class);
        // The flag lets startActivity work when the adapter's context is not an Activity.
        infoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        infoIntent.putExtra("data", adapter.selectedUrl);
        adapter.context.startActivity(infoIntent);
    }
}
