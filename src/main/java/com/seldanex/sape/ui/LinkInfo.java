/*
 * Shows details for one link in a dialog-like window with no title bar and a transparent
 * background. onCreate binds each view reference, reads the "data" string extra from the launching
 * intent and hands it to a LinkInfoLoadTask built with this activity.
 */
package com.seldanex.sape.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seldanex.sapientsolutions.R;

public class LinkInfo extends Activity {

    /**
     * These package-visible view references stay null until onCreate binds them from the layout.
     */
    TextView pageRank;
    TextView catalog;
    TextView citationIndex;
    TextView catalogYandex;
    TextView searchIndex;
    TextView searchIndexYandex;
    ImageView rangImage;
    TextView titleUrl;

    ProgressBar googleProgressBar;
    ProgressBar yandexProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.activity_link_info);
        googleProgressBar = (ProgressBar) findViewById(R.id.GoogleProgressBar);
        yandexProgressBar = (ProgressBar) findViewById(R.id.YandexProgressBar);
        pageRank = (TextView) findViewById(R.id.link_info_pr);
        catalog = (TextView) findViewById(R.id.link_info_cat);
        citationIndex = (TextView) findViewById(R.id.link_info_cy);
        catalogYandex = (TextView) findViewById(R.id.link_info_cat_ya);
        searchIndex = (TextView) findViewById(R.id.link_info_index);
        searchIndexYandex = (TextView) findViewById(R.id.link_info_index_ya);
        titleUrl = (TextView) findViewById(R.id.link_title_url);
        rangImage = (ImageView) findViewById(R.id.imageRang);

        final Intent intent = getIntent();
        final String data = intent.getStringExtra("data");
        // The task starts only after every view is bound. If the intent has no "data" extra, null
        // is passed on.
        new LinkInfoLoadTask(this).execute(data);
    }

}
