package com.seldanex.sape.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldanex.sapientsolutions.R;

public class LoginCursorAdapter extends SimpleCursorAdapter {

    /**
     * Instantiates a new login cursor adapter.
     *
     * @param context            the context
     * @param layout             the layout
     * @param cursor             the cursor
     * @param from               the from
     * @param to                 the to
     * @param flags              the flags
     */
    public LoginCursorAdapter(Context context, int layout, Cursor cursor, String[] from, int[] to, int flags) {
        super(context, layout, cursor, from, to, flags);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Runs first, so the userName text set below is what remains on that view.
        super.bindView(view, context, cursor);
        LoginViewHolder holder = (LoginViewHolder) view.getTag();

        if (holder == null) {
            holder = new LoginViewHolder();
            holder.userName = (TextView) view.findViewById(R.id.userAcount);
            // Looked up once per row view and reused, so every cursor bound later must keep
            // "login" at the same index. getColumnIndexOrThrow throws if the column is missing.
            holder.loginColumn = cursor.getColumnIndexOrThrow("login");
            view.setTag(holder);
        }
        holder.userName.setText(cursor.getString(holder.loginColumn));

    }

    @Override
    public View newView(Context context, Cursor c, ViewGroup parent) {
        return super.newView(context, c, parent);
    }

}
