package com.seldanex.sape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.seldanex.sape.ui.MainActivity;
import com.seldanex.sape.ui.preference.PreferenceSite;
import com.seldanex.sape.ui.preference.PreferenceSiteNotification;
import com.seldanex.sape.ui.site.SiteActivity;
import com.seldanex.sape.ui.site.SiteInfoFragment;
import com.seldanex.sapientsolutions.R;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Jobs 6 and 7: the sites list and the site screen's info tab; the helpers serve SiteLinksTest and SitePagesGraphTest. */
@RunWith(RobolectricTestRunner.class)
public class SitesTest extends AppTestSupport {

    /** Signs in and picks Sites in the main screen's drawer. */
    static MainActivity openSitesList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, signInToMain()).setup().get();
        ListView drawer = (ListView) main.findViewById(R.id.fragment_navigation_drawer_menu_list);
        drawer.performItemClick(drawer.getChildAt(1), 1, drawer.getAdapter().getItemId(1));
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Taps the site's row, opens the screen it starts and waits until its tabs have loaded. */
    static SiteActivity openSite(int position) {
        MainActivity main = openSitesList();
        ListView sites = (ListView) main.findViewById(R.id.listviewSites);
        sites.performItemClick(sites.getChildAt(position), position, sites.getAdapter().getItemId(position));
        // The app's tasks still run on AsyncTask's own serial executor, counted; the first waits until the screen
        // is laid out, as a network answers after the first frame (the tabs rely on it; the servers here answer at once).
        CompletableFuture<Void> laidOut = new CompletableFuture<>();
        AsyncTask.SERIAL_EXECUTOR.execute(laidOut::join);
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            unfinished.incrementAndGet();
            AsyncTask.SERIAL_EXECUTOR.execute(() -> {
                try {
                    task.run();
                } finally {
                    unfinished.decrementAndGet();
                }
            });
        });
        SiteActivity site;
        try {
            site = Robolectric.buildActivity(SiteActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        } finally {
            laidOut.complete(null);
        }
        waitUntil(SitesTest::tasksDone);
        return site;
    }

    /** The app's AsyncTasks started since openSite that have not ended. */
    static final AtomicInteger unfinished = new AtomicInteger();

    /** Every AsyncTask has ended (after posting its result) and the main looper has nothing left to do. */
    static boolean tasksDone() {
        return unfinished.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
    }

    static <T extends Fragment> T fragment(SiteActivity site, Class<T> type) {
        for (Fragment f : site.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError(type.getSimpleName());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of the app's custom toasts, oldest first. */
    static List<String> toasts() {
        List<String> texts = new ArrayList<>();
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) texts.add(text(t.getView(), R.id.toast_text_1));
        return texts;
    }

    static String dateDaysAgo(int days) {
        Date date = Date.from(LocalDate.now().minusDays(days).atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant());
        return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(date);
    }

    @Test
    public void sitesListShowsEachSiteAndOpensIt() {
        MainActivity main = openSitesList();
        ListView sites = (ListView) main.findViewById(R.id.listviewSites);
        assertEquals(3, sites.getAdapter().getCount());
        View first = sites.getChildAt(0);
        assertEquals("Autoblog.example", text(first, R.id.texturl));
        assertEquals(dateDaysAgo(1100), text(first, R.id.textdata));
        assertEquals("9.5", text(first, R.id.texttoday));
        assertEquals("11.95", text(first, R.id.textyesterday));
        assertEquals("-2.45", text(first, R.id.ammountDiferent));
        ImageView favicon = (ImageView) first.findViewById(R.id.favicon);
        assertEquals(R.drawable.no_icon_site, shadowOf(favicon.getDrawable()).getCreatedFromResId());
        // Site 1 has a moderator comment, site 2 is banned in Yandex, site 3 is due for recheck.
        int[] icons = {R.id.imageComment, R.id.imageBanYandex, R.id.SiteRefresh};
        for (int row = 0; row < 3; row++)
            for (int icon = 0; icon < 3; icon++)
                assertEquals(row == icon ? View.VISIBLE : View.INVISIBLE, sites.getChildAt(row).findViewById(icons[icon]).getVisibility());
        assertEquals("Recipes-home.example", text(sites.getChildAt(1), R.id.texturl));

        sites.performItemClick(sites.getChildAt(2), 2, sites.getAdapter().getItemId(2));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SiteActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("id_site", -1));
    }

    @Test
    public void infoTabShowsTheSiteAndItsMenu() {
        SiteActivity site = openSite(0);
        View info = fragment(site, SiteInfoFragment.class).getView();
        assertEquals("1", text(info, R.id.res_id));
        assertEquals("40", text(info, R.id.res_cy));
        assertEquals("Авто и мото", text(info, R.id.res_catId));
        assertEquals("Работает", text(info, R.id.res_status));
        assertEquals(dateDaysAgo(1100), text(info, R.id.res_dataCreate));
        assertEquals("-2.45", text(info, R.id.ammountState));
        assertEquals("Да", text(info, R.id.res_inYACA));
        assertEquals("Нет", text(info, R.id.res_blockedInYandex));
        assertEquals("Уберите со страниц всплывающую рекламу", text(info, R.id.res_comment));
        assertEquals("12", text(info, R.id.res_dayToRecheck));
        assertEquals("дней", text(info, R.id.res_day));

        // The notification toggles open only while the app's notification setting is on.
        shadowOf(site).clickMenuItem(R.id.action_settings);
        assertEquals("Включите уведомления в настройках приложения!", toasts().get(toasts().size() - 1));
        assertNull(shadowOf(site).getNextStartedActivity());
        PreferenceManager.getDefaultSharedPreferences(site).edit().putBoolean("notification", true).commit();
        shadowOf(site).clickMenuItem(R.id.action_settings);
        Intent toggles = shadowOf(site).getNextStartedActivity();
        assertEquals(PreferenceSiteNotification.class.getName(), toggles.getComponent().getClassName());
        assertEquals(0, toggles.getIntExtra("data", -1));
        shadowOf(site).clickMenuItem(R.id.site_message);
        assertEquals(PreferenceSite.class.getName(), shadowOf(site).getNextStartedActivity().getComponent().getClassName());
    }
}
