/*
 * Sends changed settings for one site through "sape.site_update" and reports the outcome with
 * toasts, not a listener. On a non-null reply it stores the given SiteInfo in the session cache.
 * On a thrown call it shows a fixed error toast and leaves the cache as it was.
 */
package com.seldanex.sape.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.seldanex.sape.model.SiteInfo;
import com.seldanex.sape.ui.toast.ToastHelper;

import java.util.Hashtable;

public class SiteUpdateTask extends AsyncTask<Void, String, Object> {

    private Hashtable settings;
    private Context context;
    private SiteInfo site;
    private de.timroes.axmlrpc.XMLRPCClient client;
    private int siteId;

    public SiteUpdateTask(Context context, int siteId, Hashtable settings, SiteInfo siteInfo) {
        this.context = context;
        this.settings = settings;
        this.site = siteInfo;
        this.siteId = siteId;
        client = SessionHolder.getInstance(context).createClient();
    }

    protected Object updateSite(Void... voids) {
        Object reply = null;
        try {
            reply = client.call("sape.site_update", siteId, settings);
        } catch (de.timroes.axmlrpc.XMLRPCException e) {
            publishProgress(e.getMessage());
        }
        return reply;
    }

    @Override
    protected Object doInBackground(Void... voids) {
        return updateSite(voids);
    }

    /**
     * The exception message in values is ignored; the same error text is always shown.
     */
    protected void onProgressUpdate(String... values) {
        ToastHelper helper = new ToastHelper(context);
        helper.showError("Ошибка изменения настроек");
        super.onProgressUpdate(values);
    }

    protected void onPostExecute(Object reply) {
        super.onPostExecute(reply);
        if (reply != null) {
            SessionHolder holder = SessionHolder.getInstance(context);
            // The cache key is site.siteId, not the siteId argument sent to the server, so both
            // must refer to the same site. A null reply without an exception shows no toast at
            // all.
            holder.getCache().put(site.siteId, site);
            ToastHelper helper = new ToastHelper(context);
            helper.showNotice("Настройки изменены");
        }
    }
}
