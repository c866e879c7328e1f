package com.seldanex.sape.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.seldanex.sape.args.DateArgsProvider;
import com.seldanex.sape.enums.ErrorKind;
import com.seldanex.sape.enums.ResultKind;
import com.seldanex.sape.model.MessageItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fetches site messages in the background and stores them as the session's message list. Call
 * failures reach the listener through progress updates, which run on the UI thread.
 */
public class MessagesTask extends AsyncTask<Void, String, ArrayList> {

    private de.timroes.axmlrpc.XMLRPCClient client;
    private TaskListener listener;
    private Context context;
    private DateArgsProvider params;

    public MessagesTask(Context context, TaskListener listener, DateArgsProvider params) {
        this.listener = listener;
        this.context = context;
        this.params = params;
        client = SessionHolder.getInstance(context).createClient();
    }

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        listener = null;
    }

    /**
     * Returns null when the call throws or the reply map is null, so a failed call reports its
     * error and no result.
     */
    protected ArrayList loadMessages(Void... voids) {
        Object[] args = params.getArgs();
        ArrayList items = null;
        try {
            items = new ArrayList();
            HashMap data = (HashMap)client.call("sape.get_messages", args);
            if (data != null) {
                Object[] messages = (Object[])data.get("messages");
                // Messages are added in reverse order of the response
                for (int i = messages.length; i != 0; i--) {
                    // i runs from length down to 1, so i - 1 covers every element; for 3 messages
                    // it adds indexes 2, 1, 0.
                    items.add(new MessageItem((HashMap)messages[i - 1]));
                }
            } else {
                items = null;
            }
        } catch (de.timroes.axmlrpc.XMLRPCException e) {
            publishProgress(e.getMessage());
            items = null;
        }
        return items;
    }

    @Override
    protected ArrayList doInBackground(Void... voids) {
        return loadMessages(voids);
    }

    protected void onPostExecute(ArrayList arrayList) {
        super.onPostExecute(arrayList);
        if (arrayList != null) {
            SessionHolder holder = SessionHolder.getInstance(context);
            holder.setMessages(arrayList);
            // Uses listener without a check, so it must still be set when the task finishes.
            listener.onResult(ResultKind.RESULT_SITE_MESSAGES);
        } else {
            listener.onError(ErrorKind.ERROR_SITE_MESSAGES, ErrorKind.ERROR_SITE_MESSAGES.toString() + " : null data");
        }
    }

    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        listener.onError(ErrorKind.ERROR_SITE_MESSAGES, values[0]);
    }
}
