/*
 * Downloads the category list on a background thread and turns each returned struct into a
 * NamedItem keyed by its id as text. On the main thread, it stores the map in SessionHolder and
 * reports RESULT_CATEGORIES. When the call throws, the listener gets ERROR_CATEGORIES with the
 * exception message, and then again with the "null data" text, because the returned map is null.
 */
package com.seldanex.sape.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.seldanex.sape.model.NamedItem;
import com.seldanex.sape.enums.ErrorKind;
import com.seldanex.sape.enums.ResultKind;
import com.seldanex.sape.helpers.DataHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.timroes.axmlrpc.XMLRPCClient;
import de.timroes.axmlrpc.XMLRPCException;

public class CategoriesTask extends AsyncTask<Void, String, Map> {

    private XMLRPCClient client;
    private TaskListener listener;
    private Context context;

    public CategoriesTask(Context context, TaskListener listener) {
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
    protected Map doInBackground(Void... params) {
        Object[] data = null;
        // Created before the call, so a successful reply with an empty array still gives an empty,
        // non-null map, which is stored and reported as a result.
        Map processed = new HashMap();

        try {
            data = (Object[]) client.call("sape.get_categories");
        } catch (XMLRPCException e) {
            publishProgress(e.getMessage());
        }

        if (data != null) {
            List<HashMap> items = new DataHelper().toMapListCopy(data);
            // Keys go through String.valueOf, so an integer id 7 becomes "7" and a missing id
            // becomes "null"; when an id repeats, the last item wins.
            for (HashMap item : items) processed.put(String.valueOf(item.get("id")), new NamedItem(item));
        }

        // Null after a failed call, so the stored categories stay and only the error is reported.
        return data == null ? null : processed;
    }

    @Override
    protected void onPostExecute(Map data) {
        super.onPostExecute(data);
        if (data != null) {
            SessionHolder.getInstance(context).setCategories(data);
            listener.onResult(ResultKind.RESULT_CATEGORIES);
        } else
            listener.onError(ErrorKind.ERROR_CATEGORIES, ErrorKind.ERROR_CATEGORIES.toString() + " : null data");
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        // Runs on the main thread with the message published from doInBackground.
        listener.onError(ErrorKind.ERROR_CATEGORIES, values[0]);
    }
}
