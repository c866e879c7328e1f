/*
 * Lets the user choose which stored account a newly placed balance widget shows. onCreate lists
 * the logins from UserDao and reads the widget id from the launch intent. A row click saves that
 * login under "appwidget_" plus the id in a private preferences file, draws the widget at once and
 * returns the id with RESULT_OK. The static helpers read, write and remove that mapping, and
 * SapeBalanceWidget uses them too.
 */
package com.seldanex.sape.ui.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.seldanex.sape.adapter.LoginCursorAdapter;
import com.seldanex.sape.db.UserDao;
import com.seldanex.sapientsolutions.R;

public class SapeBalanceWidgetConfigureActivity extends Activity implements AdapterView.OnItemClickListener {
    private ListView userList;
    private UserDao accountStore;
    /**
     * This stays invalid until the launch intent supplies an id; onCreate finishes the activity if
     * none arrives.
     */
    int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    View.OnClickListener clickListener = new WidgetNoOpClickListener(this);

    /**
     * When no account has been saved for the id, this returns the appwidget_text string rather
     * than null.
     */
    static String loadWidgetUser(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences("com.seldanex.sape.ui.widget.SapeBalanceWidget", Context.MODE_PRIVATE);
        String login = prefs.getString("appwidget_" + appWidgetId, null);
        if (login == null) {
            return context.getString(R.string.appwidget_text);
        }
        return login;
    }

    static void saveWidgetUser(Context context, int appWidgetId, String account) {
        SharedPreferences.Editor prefs = context.getSharedPreferences("com.seldanex.sape.ui.widget.SapeBalanceWidget", Context.MODE_PRIVATE).edit();
        prefs.putString("appwidget_" + appWidgetId, account);
        // commit writes synchronously, so updateWidget, called right after in onItemClick, reads
        // the new account.
        prefs.commit();
    }

    static void deleteWidgetUser(Context context, int appWidgetId) {
        SharedPreferences.Editor prefs = context.getSharedPreferences("com.seldanex.sape.ui.widget.SapeBalanceWidget", Context.MODE_PRIVATE).edit();
        // Called from SapeBalanceWidget.onDeleted, so a removed widget leaves no stored account
        // behind.
        prefs.remove("appwidget_" + appWidgetId);
        prefs.commit();
    }

    @Override // android.app.Activity
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FEATURE_NO_TITLE has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The result starts as cancelled, so backing out without a choice leaves the widget
        // unadded.
        setResult(RESULT_CANCELED);
        setContentView(R.layout.sape_balance_widget_configure);
        this.accountStore = new UserDao(this);
        this.userList = (ListView) findViewById(R.id.widgetUserList);
        this.userList.setOnItemClickListener(this);
        Cursor cursor = this.accountStore.queryUsers();
        // This ties the cursor's lifetime to the activity's lifecycle.
        startManagingCursor(cursor);
        // The "login" column is shown in the userAcount text view of each row.
        String[] from = {"login"};
        int[] to = {R.id.userAcount};
        LoginCursorAdapter loginCursorAdapter = new LoginCursorAdapter(this, R.layout.user_list_view_layout, cursor, from, to, LoginCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        this.userList.setAdapter(loginCursorAdapter);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        // Without a real id, the activity closes with the cancelled result.
        if (this.widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
        }
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id from the cursor adapter is narrowed to int and used to look up the login.
        String accountLogin = this.accountStore.getLogin((int) id).toString();
        saveWidgetUser(this, this.widgetId, accountLogin);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        // The host does not call onUpdate for a newly added widget that has a configure activity,
        // so the widget is drawn here.
        SapeBalanceWidget.updateWidget(this, appWidgetManager, this.widgetId);
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, this.widgetId);
        // The host expects the widget id back in the result intent.
        setResult(RESULT_OK, resultValue);
        finish();
    }
}
