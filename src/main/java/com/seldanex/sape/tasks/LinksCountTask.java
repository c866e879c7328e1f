/*
 * Asks the server for per-site link counts once for each status, in five calls made one after
 * another. It combines the five lists into a CountSummary, which is stored in SessionHolder, and
 * then RESULT_LINKS is reported. The order of STATUS_NAMES sets both the call order and which list
 * becomes which CountSummary argument.
 */
package com.seldanex.sape.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.seldanex.sape.model.CountSummary;
import com.seldanex.sape.enums.ErrorKind;
import com.seldanex.sape.enums.ResultKind;
import com.seldanex.sape.helpers.DataHelper;

import java.util.List;

import de.timroes.axmlrpc.XMLRPCClient;
import de.timroes.axmlrpc.XMLRPCException;

public class LinksCountTask extends AsyncTask<Void, String, CountSummary> {

    private XMLRPCClient client;
    private TaskListener listener;
    private Context context;

    /**
     * Index 0 to 4 feed, in that order, the ok, waitSeo, sleep, error and waitWm lists.
     */
    public static final String[] STATUS_NAMES = new String[]{"OK", "WAIT_SEO", "SLEEP", "ERROR", "WAIT_WM"};

    public LinksCountTask(Context context, TaskListener listener) {
        this.listener = listener;
        this.context = context;
        this.client = SessionHolder.getInstance(context).createClient();
    }

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    @Override
    protected CountSummary doInBackground(Void... params) {
        List ok, waitSeo, sleep, error, waitWm;

        // All five start as null, so any list not reached before an exception stays null.
        ok = waitSeo = sleep = error = waitWm = null;

        try {
            // All five calls share one try block. If the third call throws, for example, ok and
            // waitSeo are set, sleep, error and waitWm stay null, and no further calls are made.
            ok = new DataHelper().toMapList((Object[]) client.call("sape.get_sites_links_count", STATUS_NAMES[0]));
            waitSeo = new DataHelper().toMapList((Object[]) client.call("sape.get_sites_links_count", STATUS_NAMES[1]));
            sleep = new DataHelper().toMapList((Object[]) client.call("sape.get_sites_links_count", STATUS_NAMES[2]));
            error = new DataHelper().toMapList((Object[]) client.call("sape.get_sites_links_count", STATUS_NAMES[3]));
            waitWm = new DataHelper().toMapList((Object[]) client.call("sape.get_sites_links_count", STATUS_NAMES[4]));
        } catch (XMLRPCException e) {
            publishProgress(e.getMessage());
        }

        // All five lists are needed; a single missing one discards the others and makes
        // onPostExecute report ERROR_LNKS.
        return (ok == null || waitSeo == null || sleep == null || error == null || waitWm == null) ? null : new CountSummary(ok, waitSeo, sleep, error, waitWm);
    }

    @Override
    protected void onPostExecute(CountSummary data) {
        super.onPostExecute(data);
        if (data != null) {
            SessionHolder.getInstance(context).setLinksCount(data);
            listener.onResult(ResultKind.RESULT_LINKS);
        } else
            listener.onError(ErrorKind.ERROR_LNKS, ErrorKind.ERROR_LNKS.toString() + " : null data");
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        listener.onError(ErrorKind.ERROR_LNKS, values[0]);
    }
}
