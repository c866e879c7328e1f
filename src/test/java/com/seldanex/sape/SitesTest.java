/*
 * Robolectric tests of the sites list in the main screen and of the site screen's info tab and
 * menu. They open screens through the shared AppTestSupport helpers and compare the shown texts
 * and icons with the server's data. They also check that a tapped row starts the site screen with
 * the row's id and that the notification menu item is gated by a preference. The last test
 * recreates the site screen while its server answers are held back, then releases them and waits
 * for the links list to fill.
 */
package com.seldanex.sape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.seldanex.sape.model.SiteInfo;
import com.seldanex.sape.ui.MainActivity;
import com.seldanex.sape.ui.preference.PreferenceSite;
import com.seldanex.sape.ui.preference.PreferenceSiteNotification;
import com.seldanex.sape.ui.site.SiteActivity;
import com.seldanex.sape.ui.site.SiteInfoFragment;
import com.seldanex.sapientsolutions.R;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Jobs 6 and 7: the sites list and the site screen's info tab. */
@RunWith(RobolectricTestRunner.class)
public class SitesTest extends AppTestSupport {

    static String dateDaysAgo(int days) {
        // Only the local calendar date matters to the format; the default locale is used, so month
        // names follow the device language.
        Date date = Date.from(LocalDate.now().minusDays(days).atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant());
        return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(date);
    }

    @Test
    public void sitesListShowsEachSiteAndOpensIt() {
        MainActivity main = openFromDrawer(1);
        ListView sites = (ListView) main.findViewById(R.id.listviewSites);
        assertEquals(3, sites.getAdapter().getCount());
        assertEquals("http://www.autoblog.example", ((SiteInfo) sites.getItemAtPosition(0)).url);
        View first = sites.getChildAt(0);
        assertEquals("Autoblog.example", text(first, R.id.texturl));
        assertEquals(dateDaysAgo(1100), text(first, R.id.textdata));
        assertEquals("9.5", text(first, R.id.texttoday));
        assertEquals("11.95", text(first, R.id.textyesterday));
        // The difference is today minus yesterday: 9.5 - 11.95 = -2.45.
        assertEquals("-2.45", text(first, R.id.ammountDiferent));
        ImageView favicon = (ImageView) first.findViewById(R.id.favicon);
        // A site without a favicon gets the placeholder drawable resource.
        assertEquals(R.drawable.no_icon_site, shadowOf(favicon.getDrawable()).getCreatedFromResId());
        // Site 1 has a moderator comment, site 2 is banned in Yandex, site 3 is due for recheck.
        int[] icons = {R.id.imageComment, R.id.imageBanYandex, R.id.SiteRefresh};
        // Row i shows icon i and no other; hidden icons are INVISIBLE rather than GONE, so they
        // keep their space in the row.
        for (int row = 0; row < 3; row++)
            for (int icon = 0; icon < 3; icon++)
                assertEquals(row == icon ? View.VISIBLE : View.INVISIBLE, sites.getChildAt(row).findViewById(icons[icon]).getVisibility());
        assertEquals("Recipes-home.example", text(sites.getChildAt(1), R.id.texturl));

        tapRow(sites, 2);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SiteActivity.class.getName(), opened.getComponent().getClassName());
        // Here the "id_site" extra carries 2, the tapped row's position.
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
        // The same -2.45 difference as the list row shows.
        assertEquals("-2.45", text(info, R.id.ammountState));
        assertEquals("Да", text(info, R.id.res_inYACA));
        assertEquals("Нет", text(info, R.id.res_blockedInYandex));
        assertEquals("Уберите со страниц всплывающую рекламу", text(info, R.id.res_comment));
        assertEquals("12", text(info, R.id.res_dayToRecheck));
        assertEquals("дней", text(info, R.id.res_day));

        // The notification toggles open only while the app's notification setting is on.
        shadowOf(site).clickMenuItem(R.id.action_settings);
        assertEquals("Включите уведомления в настройках приложения!", toast());
        assertNull(shadowOf(site).getNextStartedActivity());
        // commit() writes synchronously, so the next click already sees the setting on.
        PreferenceManager.getDefaultSharedPreferences(site).edit().putBoolean("notification", true).commit();
        shadowOf(site).clickMenuItem(R.id.action_settings);
        Intent toggles = shadowOf(site).getNextStartedActivity();
        assertEquals(PreferenceSiteNotification.class.getName(), toggles.getComponent().getClassName());
        // The site opened as row 0 passes 0 in the "data" extra.
        assertEquals(0, toggles.getIntExtra("data", -1));
        shadowOf(site).clickMenuItem(R.id.site_message);
        assertEquals(PreferenceSite.class.getName(), shadowOf(site).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void turningTheSiteScreenWhileItLoadsKeepsItWorking() {
        MainActivity main = openFromDrawer(1);
        tapRow((ListView) main.findViewById(R.id.listviewSites), 0);
        // From here on server answers are held, so the screen is built and turned before any data
        // arrives.
        CompletableFuture<Void> answers = holdTasks();
        ActivityController<SiteActivity> site = Robolectric.buildActivity(SiteActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        turn(site);
        answers.complete(null);
        // The lambda reads site.get() after the turn, so it checks the screen that exists once the
        // answers are released; all 64 links must reach it.
        waitUntil(() -> SiteLinksTest.linksList(site.get()).getCount() == 64);
    }
}
