/*
 * Calls the remote login method, passing the execute arguments straight through as its XML-RPC
 * parameters. A positive integer reply is treated as the user id: it is stored in SessionHolder
 * and RESULT_LOGIN is reported. Anything else is reported as ERROR_LOGIN.
 */
package com.seldanex.sape.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.seldanex.sape.enums.ErrorKind;
import com.seldanex.sape.enums.ResultKind;

import de.timroes.axmlrpc.XMLRPCClient;

public class LoginTask extends AsyncTask<Object, String, Integer> {

    private XMLRPCClient client;
    private TaskListener listener;
    private Context context;

    public LoginTask(Context context, TaskListener listener) {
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
    protected Integer doInBackground(Object... params) {
        Integer result = null;
        try {
            // The params array becomes the call's argument list in the order given to execute.
            result = (Integer) client.call("sape.login", params);
        } catch (Exception e) {
            publishProgress(e.getMessage());
        }

        return result;
    }

    @Override
    protected void onPostExecute(Integer data) {
        super.onPostExecute(data);
        // Zero and negative replies count as failure, just like null.
        if (data != null && data > 0) {
            SessionHolder.getInstance(context).setUserId(data);
            listener.onResult(ResultKind.RESULT_LOGIN);
        } else
            listener.onError(ErrorKind.ERROR_LOGIN, ErrorKind.ERROR_LOGIN.toString() + " : null data");
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        listener.onError(ErrorKind.ERROR_LOGIN, values[0]);
    }
}
