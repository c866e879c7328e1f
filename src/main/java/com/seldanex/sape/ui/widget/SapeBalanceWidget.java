/*
 * Draws home-screen balance widgets. Each widget id maps to an account name stored by
 * SapeBalanceWidgetConfigureActivity. updateWidget reads that name and three per-account strings
 * from PrefsHelper, then pushes them as RemoteViews. onUpdate redraws each given id, and onDeleted
 * drops each id's stored account.
 */
package com.seldanex.sape.ui.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.widget.RemoteViews;

import com.seldanex.sape.helpers.PrefsHelper;
import com.seldanex.sapientsolutions.R;

public class SapeBalanceWidget extends AppWidgetProvider {
    public static String actionReceiverTag = "ActionReceiverWidget";

    static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // If no account is stored for the id, this returns the appwidget_text string, and that
        // text then becomes the prefix for the keys below.
        String accountName = SapeBalanceWidgetConfigureActivity.loadWidgetUser(context, appWidgetId);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.sape_balance_widget);
        views.setTextViewText(R.id.widget_user_name, accountName);
        // Keys are the account name plus a suffix; for an account "acc1", the balance is read from
        // "acc1balance".
        views.setTextViewText(R.id.widget_spent, PrefsHelper.getString(context, accountName + "amount_spent_today"));
        views.setTextViewText(R.id.widget_result, PrefsHelper.getString(context, accountName + "amount_result_today"));
        views.setTextViewText(R.id.widget_links_balance, PrefsHelper.getString(context, accountName + "balance"));
        // This replaces the whole view of that one widget.
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override // android.appwidget.AppWidgetProvider
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override // android.appwidget.AppWidgetProvider
    public void onDeleted(Context context, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            SapeBalanceWidgetConfigureActivity.deleteWidgetUser(context, appWidgetId);
        }
    }

    @Override // android.appwidget.AppWidgetProvider
    public void onEnabled(Context context) {
    }

    @Override // android.appwidget.AppWidgetProvider
    public void onDisabled(Context context) {
    }
}
