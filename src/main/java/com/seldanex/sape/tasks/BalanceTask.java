/*
 * Fetches balance lock data with one XML-RPC call on a background thread and wraps the returned
 * map in BalanceInfo. On the main thread, it stores that in SessionHolder and reports
 * RESULT_BALANCE. If the call throws, the message is reported as ERROR_BALANCE through progress,
 * and then again from onPostExecute, because the result is null.
 */
package com.seldanex.sape.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.seldanex.sape.model.BalanceInfo;
import com.seldanex.sape.enums.ErrorKind;
import com.seldanex.sape.enums.ResultKind;

import java.util.HashMap;

import de.timroes.axmlrpc.XMLRPCClient;
import de.timroes.axmlrpc.XMLRPCException;

public class BalanceTask extends AsyncTask<Void, String, BalanceInfo> {

    private XMLRPCClient client;
    private TaskListener listener;
    private Context context;

    public BalanceTask(Context context, TaskListener listener) {
        this.listener = listener;
        this.context = context;
        // Takes the shared client from SessionHolder, which is created with cookies enabled, so
        // cookies from earlier calls on it are sent with this one.
        this.client = SessionHolder.getInstance(context).createClient();
    }

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    /**
     * The callbacks below use listener without a null check, so one must be set again through
     * setListener before they run.
     */
    public void clearListener() {
        this.listener = null;
    }

    @Override
    protected BalanceInfo doInBackground(Void... params) {
        HashMap data = null;

        try {
            data = (HashMap) client.call("sape.get_balance_locks");
        } catch (XMLRPCException e) {
            // The message goes through publishProgress so the listener gets it on the main thread.
            publishProgress(e.getMessage());
        }

        return data == null ? null : new BalanceInfo(data);
    }

    @Override
    protected void onPostExecute(BalanceInfo data) {
        super.onPostExecute(data);
        if (data != null) {
            SessionHolder.getInstance(context).setBalance(data);
            listener.onResult(ResultKind.RESULT_BALANCE);
        } else
            listener.onError(ErrorKind.ERROR_BALANCE, ErrorKind.ERROR_BALANCE.toString() + " : null data");
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        listener.onError(ErrorKind.ERROR_BALANCE, values[0]);
    }
}
