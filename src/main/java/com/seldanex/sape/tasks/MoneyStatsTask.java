/*
 * Fetches money statistics using arguments from the ArgsProvider given at construction; the
 * parameters passed to execute are ignored. DataHelper.groupByDate turns the returned records into
 * a TreeMap, which is stored in SessionHolder, and then RESULT_BALANCE_STATS is reported. A failed
 * call reports ERROR_BALANCE_STATS through progress and again from onPostExecute.
 */
package com.seldanex.sape.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.seldanex.sape.args.ArgsProvider;
import com.seldanex.sape.enums.ErrorKind;
import com.seldanex.sape.enums.ResultKind;
import com.seldanex.sape.helpers.DataHelper;

import java.util.TreeMap;

import de.timroes.axmlrpc.XMLRPCClient;
import de.timroes.axmlrpc.XMLRPCException;

public class MoneyStatsTask extends AsyncTask<Object, String, TreeMap> {

    private XMLRPCClient client;
    private TaskListener listener;
    private Context context;
    private ArgsProvider request;

    public MoneyStatsTask(Context context, TaskListener listener, ArgsProvider request) {
        this.listener = listener;
        this.context = context;
        this.request = request;
        this.client = SessionHolder.getInstance(context).createClient();
    }

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    @Override
    protected TreeMap doInBackground(Object... params) {
        Object[] data = null;
        TreeMap processed = null;

        try {
            // getArgs is read on the background thread when the call is made, not in the
            // constructor.
            data = (Object[]) client.call("sape.get_balance_money_stats", request.getArgs());
        } catch (XMLRPCException e) {
            publishProgress(e.getMessage());
        }

        if (data != null) {
            processed = new DataHelper().groupByDate(data);
        }
        // Null when the call threw or returned null; otherwise the grouped map, whose keys a
        // TreeMap keeps in sorted order.
        return processed;
    }

    @Override
    protected void onPostExecute(TreeMap data) {
        super.onPostExecute(data);
        if (data != null) {
            SessionHolder.getInstance(context).setMoneyStats(data);
            listener.onResult(ResultKind.RESULT_BALANCE_STATS);
        } else
            listener.onError(ErrorKind.ERROR_BALANCE_STATS, ErrorKind.ERROR_BALANCE_STATS.toString() + " : null data");
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        listener.onError(ErrorKind.ERROR_BALANCE_STATS, values[0]);
    }
}
