/*
 * Loads all of the user's sites with "sape.get_sites", asking for days to recheck, and builds a
 * map from each site's id string to a SiteInfo. On success the map replaces the session's site
 * cache and the listener gets RESULT_SITE. On failure the cache is left untouched. setListener and
 * clearListener let the caller swap the listener while the task runs. A cleared listener must be
 * set again before the task finishes, because every callback calls it directly.
 */
package com.seldanex.sape.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.seldanex.sape.enums.ErrorKind;
import com.seldanex.sape.enums.ResultKind;
import com.seldanex.sape.helpers.DataHelper;
import com.seldanex.sape.model.SiteInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class SitesTask extends AsyncTask<Void, String, HashMap> {

    private de.timroes.axmlrpc.XMLRPCClient client;
    private TaskListener listener;
    private Context context;

    public SitesTask(Context context, TaskListener listener) {
        this.listener = listener;
        this.context = context;
        client = SessionHolder.getInstance(context).createClient();
    }

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        listener = null;
    }

    /**
     * Null after a failed call, so onPostExecute keeps the cached sites and reports only the error.
     */
    protected HashMap loadSites(Void... voids) {
        Object[] sites = null;
        HashMap params = new HashMap();
        params.put("show_days_to_recheck", true);
        try {
            sites = (Object[])client.call("sape.get_sites", params);
        } catch (de.timroes.axmlrpc.XMLRPCException e) {
            publishProgress(e.getMessage());
        }
        // The map is built even when the call failed; the check on sites in the return statement
        // is what turns a failure into null.
        HashMap itemsMap = new HashMap();
        DataHelper helper = new DataHelper();
        ArrayList items = helper.toHashMapList(sites);
        if (items != null) {
            for (HashMap siteInfo : (ArrayList<HashMap>) items) {
                // Ids become strings for the keys, so an id of 5 is stored under "5". A repeated
                // id keeps the last SiteInfo.
                itemsMap.put(siteInfo.get("id").toString(), new SiteInfo(siteInfo));
            }
        }
        return sites == null ? null : itemsMap;
    }

    @Override
    protected HashMap doInBackground(Void... voids) {
        return loadSites(voids);
    }

    protected void onPostExecute(HashMap hashMap) {
        super.onPostExecute(hashMap);
        if (hashMap != null) {
            SessionHolder holder = SessionHolder.getInstance(context);
            holder.setCache(hashMap);
            listener.onResult(ResultKind.RESULT_SITE);
        } else {
            listener.onError(ErrorKind.ERROR_SITE, ErrorKind.ERROR_SITE.toString() + " : null data");
        }
    }

    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        listener.onError(ErrorKind.ERROR_SITE, values[0]);
    }
}
