/*
 * Drives the app settings and the per-site settings screens through their preference rows and
 * dialogs, then checks where each value lands. The destinations are the boot broadcast and
 * schedule service, PrefsHelper flags, and the site record on the server that SessionHolder.client
 * reaches. The static helpers tap, pick and type find a row by preference key, so tests never
 * depend on row positions. Site tests read the server record before and after a change and pick
 * values that differ from the current ones, so they hold whatever the fixture starts with.
 */
package com.seldanex.sape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;
import android.widget.ListView;

import com.seldanex.sape.helpers.PrefsHelper;
import com.seldanex.sape.service.ServiceOnSapeSchedule;
import com.seldanex.sape.tasks.SessionHolder;
import com.seldanex.sape.ui.MainActivity;
import com.seldanex.sape.ui.preference.Preference;
import com.seldanex.sape.ui.preference.PreferenceSite;
import com.seldanex.sape.ui.preference.PreferenceSiteNotification;
import com.seldanex.sape.ui.site.SiteActivity;
import com.seldanex.sapientsolutions.R;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestSupport {
    /**
     * serverSite, the site screens and the notification flag keys all match on this url.
     */
    static final String SITE = "http://travel-notes.example";
    /** Its row in the sites list. */
    static final int ROW = 2;

    /** Taps the preference's row on a settings screen. */
    static void tap(PreferenceActivity screen, String key) {
        ListView list = screen.getListView();
        // Scans from the top for the first item that is a Preference with this key, skipping items
        // that are not preferences. A key that is not on the screen never matches, so the scan
        // runs past the last row.
        int row = 0;
        while (!(list.getAdapter().getItem(row) instanceof android.preference.Preference)
                || !key.equals(((android.preference.Preference) list.getAdapter().getItem(row)).getKey())) row++;
        // The click passes the row's view, its position and the position as id. idle then runs the
        // dialog or change the click posts.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        idle();
    }

    /** Picks the entry at this position in a list preference's dialog. */
    static void pick(PreferenceActivity screen, String key, int position) {
        tap(screen, key);
        // The tap opened the list preference's dialog, taken here as the latest dialog shown.
        tapRow(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), position);
    }

    /** Types the text into an edit preference's dialog and presses OK. */
    static void type(PreferenceActivity screen, String key, String text) {
        tap(screen, key);
        ((EditTextPreference) screen.findPreference(key)).getEditText().setText(text);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // idle lets the change listener run, so callers read the updated summary.
        idle();
    }

    static String summary(PreferenceActivity screen, String key) {
        // String.valueOf turns a null summary into "null" instead of throwing.
        return String.valueOf(screen.findPreference(key).getSummary());
    }

    static boolean checked(PreferenceActivity screen, String key) {
        // The key must name a checkbox preference; any other type fails the cast.
        return ((CheckBoxPreference) screen.findPreference(key)).isChecked();
    }

    static PreferenceActivity appSettings(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.action_settings);
        // The screen is built from the intent the menu click recorded, so it gets the same extras.
        return Robolectric.buildActivity(Preference.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** The site info tab's menu item "site settings", and the screen it starts. */
    static ActivityController<PreferenceSite> siteSettings(SiteActivity site) {
        shadowOf(site).clickMenuItem(R.id.site_message);
        // Unlike appSettings, this returns the controller so a test can drive the screen's
        // lifecycle itself.
        return Robolectric.buildActivity(PreferenceSite.class, shadowOf(site).getNextStartedActivity()).setup();
    }

    /** Leaves the screen and waits for the notice that the server took the changes. */
    static void leave(ActivityController<PreferenceSite> screen) {
        // Pause, stop and destroy run in that order; the tests expect the changes to reach the
        // server during this teardown.
        screen.pause().stop().destroy();
        waitUntil(() -> "Настройки изменены".equals(toast()));
    }

    /** Site 3 as the server now holds it. */
    static Map<?, ?> serverSite() throws Exception {
        // Asks the server for every site with an empty parameter map and returns the one whose url
        // equals SITE.
        for (Object site : (Object[]) SessionHolder.client.call("sape.get_sites", new HashMap<String, Object>()))
            if (SITE.equals(((Map<?, ?>) site).get("url"))) return (Map<?, ?>) site;
        // No such site fails the test, naming the url.
        throw new AssertionError(SITE);
    }

    @Test
    public void appSettingsReachTheirReaders() {
        PreferenceActivity settings = appSettings(openMain());
        // Clearing the recorded starts lets the null check below see only what the boot broadcast
        // starts.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        // With autostart still off, booting starts nothing.
        assertNull(shadowOf(app).getNextStartedService());

        // The first boot started nothing, so this tap turns autostart on.
        tap(settings, "autostart");
        tap(settings, "autostartpriority");
        // Position 3 in the update interval list is expected to schedule every six hours, as the
        // alarm check below asserts.
        pick(settings, "timeUpdate", 3);
        tap(settings, "nigthActivity");
        // Night mode positions map straight to hours here: picking 22 and 5 reads back 22 and 5.
        pick(settings, "nigthmodestart", 22);
        pick(settings, "nigthmodeend", 5);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ServiceOnSapeSchedule.class.getName(), started.getComponent().getClassName());
        // Creates the service and delivers one start command with flags 0 and start id 1.
        ServiceOnSapeSchedule service = Robolectric.buildService(ServiceOnSapeSchedule.class, started).create().startCommand(0, 1).get();
        // With autostartpriority tapped on, the started service shows a foreground notification.
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Application.ALARM_SERVICE);
        // The repeating alarm's interval is 6 hours, from the interval picked above.
        assertEquals(6 * AlarmManager.INTERVAL_HOUR, shadowOf(alarms).getNextScheduledAlarm().getIntervalMs());
        // What NightModeChecker reads.
        assertTrue(PrefsHelper.isFlagSet(app, "nigthActivity"));
        assertEquals(22, PrefsHelper.getNightModeStart(app));
        assertEquals(5, PrefsHelper.getNightModeEnd(app));
    }

    @Test
    public void siteSettingsGoToTheServerOnLeaving() throws Exception {
        SiteActivity site = openSite(ROW);
        ActivityController<PreferenceSite> controller = siteSettings(site);
        PreferenceSite screen = controller.get();
        // The screen is compared with the server record read before any change.
        Map<?, ?> before = serverSite();
        assertEquals(before.get("flag_auto"), checked(screen, "auto"));
        assertEquals(before.get("flag_use_adult_words_stop_list"), checked(screen, "flag_use_adult_words_stop_list"));
        // The server keeps this flag as the number 1 when on, so it is compared with 1 rather than
        // as a boolean.
        assertEquals(before.get("pr_change_auto_set_prices_link").equals(1), checked(screen, "priceAutoPrNewLink"));
        assertEquals("Коэффициент: " + before.get("pr_change_prices_factor"), summary(screen, "priceAutoPrFactor"));
        // Picks a factor that differs from the stored one, so the later check proves a change: a
        // stored 2.5 gives "2.0", any other value gives "2.5".
        String factor = before.get("auto_set_prices_factor").equals(2.5) ? "2.0" : "2.5";
        // The box's state after the tap below, which is the opposite of its state now.
        boolean link = !checked(screen, "priceAutoPrNewLink");

        // The factor opens only with the mode "with a factor".
        pick(screen, "priceAuto", 2);
        // Position 2 of priceAuto is the mode with a factor, and the server later stores it as 2.
        assertEquals("С коэффициентом", summary(screen, "priceAuto"));
        assertTrue(screen.findPreference("priceAutoFactor").isEnabled());
        type(screen, "priceAutoFactor", factor);
        assertEquals("Коэффициент: " + factor, summary(screen, "priceAutoFactor"));
        tap(screen, "priceAutoPrNewLink");
        // The warning toast appears only when the box is being turned on.
        if (link) assertEquals("Возможны санкции со стороны SEO!", toast());
        // The screen goes off and on again before the user leaves.
        controller.pause().resume();
        // Leaving after the pause and resume must still send the changes.
        leave(controller);

        Map<?, ?> after = serverSite();
        // The mode is stored as its position, 2.
        assertEquals(2, after.get("auto_set_prices"));
        // The factor typed as text is stored as a Double.
        assertEquals(Double.valueOf(factor), after.get("auto_set_prices_factor"));
        // The link flag is stored as 1 or 0.
        assertEquals(link ? 1 : 0, after.get("pr_change_auto_set_prices_link"));
        // A reopened screen shows the values the server now holds.
        PreferenceSite again = siteSettings(site).get();
        assertEquals("С коэффициентом", summary(again, "priceAuto"));
        assertEquals("Коэффициент: " + factor, summary(again, "priceAutoFactor"));
        assertEquals(link, checked(again, "priceAutoPrNewLink"));
    }

    @Test
    public void factorOutsideZeroToThreeIsRefused() throws Exception {
        ActivityController<PreferenceSite> controller = siteSettings(openSite(ROW));
        PreferenceSite screen = controller.get();
        pick(screen, "priceAuto", 2);
        // 3 is the upper bound and is accepted.
        type(screen, "priceAutoFactor", "3");
        assertEquals("Коэффициент: 3", summary(screen, "priceAutoFactor"));
        // Each refused value (above 3, zero, negative, not a number) must leave the summary at 3
        // and show the range toast. ShadowToast.reset clears earlier toasts, so each attempt's
        // toast is checked on its own.
        for (String refused : new String[] {"3.01", "0", "-1", "abc"}) {
            ShadowToast.reset();
            type(screen, "priceAutoFactor", refused);
            assertEquals(refused, "Коэффициент: 3", summary(screen, "priceAutoFactor"));
            assertEquals(refused, "Значение должно быть в интервале от 0 до 3.0!", toast());
        }
        // Position 2 of priceAutoRR is expected to enable the other factor, where 0 is refused too
        // and the summary keeps its old text.
        pick(screen, "priceAutoRR", 2);
        String prFactor = summary(screen, "priceAutoPrFactor");
        type(screen, "priceAutoPrFactor", "0");
        assertEquals(prFactor, summary(screen, "priceAutoPrFactor"));
        // Only the accepted value reaches the server.
        leave(controller);
        // After the refusals only the accepted 3 was sent, and the server stores it as 3.0.
        assertEquals(3.0, serverSite().get("auto_set_prices_factor"));
        // The other factor on the server is still the value its summary showed before the refused
        // 0.
        assertEquals(prFactor, "Коэффициент: " + serverSite().get("pr_change_prices_factor"));
    }

    @Test
    public void siteNotificationTogglesUseTheSyncKeys() {
        MainActivity main = openMain();
        SiteActivity site = openSite(main, ROW);
        // With notifications off in app settings, the site's settings item starts nothing and only
        // shows a toast.
        shadowOf(site).clickMenuItem(R.id.action_settings);
        assertNull(shadowOf(site).getNextStartedActivity());
        assertEquals("Включите уведомления в настройках приложения!", toast());

        // Turns on notifications in the app settings screen opened from the main screen.
        tap(appSettings(main), "notification");
        shadowOf(site).clickMenuItem(R.id.action_settings);
        // Now the same menu item starts the notification toggles screen.
        Intent intent = shadowOf(site).getNextStartedActivity();
        PreferenceActivity toggles = Robolectric.buildActivity(PreferenceSiteNotification.class, intent).setup().get();
        // Toggles start unchecked.
        assertFalse(checked(toggles, "chGooglePr"));
        tap(toggles, "chGooglePr");
        tap(toggles, "chMessModerator");
        // The keys SyncManager.notifyEvent reads: login + url + key.
        assertTrue(PrefsHelper.isFlagSet(app, LOGIN + SITE + "chGooglePr"));
        // The flag key is login, url and toggle key joined with no separator.
        assertTrue(PrefsHelper.isFlagSet(app, LOGIN + SITE + "chMessModerator"));
        // A toggle left untouched stays unset.
        assertFalse(PrefsHelper.isFlagSet(app, LOGIN + SITE + "chReIndex"));
        // A fresh screen built from the same intent reads the stored flags back.
        PreferenceActivity again = Robolectric.buildActivity(PreferenceSiteNotification.class, intent).setup().get();
        assertTrue(checked(again, "chGooglePr"));
        assertFalse(checked(again, "chSiteYandexTic"));
    }
}
