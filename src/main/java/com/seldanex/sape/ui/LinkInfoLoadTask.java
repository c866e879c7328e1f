/*
 * Loads a site's search-engine metrics off the UI thread and writes them into the views of a
 * LinkInfo screen. doInBackground builds a SiteAnalysis from the first string parameter and
 * returns its key-to-text map. onPostExecute then runs on the UI thread: it hides both progress
 * bars and fills each view from a fixed key. If anything in that step throws, such as a null map
 * or a rank that is not a number, every text field is replaced with the data-error string.
 */
package com.seldanex.sape.ui;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.seldanex.sape.net.analysis.SiteAnalysis;
import com.seldanex.sapientsolutions.R;

import java.util.HashMap;

class LinkInfoLoadTask extends AsyncTask<String,Void,HashMap<String,String>>
{

    private SiteAnalysis client;
    final LinkInfo info;

    LinkInfoLoadTask(LinkInfo i)
    {
        info = i;
    }

    /**
     * Only the exact text "0" shows the not-ok string; any other value, including "null" from a
     * missing key, shows the ok string.
     */
    private void setCatalogStatus(TextView t,String value)
    {
        if(value.equals("0"))
            t.setText(info.getResources().getString(R.string.catalog_notok));
        else
            t.setText(info.getResources().getString(R.string.catalog_ok));
    }

    private void setTextValue(TextView t,String value)
    {
        t.setText(value);
    }

    @Override
    protected HashMap<String,String> doInBackground(String... params) {
        // Only params[0] is read; any further parameters are ignored.
        client = new SiteAnalysis(params[0]);
        return client.getResult();
    }

    @Override
    protected void onPostExecute(HashMap<String,String> result) {
        super.onPostExecute(result);

        try {

            info.googleProgressBar.setVisibility(View.GONE);
            info.yandexProgressBar.setVisibility(View.GONE);

            // String.valueOf turns a missing key into the text "null", which is shown as is rather
            // than raising an error.
            setTextValue(info.pageRank, String.valueOf(result.get("pageRank")));
            setTextValue(info.citationIndex,String.valueOf(result.get("yandexCitation")));
            setCatalogStatus(info.catalog, String.valueOf(result.get("dmoz")));
            setCatalogStatus(info.catalogYandex, String.valueOf(result.get("yandexCatalog")));

            info.searchIndex.setText(String.valueOf(result.get("googleIndex")));
            info.titleUrl.setText(String.valueOf(result.get("domain")));


            info.searchIndexYandex.setText(String.valueOf(result.get("yandexIndex")));

            // The rank is parsed after the text fields are set, so a non-numeric value, even
            // "null" from a missing key, throws NumberFormatException, and the catch block then
            // overwrites those fields with the error string.
            switch (Integer.parseInt(String.valueOf(result.get("yandexRang")))) {
                case 0:
                    info.rangImage.setImageResource(R.drawable.bar0);
                    break;
                case 1:
                    info.rangImage.setImageResource(R.drawable.bar1);
                    break;
                case 2:
                    info.rangImage.setImageResource(R.drawable.bar2);
                    break;
                case 3:
                    info.rangImage.setImageResource(R.drawable.bar3);
                    break;
                case 4:
                    info.rangImage.setImageResource(R.drawable.bar4);
                    break;
                case 5:
                    info.rangImage.setImageResource(R.drawable.bar5);
                    break;
                // Any integer outside 0 to 5, such as 7 or -1, gets the same bar0 image as rank 0.
                default:
                    info.rangImage.setImageDrawable(info.getResources().getDrawable(R.drawable.bar0));
            }
        }
        catch (Exception e)
        {
            info.citationIndex.setText(info.getResources().getString(R.string.data_error));
            info.searchIndex.setText(info.getResources().getString(R.string.data_error));
            info.pageRank.setText(info.getResources().getString(R.string.data_error));
            info.catalog.setText(info.getResources().getString(R.string.data_error));
            info.catalogYandex.setText(info.getResources().getString(R.string.data_error));
            info.searchIndexYandex.setText(info.getResources().getString(R.string.data_error));
            info.titleUrl.setText(info.getResources().getString(R.string.data_error));
        }
    }
}
