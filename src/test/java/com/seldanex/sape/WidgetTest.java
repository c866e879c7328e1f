/*
 * Robolectric test of the balance widget's life cycle. A sync pass first stores two accounts'
 * figures; the shadow widget host then adds a widget, and its configure screen lists the stored
 * logins. Picking one finishes the screen with the widget id and shows that account's figures in
 * the widget. The pick is kept in preferences until the host's delete broadcast removes it.
 */
package com.seldanex.sape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.seldanex.sape.helpers.PrefsHelper;
import com.seldanex.sape.ui.widget.SapeBalanceWidget;
import com.seldanex.sape.ui.widget.SapeBalanceWidgetConfigureActivity;
import com.seldanex.sapientsolutions.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The balance widget: the host adds it, its configure screen picks a stored account, the host deletes it. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest extends AppTestSupport {

    @Test
    public void configuredWidgetShowsSyncedAccountUntilDeleted() {
        SyncTest.storeAccount("demo", PASSWORD);
        SyncTest.storeAccount("partner", "partner777");
        SyncTest.firePass();
        // Waits for both accounts' passes, so the widget has synced figures to show.
        waitUntil(() -> !PrefsHelper.getString(app, "demoERROR").isEmpty() && !PrefsHelper.getString(app, "partnerERROR").isEmpty());

        ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));
        // The id from the shadow host is the one the configure intent must carry.
        int widgetId = host.createWidget(SapeBalanceWidget.class, R.layout.sape_balance_widget);
        Activity configure = Robolectric.buildActivity(SapeBalanceWidgetConfigureActivity.class,
                new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup().get();
        ListView list = configure.findViewById(R.id.widgetUserList);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) rows.add(text(adapter.getView(i, null, list), R.id.userAcount));
        // Logins are listed as demo then partner.
        assertEquals(List.of("demo", "partner"), rows);
        int pick = rows.indexOf("partner");
        // Clicks partner's row by its position and item id, as a tap would.
        list.performItemClick(adapter.getView(pick, null, list), pick, adapter.getItemId(pick));

        assertTrue(configure.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(configure).getResultCode());
        // The result carries the same widget id with RESULT_OK, so the host keeps the widget.
        assertEquals(widgetId, shadowOf(configure).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        View widget = host.getViewFor(widgetId);
        assertEquals("partner", text(widget, R.id.widget_user_name));
        assertEquals("0.0", text(widget, R.id.widget_spent));
        assertEquals("3.0", text(widget, R.id.widget_result));
        // The links balance of 240.1 is the partner balance the sync pass stored.
        assertEquals("240.1", text(widget, R.id.widget_links_balance));

        SharedPreferences picks = app.getSharedPreferences(SapeBalanceWidget.class.getName(), 0);
        // Picks are kept in a preferences file named after the widget class, under "appwidget_"
        // plus the widget id.
        assertTrue(picks.contains("appwidget_" + widgetId));
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .setComponent(new ComponentName(app, SapeBalanceWidget.class)).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        idle();
        assertFalse(picks.contains("appwidget_" + widgetId));
    }
}
