/*
 * Deletes placements through the "sape.placements_delete" XML-RPC call on a worker thread. The
 * reply entries are kept, converted to strings, for getDeletedCount. The result or failure reaches
 * the listener from onPostExecute on the UI thread. A thrown call also reports its message earlier
 * through a progress update.
 */
package com.seldanex.sape.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.seldanex.sape.enums.ErrorKind;
import com.seldanex.sape.enums.ResultKind;
import com.seldanex.sape.helpers.DataHelper;

import java.util.ArrayList;

public class DeleteLinksTask extends AsyncTask<ArrayList, String, ArrayList> {

    private TaskListener listener;
    private Context context;
    private ArrayList links;
    private de.timroes.axmlrpc.XMLRPCClient client;

    private ArrayList deleted;

    public DeleteLinksTask(Context context, TaskListener listener, ArrayList deletables) {
        this.listener = listener;
        this.context = context;
        this.links = deletables;
        client = SessionHolder.getInstance(context).createClient();
    }

    /**
     * Returns -1 before any reply has arrived or after a failed call. Otherwise it returns the
     * number of entries in the server's reply.
     */
    public int getDeletedCount() {
        return deleted == null ? -1 : deleted.size();
    }

    protected ArrayList deleteLinks(ArrayList... arrayLists) {
        try {
            DataHelper helper = new DataHelper();
            // If the call throws, deleted stays null, and both getDeletedCount and onPostExecute
            // treat that as failure.
            deleted = helper.toStringList((Object[])client.call("sape.placements_delete", links));
        } catch (de.timroes.axmlrpc.XMLRPCException e) {
            publishProgress(e.getMessage());
        }
        return deleted;
    }

    @Override
    protected ArrayList doInBackground(ArrayList... arrayLists) {
        return deleteLinks(arrayLists);
    }

    protected void onPostExecute(ArrayList strings) {
        super.onPostExecute(strings);
        if (strings != null) {
            listener.onResult(ResultKind.RESULT_DELETE_LINKS);
        } else {
            listener.onError(ErrorKind.ERROR_DELETE_LINKS, ErrorKind.ERROR_DELETE_LINKS.toString() + " : null data");
        }
    }

    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        listener.onError(ErrorKind.ERROR_DELETE_LINKS, values[0]);
    }
}
