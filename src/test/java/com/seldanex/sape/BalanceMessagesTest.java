package com.seldanex.sape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.seldanex.sape.adapter.BalanceExpandableAdapter;
import com.seldanex.sape.helpers.DataHelper;
import com.seldanex.sape.ui.ItemBalanceActivity;
import com.seldanex.sape.ui.ItemListActivity;
import com.seldanex.sape.ui.MainActivity;
import com.seldanex.sapientsolutions.R;

import java.time.LocalDate;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BalanceMessagesTest extends AppTestSupport {

    /** Date, income, expenses, total and balance of a day's header row. */
    static String header(ExpandableListAdapter adapter, int group) {
        // With no recycled view and no parent the adapter inflates a fresh row, so the text
        // reflects the adapter's data, not what the list has drawn.
        View row = adapter.getGroupView(group, false, null, null);
        return text(row, R.id.res_balance_date) + " " + text(row, R.id.res_balance_income) + " "
                + text(row, R.id.res_balance_expenses) + " " + text(row, R.id.balance) + " "
                + text(row, R.id.res_balance_balance);
    }

    static String entry(ExpandableListAdapter adapter, int group, int child) {
        View row = adapter.getChildView(group, child, false, null, null);
        return text(row, R.id.res_balance_list_amount) + " " + text(row, R.id.res_balance_list_description);
    }

    @Test
    public void balanceListsTheMonthByDay() {
        ExpandableListView list = (ExpandableListView) openFromDrawer(2).findViewById(R.id.res_balance_expandlist);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // One group a day of this month up to today, in the TreeMap's order: the 1st first, today last.
        LocalDate today = LocalDate.now();
        // Groups are zero-based, so today sits at day-of-month minus one; on the 15th there are 15
        // groups and today is group 14.
        int last = today.getDayOfMonth() - 1;
        assertEquals(today.getDayOfMonth(), adapter.getGroupCount());
        assertTrue(header(adapter, 0).startsWith(today.withDayOfMonth(1).toString()));
        // Today: +14.20 at 10:00, -6.10 at 15:00; the balance after the later one is the account's.
        assertEquals(today + " 14.20 -6.10 8.10 1520.75", header(adapter, last));
        list.expandGroup(last);
        assertEquals(2, adapter.getChildrenCount(last));
        // Newest first, so the 15:00 payment comes before the 10:00 income.
        assertEquals("-6.10 Оплата купленных ссылок", entry(adapter, last, 0));
        assertEquals("14.20 Доход от продажи ссылок", entry(adapter, last, 1));

        // The single-pane list opens the same screen as ItemBalanceActivity.
        ItemListActivity items = Robolectric.buildActivity(ItemListActivity.class).setup().get();
        ListView itemList = (ListView) items.findViewById(android.R.id.list);
        tapRow(itemList, 2);
        Intent detail = shadowOf(items).getNextStartedActivity();
        ItemBalanceActivity balance = Robolectric.buildActivity(ItemBalanceActivity.class, detail).setup().get();
        list = (ExpandableListView) balance.findViewById(R.id.res_balance_expandlist);
        assertEquals(today + " 14.20 -6.10 8.10 1520.75", header(list.getExpandableListAdapter(), last));
    }

    /**
     * One server entry as the grouping reads it: date, signed amount, balance after it,
     * description.
     */
    static HashMap<String, Object> money(String day, double amount, double balance, String description) {
        HashMap<String, Object> m = new HashMap<>();
        m.put("date_logged", day);
        m.put("amount", amount);
        m.put("balance", balance);
        m.put("description", description);
        return m;
    }

    @Test
    public void dayTotalsSplitIncomeAndExpenses() {
        // As the server sends them: oldest first, each with the balance after it.
        Object[] data = {
                money("2024-03-01", 100.0, 1100.0, "a"), money("2024-03-01", -30.0, 1070.0, "b"),
                money("2024-03-01", 0.0, 1070.0, "c"), money("2024-03-01", -20.0, 1050.0, "d"),
                money("2024-03-02", -7.5, 1042.5, "e"), money("2024-02-29", 0.5, 1000.0, "f")};
        // Input order does not decide group order: 2024-02-29 is sent last but becomes group 0,
        // since ISO date keys sort as dates.
        BalanceExpandableAdapter adapter = new BalanceExpandableAdapter(app,
                new DataHelper().groupByDate(data));
        assertEquals(3, adapter.getGroupCount());
        assertEquals("2024-02-29 0.50 0.00 0.50 1000.00", header(adapter, 0));
        // Zero goes to expenses and adds nothing; the balance is that of the day's last entry.
        assertEquals("2024-03-01 100.00 -50.00 50.00 1050.00", header(adapter, 1));
        // A day with only an expense shows 0.00 income and a total equal to the expense.
        assertEquals("2024-03-02 0.00 -7.50 -7.50 1042.50", header(adapter, 2));
        // Entries of a day: newest first.
        assertEquals("-20.00 d", entry(adapter, 1, 0));
        // Child 3 shows the zero entry c still counts as a row: a, b, c, d read backwards are
        // children 3, 2, 1, 0.
        assertEquals("100.00 a", entry(adapter, 1, 3));
    }

    /** Taps the action bar's search item and types the text into its SearchView. */
    static void search(MainActivity main, String text) {
        View item = main.getWindow().getDecorView().findViewById(R.id.search);
        // When collapsed the search item is a menu view that must be clicked to expand; the
        // SearchView is then found anywhere in the window.
        if (!(item instanceof SearchView)) item.performClick();
        ((SearchView) findView(main.getWindow().getDecorView(), v -> v instanceof SearchView)).setQuery(text, false);
        // Runs what the query change posted to the main looper, such as the filter's results.
        idle();
    }

    /**
     * Every body is followed by '|', so one row gives "text|" and an empty list gives nothing.
     */
    static String bodies(ListView list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            b.append(text(list.getAdapter().getView(i, null, list), R.id.res_mess_body)).append('|');
        return b.toString();
    }

    static String icon(View row) {
        // The row icon is a TextDrawable whose text labels the message type.
        return ((TextDrawable) ((ImageView) row.findViewById(R.id.image_view)).getDrawable()).getText();
    }

    @Test
    public void messagesSearchTypeFilterAndBack() {
        MainActivity main = openFromDrawer(3);
        ListView list = (ListView) main.findViewById(R.id.listViewMess);
        View back = main.findViewById(R.id.mess_back);
        assertEquals(8, list.getAdapter().getCount());
        // The back control stays hidden until a type filter is applied.
        assertEquals(View.INVISIBLE, back.getVisibility());
        // Newest first, each with the icon of its type.
        View first = list.getChildAt(0);
        assertTrue(text(first, R.id.res_mess_body).startsWith("На сайт autoblog.example"));
        assertEquals("Т1", icon(first));
        assertEquals("Т39", icon(list.getAdapter().getView(7, null, list)));

        search(main, "яндекса");
        assertEquals("Сайт recipes-home.example исключён из индекса Яндекса|", bodies(list));
        // An empty filter run off the main thread checks the one-row list keeps showing while
        // filtering; the empty search afterwards also clears the SearchView's own query.
        filterOnAWorkerThread(list, "");
        search(main, "");
        assertEquals(8, list.getAdapter().getCount());

        // Tapping a row filters by that row's type, which shows the back control; back restores
        // all eight rows and hides it again.
        tapRow(list, 3);
        assertEquals("Ссылки на сайте autoblog.example перешли в статус ERROR|", bodies(list));
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        idle();
        assertEquals(8, list.getAdapter().getCount());
        assertEquals(View.INVISIBLE, back.getVisibility());
    }

    @Test
    public void typeFilterNarrowsTheTextSearch() {
        MainActivity main = openFromDrawer(3);
        ListView list = (ListView) main.findViewById(R.id.listViewMess);
        search(main, "autoblog");
        // Three messages mention the site before any type filter.
        assertEquals(3, list.getAdapter().getCount());
        // Type 1 only: not 10 or 13, whose numbers start with 1.
        tapRow(list, 0);
        assertEquals(1, list.getAdapter().getCount());
        // Upper-case text still matches, and the type filter from the tap stays in force.
        search(main, "AUTO");
        assertTrue(bodies(list).startsWith("На сайт autoblog.example"));
        assertEquals(1, list.getAdapter().getCount());
        // Text and type filters combine: no message of that type matches the text, so the list is
        // empty.
        search(main, "Яндекс");
        assertEquals(0, list.getAdapter().getCount());
        search(main, "");
        // Clearing the text keeps the type filter, so the one row of that type remains.
        assertEquals(1, list.getAdapter().getCount());
    }
}
