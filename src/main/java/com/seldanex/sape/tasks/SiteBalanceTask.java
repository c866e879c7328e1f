/*
 * Loads a site's money statistics with "sape.get_site_money_stats" and turns the returned rows
 * into a TreeMap with DataHelper.mapDateToSum. The map is stored in the session under the first
 * request argument. The argument provider is read twice, once on the worker thread and again in
 * onPostExecute, so it must return the same first argument both times. Errors reach the listener
 * as ERROR_SITE_BALANCE.
 */
package com.seldanex.sape.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.seldanex.sape.args.ArgsProvider;
import com.seldanex.sape.enums.ErrorKind;
import com.seldanex.sape.enums.ResultKind;
import com.seldanex.sape.helpers.DataHelper;

import java.util.TreeMap;

public class SiteBalanceTask extends AsyncTask<Object, String, TreeMap> {

    private de.timroes.axmlrpc.XMLRPCClient client;
    private TaskListener listener;
    private Context context;
    private ArgsProvider params;

    public SiteBalanceTask(Context context, TaskListener listener, ArgsProvider args) {
        this.listener = listener;
        this.context = context;
        this.params = args;
        client = SessionHolder.getInstance(context).createClient();
    }

    protected TreeMap loadBalance(Object... objects) {
        Object[] args = params.getArgs();
        Object[] balance = null;
        TreeMap stat = null;
        try {
            // Any Exception is caught here, not only XMLRPCException, so a reply that is not an
            // array ends as a progress error and a null result.
            balance = (Object[])client.call("sape.get_site_money_stats", args);
        } catch (Exception e) {
            publishProgress(e.getMessage());
        }
        if (balance != null) {
            DataHelper helper = new DataHelper();
            stat = helper.mapDateToSum(balance);
        }
        return stat;
    }

    @Override
    protected TreeMap doInBackground(Object... objects) {
        return loadBalance(objects);
    }

    protected void onPostExecute(TreeMap treeMap) {
        super.onPostExecute(treeMap);
        if (treeMap != null) {
            SessionHolder holder = SessionHolder.getInstance(context);
            // The key is the text form of the first argument; for example, an Integer 42 becomes
            // "42". Readers must look the map up by that string.
            holder.putNamedMap(String.valueOf(params.getArgs()[0]), treeMap);
            listener.onResult(ResultKind.RESULT_SITE_BALANCE);
        } else {
            listener.onError(ErrorKind.ERROR_SITE_BALANCE, ErrorKind.ERROR_SITE_BALANCE.toString() + " : null data");
        }
    }

    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        listener.onError(ErrorKind.ERROR_SITE_BALANCE, values[0]);
    }
}
