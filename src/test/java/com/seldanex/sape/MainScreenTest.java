/*
 * Exercises the main screen under Robolectric: the summary's account figures, pie chart and
 * gauges, the navigation drawer swapping section fragments, and the item list. On a normal screen
 * the item list opens one detail screen per section; on a large screen it shows each section
 * beside the list. Each test starts from AppTestSupport helpers such as openMain and signInToMain.
 * Figures that depend on the signed-in session are read back from SessionHolder rather than fixed
 * in the test. SECTIONS fixes the section order, and the drawer rows, item list rows and detail
 * screens are all checked against the same index.
 */
package com.seldanex.sape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.support.v4.app.NavUtils;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.github.mikephil.charting.charts.PieChart;
import com.seldanex.sape.enums.ChartColors;
import com.seldanex.sape.helpers.DateUtils;
import com.seldanex.sape.model.AccountInfo;
import com.seldanex.sape.model.CountSummary;
import com.seldanex.sape.service.ServiceOnSapeSchedule;
import com.seldanex.sape.tasks.SessionHolder;
import com.seldanex.sape.ui.BalanceFragment;
import com.seldanex.sape.ui.ItemBalanceActivity;
import com.seldanex.sape.ui.ItemListActivity;
import com.seldanex.sape.ui.ItemMessagesActivity;
import com.seldanex.sape.ui.ItemSitesActivity;
import com.seldanex.sape.ui.ItemUserActivity;
import com.seldanex.sape.ui.MainActivity;
import com.seldanex.sape.ui.MessagesFragment;
import com.seldanex.sape.ui.SitesFragment;
import com.seldanex.sape.ui.UserFragment;
import com.seldanex.sape.ui.preference.Preference;
import com.seldanex.sapientsolutions.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestSupport {
    /**
     * Index i here must match drawer row i, item list row i and the i-th detail screen, so
     * reordering the menu means reordering this array too.
     */
    private static final Class<?>[] SECTIONS = {UserFragment.class, SitesFragment.class,
            BalanceFragment.class, MessagesFragment.class};

    @Test
    public void summaryShowsTheAccountThePieAndTheGauges() {
        MainActivity main = openMain();
        // Opening the main screen must start the schedule service. getNextStartedService takes the
        // earliest recorded start, so this check has to come before anything else starts a
        // service.
        assertEquals(ServiceOnSapeSchedule.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The summary opens on the user section.
        assertTrue(fragmentIn(main, R.id.activity_main_fragment_container) instanceof UserFragment);
        // The earned, spent and result fields below are compared with the session's values with no
        // formatting in between, so the fragment must show them exactly as the session holds them.
        AccountInfo info = SessionHolder.getInstance(main).getInfo();
        assertEquals("demo", text(main, R.id.user_login));
        assertEquals("demo@mail.example", text(main, R.id.user_email));
        assertEquals("1520.75", text(main, R.id.user_balance));
        // The date field shows today's day and month, so the expected value is computed the same
        // way at test time instead of being fixed.
        assertEquals(DateUtils.getDayAndMonth(), text(main, R.id.user_data));
        assertEquals("3.2", text(main, R.id.AMOUNT_PC_TODAY));
        assertEquals("18.4", text(main, R.id.AMOUNT_PC_WEEK));
        assertEquals(info.amountEarnedToday, text(main, R.id.AMOUNT_EARNED_TODAY));
        assertEquals(info.amountEarnedWeek, text(main, R.id.AMOUNT_EARNED_WEEK));
        assertEquals(info.amountSpentToday, text(main, R.id.AMOUNT_SPENT_TODAY));
        assertEquals(info.amountSpentWeek, text(main, R.id.AMOUNT_SPENT_WEEK));
        assertEquals(info.amountResultToday, text(main, R.id.AMOUNT_RESULT_TODAY));
        assertEquals(info.amountResultWeek, text(main, R.id.AMOUNT_RESULT_WEEK));

        // Rebuilds what the pie should show from the session's five link counts. Only non-zero
        // counts get a slice and a label, in the order of ChartColors.labels, but the total sums
        // all five. Example: counts {4, 0, 3, 0, 1} give labels for indices 0, 2 and 4, three
        // slices and a total of 8.
        CountSummary c = SessionHolder.getInstance(main).getLinksCount();
        int[] counts = {c.getFirstCount(), c.getSecondCount(), c.getThirdCount(), c.getFourthCount(), c.getFifthCount()};
        int total = 0;
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            total += counts[i];
            if (counts[i] > 0) labels.add(ChartColors.labels[i]);
        }
        PieChart pie = (PieChart) main.findViewById(R.id.user_chart);
        assertEquals(labels, pie.getData().getXVals());
        assertEquals(labels.size(), pie.getData().getDataSet().getYVals().size());
        assertEquals(total, (int) pie.getYValueSum());
        // The centre text carries the total on a line of its own, between two line breaks.
        assertTrue(pie.getCenterText().contains("\n" + total + "\n"));

        GridView grid = (GridView) main.findViewById(R.id.grid_progress_user);
        // Unlike the pie, the gauge grid always has five cells, one per count, zeros included.
        assertEquals(5, grid.getAdapter().getCount());
        View ok = grid.getAdapter().getView(0, null, grid);
        assertEquals("OK", text(ok, R.id.ArcText));
        // The first gauge shows the first count as a whole percentage of the total, by integer
        // division: with counts {4, 0, 3, 0, 1} that is 4 * 100 / 8 = 50. The fixture must
        // therefore have a non-zero total.
        assertEquals(counts[0] * 100 / total, ((ArcProgress) ok.findViewById(R.id.arc_progress)).getProgress());

        // The settings item in the options menu must start the Preference screen.
        shadowOf(main).clickMenuItem(R.id.action_settings);
        assertEquals(Preference.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawerListsTheSectionsAndAPickSwapsTheScreen() {
        MainActivity main = openMain();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.activity_main_drawer_layout);
        ListView menu = (ListView) main.findViewById(R.id.fragment_navigation_drawer_menu_list);
        // Expected row titles, in the same order as SECTIONS.
        String[] titles = {"User", "Sites", "Balance", "Messages"};
        for (int i = 0; i < titles.length; i++) {
            // A null convertView makes the adapter inflate a fresh row for each position.
            View row = menu.getAdapter().getView(i, null, menu);
            assertEquals(titles[i], text(row, R.id.text1));
            assertNotNull(((ImageView) row.findViewById(R.id.navigation_icon)).getDrawable());
        }
        // Walks backwards, so the first pick (Messages) already leaves the starting User section
        // and every pick is a real swap; picking User last proves the way back.
        for (int i = titles.length - 1; i >= 0; i--) {
            drawer.openDrawer(GravityCompat.START);
            // settle runs the drawer's slide to its end, so the open state is checked only after
            // the animation.
            settle(main);
            assertTrue(drawer.isDrawerOpen(GravityCompat.START));
            // A pick must both close the drawer and put the section with the same index into the
            // container.
            pickInDrawer(main, i);
            settle(main);
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
            assertEquals(SECTIONS[i], fragmentIn(main, R.id.activity_main_fragment_container).getClass());
        }
    }

    @Test
    public void itemListOpensEachSectionScreenAndUpGoesBack() {
        // The item list is built directly rather than reached through the UI, so the session is
        // signed in first.
        signInToMain();
        ItemListActivity list = Robolectric.buildActivity(ItemListActivity.class).setup().get();
        // Detail screens in row order, matching SECTIONS.
        Class<?>[] screens = {ItemUserActivity.class, ItemSitesActivity.class,
                ItemBalanceActivity.class, ItemMessagesActivity.class};
        for (int i = 0; i < screens.length; i++) {
            clickListRow(list, i);
            // On a normal screen, a row tap starts a detail activity instead of showing the
            // section in place.
            Intent detail = shadowOf(list).getNextStartedActivity();
            assertEquals(screens[i].getName(), detail.getComponent().getClassName());
            // The recorded intent is passed back in, so the detail screen is built with whatever
            // extras the list put there.
            FragmentActivity screen = (FragmentActivity) Robolectric
                    .buildActivity((Class<? extends FragmentActivity>) screens[i], detail).setup().get();
            assertEquals(SECTIONS[i], fragmentIn(screen, R.id.item_detail_container).getClass());
            // Up: shown in the action bar and handled (Robolectric cannot follow navigateUpTo itself).
            assertTrue((((ActionBarActivity) screen).getSupportActionBar().getDisplayOptions()
                    & ActionBar.DISPLAY_HOME_AS_UP) != 0);
            // clickMenuItem returns true only when the activity handled the home item.
            assertTrue(shadowOf(screen).clickMenuItem(android.R.id.home));
            // Up's destination is the list, declared as this screen's parent activity.
            assertEquals(ItemListActivity.class.getName(), NavUtils.getParentActivityName(screen));
        }
    }

    @Test
    @Config(qualifiers = "large")
    public void itemListOnALargeScreenShowsEachSectionBesideTheList() {
        signInToMain();
        ItemListActivity list = Robolectric.buildActivity(ItemListActivity.class).setup().get();
        for (int i = 0; i < SECTIONS.length; i++) {
            clickListRow(list, i);
            // In two-pane mode the list activity itself hosts the section fragment.
            assertEquals(SECTIONS[i], fragmentIn(list, R.id.item_detail_container).getClass());
        }
        // No activity was started at all; each tap only swapped the detail container.
        assertEquals(null, shadowOf(list).getNextStartedActivity());
    }

    /** Lets the drawer's slide run: Robolectric draws no frames, so the views are drawn here. */
    private static void settle(Activity activity) {
        // The 1x1 bitmap only gives draw a target; nothing is read back from it.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // Sixty steps of 16 ms move the main looper's clock by about a second. Each step also
        // draws the window, so the drawer's slide can advance frame by frame.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    private static void clickListRow(ItemListActivity activity, int position) {
        ListView rows = ((ListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.item_list)).getListView();
        // Checks the row's label before tapping, so a reordered list fails here instead of opening
        // the wrong screen.
        assertEquals(new String[] {"User", "Sites", "Balance", "Messages"}[position], rows.getAdapter().getItem(position).toString());
        tapRow(rows, position);
    }

    private static Fragment fragmentIn(FragmentActivity activity, int container) {
        // Returns whatever fragment the container holds now, or null when it holds none.
        return activity.getSupportFragmentManager().findFragmentById(container);
    }
}
