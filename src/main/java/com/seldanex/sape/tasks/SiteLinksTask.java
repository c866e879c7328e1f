/*
 * Fetches one page of a site's placed links with "sape.get_site_links", keys each link by
 * placement time and id, and merges the page into the session's sorted link map, newest first. The
 * provider's arguments follow a fixed layout: status, page number, page size, start time, stop
 * time, an excess-external flag and the site id. An empty page is reported as an error without the
 * null-data suffix, so the listener can tell an exhausted list from a failed call.
 */
package com.seldanex.sape.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.seldanex.sape.args.RequestArgsProvider;
import com.seldanex.sape.enums.ErrorKind;
import com.seldanex.sape.enums.ResultKind;
import com.seldanex.sape.model.LinkOrder;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.TreeMap;

public class SiteLinksTask extends AsyncTask<Void, String, TreeMap> {

    private TaskListener listener;
    private Context context;
    private de.timroes.axmlrpc.XMLRPCClient client;
    private RequestArgsProvider params;

    public SiteLinksTask(Context context, TaskListener listener, RequestArgsProvider args) {
        this.listener = listener;
        this.context = context;
        this.params = args;
        client = SessionHolder.getInstance(context).createClient();
    }

    protected TreeMap loadLinks(Void... voids) {
        // Options left at zero are not sent. Every numeric slot must be non-null, because the
        // casts unbox it.
        Hashtable opts = new Hashtable();
        Object[] args = params.getArgs();
        Object[] links = null;
        if (args[0] != null) {
            opts.put("status", args[0]);
        }
        if ((Integer) args[1] != 0) {
            opts.put("pn", args[1]);
        }
        if ((Integer)args[2] != 0) {
            opts.put("ps", args[2]);
        }
        // The Long time bounds are tested through intValue, but the full Long value is what gets
        // sent.
        if (((Long)args[3]).intValue() != 0) {
            opts.put("date_start", args[3]);
        }
        if (((Long)args[4]).intValue() != 0) {
            opts.put("date_stop", args[4]);
        }
        if ((Boolean)args[5]) {
            opts.put("excess_external", 1);
        } else {
            opts.put("excess_external", 0);
        }
        try {
            // The site id from slot 6 is passed as its own first argument, ahead of the options
            // table.
            links = (Object[])client.call("sape.get_site_links", ((Integer)args[6]).intValue(), opts);
        } catch (de.timroes.axmlrpc.XMLRPCException e) {
            publishProgress(e.getMessage());
        }
        TreeMap map = null;
        if (links != null) {
            map = new TreeMap();
            for (Object linkObj : links) {
                LinkOrder link = new LinkOrder((HashMap)linkObj);
                // Keyed by placement date and id, so links placed at the same time are all kept
                // and the keys still sort by date.
                map.put(String.format("%tF %<tT %s", (Date)((HashMap)linkObj).get("date_placed"), link.id), link);
            }
        }
        return map;
    }

    @Override
    protected TreeMap doInBackground(Void... voids) {
        return loadLinks(voids);
    }

    protected void onPostExecute(TreeMap links) {
        super.onPostExecute(links);
        if (links != null) {
            SessionHolder holder = SessionHolder.getInstance(context);
            TreeMap items = holder.getSortedData();
            // Merge with the stored links, newest date first
            TreeMap finalSorted = new TreeMap(Collections.reverseOrder());
            // Entries from this page replace stored entries with the same date and id before the re-sort.
            items.putAll(links);
            // The reverse-ordered map sorts by the whole key string. When two links share a time,
            // their ids compare as text, so id 9 comes before id 10 in this descending order.
            finalSorted.putAll(items);
            holder.setSortedData(finalSorted);
            // The stored map is replaced even when this page is empty; only the listener callback
            // differs.
            if (links.size() > 0) {
                listener.onResult(ResultKind.RESULT_SITE_LINKS);
            } else {
                listener.onError(ErrorKind.ERROR_SITE_LINKS, ErrorKind.ERROR_SITE_LINKS.toString());
            }
        } else {
            listener.onError(ErrorKind.ERROR_SITE_LINKS, ErrorKind.ERROR_SITE_LINKS.toString() + " : null data");
        }
    }

    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        listener.onError(ErrorKind.ERROR_SITE_LINKS, values[0]);
    }
}
