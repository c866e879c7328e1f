/*
 * Robolectric tests of the site screen's pages tab and its money graph tab. The helpers read every
 * row of the pages list through its adapter as "url pr level" strings, move the seek bars in the
 * action bar's dropdown through their recorded change listener, and compare the narrowed list with
 * a filter applied to the full snapshot taken first. Filtering may finish later, so each check
 * waits for the expected count before it compares the contents. The graph tests read the bar and
 * line chart data and check that each line point is the mean of the bars up to that day.
 */
package com.seldanex.sape;

import static com.seldanex.sape.SiteLinksTest.search;
import static com.seldanex.sape.SiteLinksTest.showTab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.seldanex.sape.adapter.SeekAdapter;
import com.seldanex.sape.ui.MainActivity;
import com.seldanex.sape.ui.site.SiteActivity;
import com.seldanex.sape.ui.site.SiteGraphFragment;
import com.seldanex.sape.ui.site.SitePagesFragment;
import com.seldanex.sapientsolutions.R;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 10 and 11: the pages tab and the money graph tab. */
@RunWith(RobolectricTestRunner.class)
public class SitePagesGraphTest extends AppTestSupport {

    static ListView pagesList(SiteActivity site) {
        // The fragment must already have its view, so this is only usable on a site screen that
        // has been set up.
        return (ListView) fragment(site, SitePagesFragment.class).getView().findViewById(R.id.links_listView);
    }

    /** Each shown page as "url pr level". */
    static List<String> pages(ListView list) {
        List<String> rows = new ArrayList<>();
        // Asking the adapter for a fresh view per position, with no recycled view, also covers
        // rows that are not on screen, which ListView children would miss.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Fields are joined with single spaces and expect splits on them, so p[0] is the url,
            // p[1] the PR and p[2] the level; a url with a space would break that split.
            rows.add(text(row, R.id.res_page_url) + " " + text(row, R.id.res_page_pr) + " " + text(row, R.id.res_page_lvl));
        }
        return rows;
    }

    /** Waits until the list shows exactly the pages of all that match, in their order. */
    static void expect(ListView list, List<String> all, Predicate<String[]> match) {
        List<String> expected = new ArrayList<>();
        // The expected list keeps the snapshot's order, so the assertion below also checks that
        // filtering does not reorder pages.
        for (String page : all) if (match.test(page.split(" "))) expected.add(page);
        // The count is awaited first because the filter may apply asynchronously; matching counts
        // alone prove nothing, so the contents are compared next.
        waitUntil(() -> list.getAdapter().getCount() == expected.size());
        assertEquals(expected, pages(list));
    }

    /** The seek bar of the action bar's dropdown row (0 PR, 1 level), in a new row view or in one the dropdown reuses. */
    static SeekBar seekBar(View view, int row, View reused) {
        // The spinner is told apart by its adapter type rather than by an id.
        Spinner spinner = (Spinner) findView(view, v -> v instanceof Spinner && ((Spinner) v).getAdapter() instanceof SeekAdapter);
        // A null reused view builds a new row; passing another row's view makes the adapter rebind
        // it, as a recycling dropdown would.
        return (SeekBar) spinner.getAdapter().getDropDownView(row, reused, spinner).findViewById(R.id.seekBar1);
    }

    static SeekBar seekBar(View view, int row) {
        return seekBar(view, row, null);
    }

    /** Drags the bar to the value and lets go. */
    static void seek(SiteActivity site, int row, int value) {
        SeekBar bar = seekBar(site.getWindow().getDecorView(), row);
        // Start, setProgress, stop is the sequence a real drag delivers, so code that acts only
        // when the touch ends is reached too.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(value);
        listener.onStopTrackingTouch(bar);
    }

    @Test
    public void pagesTabLoadsEveryPage() {
        List<String> rows = pages(pagesList(openSite(0)));
        // All 57 pages arrive; the first row is page 1 at PR 0 and level 1, the last is page 57 at
        // level 2.
        assertEquals(57, rows.size());
        assertEquals("http://www.autoblog.example/catalog/1.html 0 1", rows.get(0));
        assertEquals("http://www.autoblog.example/catalog/57.html 0 2", rows.get(56));
    }

    @Test
    public void seekBarsAndSearchNarrowThePages() {
        SiteActivity site = openSite(0);
        ListView list = pagesList(site);
        List<String> all = pages(list);
        showTab(site, 2);
        seek(site, 0, 2);
        // The predicate uses equals, so a PR of 2 shows only pages whose PR is exactly 2, not 2 or
        // more.
        expect(list, all, p -> p[1].equals("2"));
        seek(site, 1, 3);
        expect(list, all, p -> p[1].equals("2") && p[2].equals("3"));
        search(site, R.id.search_pages, "5");
        expect(list, all, p -> p[1].equals("2") && p[2].equals("3") && p[0].contains("5"));
        // Clearing the text filter from a worker thread drops only the search; both seek bar
        // limits stay.
        filterOnAWorkerThread(list, "");
        expect(list, all, p -> p[1].equals("2") && p[2].equals("3"));
        // PR 0 drops the PR limit and keeps the level and the search; each bar keeps its own value.
        seek(site, 0, 0);
        expect(list, all, p -> p[2].equals("3") && p[0].contains("5"));
        assertEquals(3, seekBar(site.getWindow().getDecorView(), 1).getProgress());
        seek(site, 1, 0);
        search(site, R.id.search_pages, "");
        // With all three limits cleared, the full list comes back in its first order.
        expect(list, all, p -> true);
        // A row view the dropdown reuses from the level bar (max 3) still shows a PR above 3.
        seek(site, 0, 7);
        View decor = site.getWindow().getDecorView();
        // SeekBar clamps progress to its max, so a reused level row (max 3) can show 7 only if the
        // adapter raises the max before restoring the progress.
        assertEquals(7, seekBar(decor, 0, (View) seekBar(decor, 1).getParent()).getProgress());
    }

    @Test
    public void seekBarLetGoBeforeThePagesArrive() {
        MainActivity main = openMain();
        pickInDrawer(main, 1);
        tapRow((ListView) main.findViewById(R.id.listviewSites), 0);
        // Server answers are held until this future completes, so the seek below happens before
        // any pages exist; finally releases them even if a step throws.
        CompletableFuture<Void> answers = holdTasks();
        SiteActivity site = Robolectric.buildActivity(SiteActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        try {
            showTab(site, 2);
            seek(site, 0, 2);
        } finally {
            answers.complete(null);
        }
        // Passes once the pages arrive after the early seek and the list is not empty.
        waitUntil(() -> pagesList(site).getAdapter() != null && !pagesList(site).getAdapter().isEmpty());
    }

    @Test
    public void graphShowsTheMonthSumsAndTheirRunningAverages() {
        View graph = fragment(openSite(0), SiteGraphFragment.class).getView();
        BarChart bars = (BarChart) graph.findViewById(R.id.SiteBarChart);
        LineChart line = (LineChart) graph.findViewById(R.id.SiteLineChart);
        LocalDate today = LocalDate.now();
        List<? extends Entry> sums = bars.getData().getDataSet().getYVals();
        // One bar per day of the current month so far, with zero-based x indexes, so today's bar
        // sits at day minus 1.
        assertEquals(today.getDayOfMonth(), sums.size());
        assertEquals(today.getDayOfMonth() - 1, sums.get(sums.size() - 1).getXIndex());
        // Today's sum of 9.5 is the same figure the sites list shows as today's money.
        assertEquals(9.5f, sums.get(sums.size() - 1).getVal(), 0.001f);
        assertRunningAverages(sums, line.getData().getDataSet().getYVals());

        // The same month a year before: a whole month of days.
        Spinner years = (Spinner) graph.findViewById(R.id.spinnerYear);
        // The assertions below take the second to last year as last year, so the spinner's last
        // item is the current year.
        years.setSelection(years.getCount() - 2);
        // Lets the selection handlers rebuild both charts before they are read.
        idle();
        sums = bars.getData().getDataSet().getYVals();
        assertEquals(today.minusYears(1).lengthOfMonth(), sums.size());
        // The label joins the selected month name and the year as "Доход за <month> <year> г.".
        assertEquals("Доход за " + ((Spinner) graph.findViewById(R.id.spinnerMonth)).getSelectedItem() + " " + (today.getYear() - 1) + " г.",
                bars.getData().getDataSet().getLabel());
        assertRunningAverages(sums, line.getData().getDataSet().getYVals());
    }

    @Test
    public void graphOfAMonthWhoseMoneyStartsLateLabelsEveryDay() {
        // Sites 3 and 2 have money for the last 200 and 300 days: the first day of one is not a 1st.
        int position = LocalDate.now().minusDays(199).getDayOfMonth() > 1 ? 2 : 1;
        LocalDate first = LocalDate.now().minusDays(position == 2 ? 199 : 299);
        View graph = fragment(openSite(position), SiteGraphFragment.class).getView();
        Spinner years = (Spinner) graph.findViewById(R.id.spinnerYear);
        // Selects the year item whose text equals the first day's year; the month spinner below is
        // indexed January first, so month value minus 1.
        for (int i = 0; i < years.getCount(); i++) if (years.getItemAtPosition(i).equals(String.valueOf(first.getYear()))) years.setSelection(i);
        ((Spinner) graph.findViewById(R.id.spinnerMonth)).setSelection(first.getMonthValue() - 1);
        idle();
        BarChart bars = (BarChart) graph.findViewById(R.id.SiteBarChart);
        List<String> days = new ArrayList<>();
        for (int day = 1; day <= first.lengthOfMonth(); day++) days.add(String.valueOf(day));
        // X labels cover every day of the month, even the days before the money starts.
        assertEquals(days, bars.getData().getXVals());
        List<? extends Entry> sums = bars.getData().getDataSet().getYVals();
        // Entries start on the first money day: a 31-day month starting on day 3 gives 29 entries,
        // the first at x index 2.
        assertEquals(first.lengthOfMonth() - first.getDayOfMonth() + 1, sums.size());
        assertEquals(first.getDayOfMonth() - 1, sums.get(0).getXIndex());
        assertRunningAverages(sums, ((LineChart) graph.findViewById(R.id.SiteLineChart)).getData().getDataSet().getYVals());
    }

    /** Each entry's point of the line is the mean of the bars up to it, at its day. */
    static void assertRunningAverages(List<? extends Entry> sums, List<? extends Entry> averages) {
        assertEquals(sums.size(), averages.size());
        float sum = 0;
        for (int i = 0; i < sums.size(); i++) {
            sum += sums.get(i).getVal();
            assertEquals(sums.get(i).getXIndex(), averages.get(i).getXIndex());
            // For bars 2, 4 and 9 the line must be 2, 3 and 5, each at its bar's x index, within
            // 0.001.
            assertEquals(sum / (i + 1), averages.get(i).getVal(), 0.001f);
        }
    }
}
