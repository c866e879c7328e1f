/*
 * Sends a list of placements to the "sape.placements_accept_wm" XML-RPC call on a worker thread.
 * It keeps the reply map so the two count getters can read it afterwards. A thrown call makes two
 * onError calls on the listener: one with the exception message through a progress update, and one
 * from onPostExecute with the null-data error.
 */
package com.seldanex.sape.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.seldanex.sape.enums.ErrorKind;
import com.seldanex.sape.enums.ResultKind;

import java.util.ArrayList;
import java.util.HashMap;

public class AcceptLinksTask extends AsyncTask<ArrayList, String, HashMap> {

    private final String okKey = "nof_ok";
    private final String waitKey = "nof_wait";

    private de.timroes.axmlrpc.XMLRPCClient client;
    private TaskListener listener;
    private Context context;
    private ArrayList links;
    private HashMap result;

    public AcceptLinksTask(Context context, TaskListener listener, ArrayList acceptables) {
        this.listener = listener;
        this.context = context;
        this.links = acceptables;
        client = SessionHolder.getInstance(context).createClient();
    }

    /**
     * Reads the "nof_ok" entry of the reply. Call this only after a successful result, because
     * result stays null until the call returns.
     */
    public String getOkCount() {
        return String.valueOf(result.get(okKey));
    }

    /**
     * Reads "nof_wait" the same way as getOkCount. A missing key gives the string "null" through
     * String.valueOf.
     */
    public String getWaitCount() {
        return String.valueOf(result.get(waitKey));
    }

    /**
     * The varargs are ignored; the list given to the constructor is sent as the call's parameters.
     */
    protected HashMap acceptLinks(ArrayList... arrayLists) {
        try {
            result = (HashMap) client.call("sape.placements_accept_wm", links);
        } catch (de.timroes.axmlrpc.XMLRPCException e) {
            publishProgress(e.getMessage());
        }
        return result;
    }

    @Override
    protected HashMap doInBackground(ArrayList... arrayLists) {
        return acceptLinks(arrayLists);
    }

    protected void onPostExecute(HashMap reply) {
        super.onPostExecute(reply);
        if (reply != null) {
            listener.onResult(ResultKind.RESULT_ACCEPT_LINKS);
        } else {
            listener.onError(ErrorKind.ERROR_SITE_LINKS, ErrorKind.ERROR_SITE_LINKS.toString() + " : null data");
        }
    }

    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        listener.onError(ErrorKind.ERROR_SITE_LINKS, values[0]);
    }
}
