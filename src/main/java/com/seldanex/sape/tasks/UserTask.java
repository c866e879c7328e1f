/*
 * Fetches the account for the current session with "sape.get_user" on a worker thread and wraps
 * the reply in AccountInfo. On the UI thread it stores the AccountInfo in the session before
 * notifying the listener. The listener can be replaced or cleared while the task runs, but it must
 * be set again before any callback fires.
 */
package com.seldanex.sape.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.seldanex.sape.enums.ErrorKind;
import com.seldanex.sape.enums.ResultKind;
import com.seldanex.sape.model.AccountInfo;

import java.util.HashMap;

public class UserTask extends AsyncTask<Void, String, AccountInfo> {

    private TaskListener listener;
    private Context context;
    private de.timroes.axmlrpc.XMLRPCClient client;

    public UserTask(Context context, TaskListener listener) {
        this.listener = listener;
        this.context = context;
        client = SessionHolder.getInstance(context).createClient();
    }

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        listener = null;
    }

    protected AccountInfo loadUser(Void... voids) {
        HashMap data = null;
        try {
            data = (HashMap)client.call("sape.get_user");
        } catch (de.timroes.axmlrpc.XMLRPCException e) {
            publishProgress(e.getMessage());
        }
        // A null reply without an exception also becomes null, so the listener sees it only as the
        // null-data error.
        return data == null ? null : new AccountInfo(data);
    }

    @Override
    protected AccountInfo doInBackground(Void... voids) {
        return loadUser(voids);
    }

    protected void onPostExecute(AccountInfo accountInfo) {
        super.onPostExecute(accountInfo);
        if (accountInfo != null) {
            SessionHolder holder = SessionHolder.getInstance(context);
            holder.setInfo(accountInfo);
            listener.onResult(ResultKind.RESULT_USER);
        } else {
            listener.onError(ErrorKind.ERROR_USER, ErrorKind.ERROR_USER.toString() + " : null data");
        }
    }

    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        listener.onError(ErrorKind.ERROR_USER, values[0]);
    }
}
