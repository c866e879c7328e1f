/*
 * Loads one page of a site's pages with "sape.get_site_pages", wraps each row in a PlacementLevel
 * and appends the rows to the session's item list, so successive pages accumulate. The provider's
 * arguments are the site id, then page number, page size, level and a value sent as "pr". Each of
 * the last four is sent only when it is non-zero. A failed call gives a null list and a null-data
 * error after the progress error. An empty page leaves the stored list untouched and reports
 * ERROR_SITE_PAGES without the suffix.
 */
package com.seldanex.sape.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.seldanex.sape.args.IntArgsProvider;
import com.seldanex.sape.enums.ErrorKind;
import com.seldanex.sape.enums.ResultKind;
import com.seldanex.sape.model.PlacementLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

public class SitePagesTask extends AsyncTask<Void, String, ArrayList> {

    private TaskListener listener;
    private Context context;
    private de.timroes.axmlrpc.XMLRPCClient client;
    private IntArgsProvider params;

    public SitePagesTask(Context context, TaskListener listener, IntArgsProvider args) {
        this.listener = listener;
        this.context = context;
        this.params = args;
        client = SessionHolder.getInstance(context).createClient();
    }

    protected ArrayList loadPages(Void... voids) {
        Object[] args = params.getArgs();
        Hashtable opts = new Hashtable();
        // A zero in any of these slots leaves the option out. A null slot throws when unboxed.
        if ((Integer)args[1] != 0)
            opts.put("pn", args[1]);
        if ((Integer)args[2] != 0)
            opts.put("ps", args[2]);
        if ((Integer)args[3] != 0)
            opts.put("level", args[3]);
        if ((Integer)args[4] != 0)
            opts.put("pr", args[4]);
        Object[] pages = null;
        try {
            pages = (Object[])client.call("sape.get_site_pages", ((Integer)args[0]).intValue(), opts);
        } catch (de.timroes.axmlrpc.XMLRPCException e) {
            publishProgress(e.getMessage());
        }
        if (pages != null) {
            ArrayList items = new ArrayList();
            for (Object pageItem : pages) {
                items.add(new PlacementLevel((HashMap)pageItem));
            }
            return items;
        }
        return null;
    }

    @Override
    protected ArrayList doInBackground(Void... voids) {
        return loadPages(voids);
    }

    protected void onPostExecute(ArrayList arrayList) {
        super.onPostExecute(arrayList);
        if (arrayList != null) {
            if (arrayList.size() > 0) {
                SessionHolder holder = SessionHolder.getInstance(context);
                ArrayList stored = holder.getItems();
                // New rows go after what is already stored and duplicates are not removed, so
                // requesting the same page twice stores its rows twice.
                stored.addAll(arrayList);
                holder.setItems(stored);
                listener.onResult(ResultKind.RESULT_SITE_PAGES);
            } else {
                listener.onError(ErrorKind.ERROR_SITE_PAGES, ErrorKind.ERROR_SITE_PAGES.toString());
            }
        } else {
            listener.onError(ErrorKind.ERROR_SITE_PAGES, ErrorKind.ERROR_SITE_PAGES.toString() + " : null data");
        }
    }

    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        listener.onError(ErrorKind.ERROR_SITE_PAGES, values[0]);
    }
}
