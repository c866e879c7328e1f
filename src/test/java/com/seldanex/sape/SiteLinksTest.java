/*
 * Tests the site's links tab and the link info screen against the links the server returns through
 * SessionHolder.client. Every link must load into the list, and a state filter must combine with a
 * case-insensitive search. Accept and delete must send exactly the selected links and drop them
 * from the list, and the info button must show a host's analysis. Helpers find rows by the text
 * they show, so tests choose links by state or host rather than by position. Accept and delete
 * pass through a confirm activity whose result is handed back to the site screen by hand, and the
 * tests then wait for background tasks before checking the server and the list.
 */
package com.seldanex.sape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.seldanex.sape.helpers.DateUtils;
import com.seldanex.sape.model.LinkOrder;
import com.seldanex.sape.tasks.SessionHolder;
import com.seldanex.sape.ui.LinkInfo;
import com.seldanex.sape.ui.MessageCaseDialog;
import com.seldanex.sape.ui.site.SiteActivity;
import com.seldanex.sape.ui.site.SiteLinksFragment;
import com.seldanex.sapientsolutions.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 8 and 9: the links tab and link info. Accept and delete change site 1's links on the server. */
@RunWith(RobolectricTestRunner.class)
public class SiteLinksTest extends AppTestSupport {

    /** Site 1's links as the server holds them now, newest first, asked through the signed-in session. */
    static List<HashMap> serverLinks() throws Exception {
        // Keeps the order the server returns, because the list is compared with it index by index.
        List<HashMap> links = new ArrayList<>();
        for (Object link : (Object[]) SessionHolder.client.call("sape.get_site_links", 1, new Hashtable())) links.add((HashMap) link);
        return links;
    }

    static List<String> serverIds() throws Exception {
        List<String> ids = new ArrayList<>();
        // Ids are kept as strings because rows show them as text.
        for (HashMap link : serverLinks()) ids.add(String.valueOf(link.get("id")));
        return ids;
    }

    static ListView linksList(SiteActivity site) {
        return (ListView) fragment(site, SiteLinksFragment.class).getView().findViewById(R.id.links_listView);
    }

    static View row(ListView list, int position) {
        // A null convertView gives a freshly inflated row each call, so rows read this way carry
        // nothing over from one another.
        return list.getAdapter().getView(position, null, list);
    }

    /** The first row whose view with the given id contains the text. */
    static int find(ListView list, int id, String value) {
        // The first match wins; no match fails the test, naming the value searched for.
        for (int i = 0; i < list.getAdapter().getCount(); i++) if (text(row(list, i), id).contains(value)) return i;
        throw new AssertionError(value);
    }

    /** Taps the row and returns its link id. */
    static String tap(ListView list, int position) {
        View row = row(list, position);
        // A tap toggles the link's selection, so tapping the same row twice deselects it. The id
        // is read from the row view built before the click.
        list.performItemClick(row, position, position);
        return text(row, R.id.linkid);
    }

    /** Shows the tab, as a swipe does, and lets the action bar rebuild its menu. */
    static void showTab(SiteActivity site, int tab) {
        ((ViewPager) site.findViewById(R.id.pager)).setCurrentItem(tab);
        // idle lets the action bar rebuild its menu for the new tab.
        idle();
    }

    /** Types into the action bar's search view. */
    static void search(SiteActivity site, int itemId, String query) {
        // The search view is the action view of the item in the support toolbar's menu.
        Toolbar bar = (Toolbar) site.findViewById(android.support.v7.appcompat.R.id.action_bar);
        ((SearchView) MenuItemCompat.getActionView(bar.getMenu().findItem(itemId))).setQuery(query, false);
    }

    /** Checks the confirm dialog's text, taps OK and hands its result back to the links tab. */
    static void confirm(SiteActivity site, String message) {
        // The confirm screen is started for a result; this takes that request.
        Intent request = shadowOf(site).getNextStartedActivityForResult().intent;
        assertEquals(message, request.getStringExtra("data"));
        MessageCaseDialog dialog = Robolectric.buildActivity(MessageCaseDialog.class, request).setup().get();
        dialog.findViewById(R.id.buttonMessageOK).performClick();
        // Hands the dialog's result code and intent to the site screen, as the system does when
        // the dialog finishes.
        shadowOf(site).receiveResult(request, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        // Waits for the work the result started before anything is checked.
        waitUntil(AppTestSupport::tasksDone);
    }

    @Test
    public void linksTabLoadsEveryPage() throws Exception {
        // Maps each server status code to the state label a row must show.
        Map<String, String> titles = Map.of("OK", "Размещена", "WAIT_SEO", "Ждёт SEO", "SLEEP", "Спит", "ERROR", "Ошибка", "WAIT_WM", "Ждёт WM");
        ListView list = linksList(openSite(0));
        List<HashMap> server = serverLinks();
        // Requires more than 50 links, and the list must hold every one of them.
        assertTrue(server.size() > 50);
        assertEquals(server.size(), list.getAdapter().getCount());
        View row = null;
        for (int i = 0; i < server.size(); i++) {
            HashMap link = server.get(i);
            // Each row reuses the one before, as the list does: a rank of 0 hides the rank shown before.
            row = list.getAdapter().getView(i, row, list);
            assertEquals(String.valueOf(link.get("id")), ((LinkOrder) list.getItemAtPosition(i)).id);
            // The row shows the placement date in the short date format.
            assertEquals(DateUtils.formatShortDate(link.get("date_placed")), text(row, R.id.res_link_data));
            assertEquals(titles.get(link.get("status")), text(row, R.id.res_link_state));
            // Joining url, anchor text and price with spaces compares all three at once.
            assertEquals(link.get("url") + " " + link.get("txt") + " " + link.get("price"),
                    text(row, R.id.res_link_url) + " " + text(row, R.id.res_link_txt) + " " + text(row, R.id.res_link_price));
            // A positive rank is shown as "S" plus the rank, for example 4 gives "S4"; a rank of 0
            // hides the view.
            int rank = (Integer) link.get("sape_rank");
            assertEquals(rank > 0 ? View.VISIBLE : View.GONE, row.findViewById(R.id.res_link_sr).getVisibility());
            if (rank > 0) assertEquals("S" + rank, text(row, R.id.res_link_sr));
        }
    }

    @Test
    public void stateFilterCombinesWithSearch() throws Exception {
        SiteActivity site = openSite(0);
        ListView list = linksList(site);
        List<HashMap> server = serverLinks();
        // errors holds the ids of links in state ERROR with anchor text мотоклуб, in server order.
        // any counts every link with that text, whatever its state.
        List<Object> errors = server.stream().filter(l -> l.get("status").equals("ERROR") && l.get("txt").equals("мотоклуб")).map(l -> l.get("id")).collect(Collectors.toList());
        long any = server.stream().filter(l -> l.get("txt").equals("мотоклуб")).count();
        // The fixture must have more than one matching error link and some non-error ones too, so
        // both the filter and the search narrow the list.
        assertTrue(errors.size() > 1 && any > errors.size());
        showTab(site, 1);
        // The navigation list's positions: all, OK, ERROR, SLEEP, WAIT_WM, WAIT_SEO.
        site.getSupportActionBar().setSelectedNavigationItem(2);
        // The query is upper case while the text is lower case, so the search must ignore case.
        search(site, R.id.search, "МОТО");
        // Filtering finishes later, so the test waits for the row count instead of reading it at
        // once.
        waitUntil(() -> list.getAdapter().getCount() == errors.size());
        // The filtered rows keep the list's order, newest first.
        for (int i = 0; i < errors.size(); i++)
            assertEquals("Ошибка мотоклуб " + errors.get(i), text(row(list, i), R.id.res_link_state) + " " + text(row(list, i), R.id.res_link_txt) + " " + text(row(list, i), R.id.linkid));
        // Back to all states; the search still applies, so every мотоклуб link shows.
        site.getSupportActionBar().setSelectedNavigationItem(0);
        waitUntil(() -> list.getAdapter().getCount() == any);
        // Runs an empty filter from a worker thread before the search is cleared.
        filterOnAWorkerThread(list, "");
        search(site, R.id.search, "");
        // Clearing the search as well restores the whole list.
        waitUntil(() -> list.getAdapter().getCount() == server.size());
    }

    @Test
    public void acceptSendsOnlyTheSelectedWaitingLinks() throws Exception {
        SiteActivity site = openSite(0);
        ListView list = linksList(site);
        int before = list.getAdapter().getCount();
        View tab = fragment(site, SiteLinksFragment.class).getView();
        String waiting = tap(list, find(list, R.id.res_link_state, "Ждёт WM"));
        String placed = tap(list, find(list, R.id.res_link_state, "Размещена"));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.add_button).getVisibility());
        // Once links are selected, both the accept and delete buttons show.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.delete_button).getVisibility());

        tab.findViewById(R.id.add_button).performClick();
        // Of the two selected links only the waiting one is sent: accept takes only links waiting
        // for the webmaster.
        confirm(site, "Принять ссылок: 1\nID: [" + waiting + "]");
        // Looks up the accepted link on the server by its index among the server's ids.
        HashMap accepted = serverLinks().get(serverIds().indexOf(waiting));
        // ok is 1 when the server put the link straight into OK, else 0.
        int ok = accepted.get("status").equals("OK") ? 1 : 0;
        List<String> toasts = toasts();
        // The last two toasts split the one link between the two outcomes. For ok = 1 they read 1
        // for OK and 0 for waiting SEO; for ok = 0 the counts swap.
        assertEquals("Принято ссылок: " + ok + " в статус OK", toasts.get(toasts.size() - 2));
        assertEquals("Принято ссылок: " + (1 - ok) + " в ожидание SEO", toasts.get(toasts.size() - 1));
        // Only the accepted link leaves the list.
        assertEquals(before - 1, list.getAdapter().getCount());
        // The placed link, though selected, is still in the list.
        find(list, R.id.linkid, placed);
    }

    @Test
    public void deleteSendsEverySelectedLinkAndNoDeselectedOne() throws Exception {
        SiteActivity site = openSite(0);
        ListView list = linksList(site);
        int before = list.getAdapter().getCount();
        String error = tap(list, find(list, R.id.res_link_state, "Ошибка"));
        String waiting = tap(list, find(list, R.id.res_link_state, "Ждёт WM"));
        String kept = tap(list, find(list, R.id.res_link_state, "Спит"));
        // Tapping the sleeping link again deselects it before delete.
        tap(list, find(list, R.id.linkid, kept));

        fragment(site, SiteLinksFragment.class).getView().findViewById(R.id.delete_button).performClick();
        // The message lists the two links still selected, in the order they were tapped, each id
        // in brackets.
        confirm(site, "Удалить ссылок: 2\nID: [" + error + "][" + waiting + "]");
        List<String> ids = serverIds();
        assertFalse(ids.contains(error) || ids.contains(waiting));
        assertTrue(ids.contains(kept));
        assertEquals("Удалено ссылок: 2 шт.", toast());
        // Both deleted links leave the list.
        assertEquals(before - 2, list.getAdapter().getCount());
    }

    @Test
    public void infoButtonShowsTheLinkHostAnalysis() {
        SiteActivity site = openSite(0);
        // Views in the same order as the expected values below.
        int[] ids = {R.id.link_title_url, R.id.link_info_pr, R.id.link_info_cy, R.id.link_info_cat, R.id.link_info_cat_ya, R.id.link_info_index, R.id.link_info_index_ya};
        LinkInfo info = openInfo(site, "tyres-market.example");
        // Expected values for a host the analysis has data on.
        String[] known = {"tyres-market.example", "3", "110", "Есть в каталоге", "Есть в каталоге", "15400", "9870"};
        for (int i = 0; i < ids.length; i++) assertEquals(known[i], text(info, ids[i]));
        // The rank image must be created from the bar4 drawable.
        assertEquals(R.drawable.bar4, shadowOf(((ImageView) info.findViewById(R.id.imageRang)).getDrawable()).getCreatedFromResId());

        LinkInfo unknown = openInfo(site, "moto-club.example");
        // A host without analysis data shows the same placeholder in every field.
        for (int id : ids) assertEquals("Нет данных", text(unknown, id));
    }

    /** Taps the info button of the first row linking to the host and opens the screen it starts. */
    static LinkInfo openInfo(SiteActivity site, String host) {
        ListView list = linksList(site);
        // Uses the info button of the first row whose url contains the host.
        row(list, find(list, R.id.res_link_url, host)).findViewById(R.id.buttonInfo).performClick();
        Intent intent = shadowOf(site).getNextStartedActivity();
        // The host reaches the info screen as its "data" extra.
        assertEquals(host, intent.getStringExtra("data"));
        LinkInfo info = Robolectric.buildActivity(LinkInfo.class, intent).setup().get();
        // The analysis loads in the background, so the screen is returned only after the tasks
        // finish.
        waitUntil(AppTestSupport::tasksDone);
        return info;
    }
}
