/*
 * Robolectric tests of background sync. A boot broadcast starts the schedule service only when
 * auto-start is on; the service sets a repeating alarm, and that alarm (or a direct broadcast to
 * the receiver) runs a pass that logs each stored account in to the XML-RPC server, stores
 * balances and site fields in the default preferences under login-prefixed keys, and on later
 * passes posts notifications for changes the per-site toggles allow. A pass is taken as done once
 * the login's "ERROR" key is not empty. The tests share the server's state and the JVM time zone,
 * so both are restored in finally blocks.
 */
package com.seldanex.sape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.seldanex.sape.db.UserDao;
import com.seldanex.sape.helpers.DataHelper;
import com.seldanex.sape.helpers.PrefsHelper;
import com.seldanex.sape.service.ReceiverRepeatScheduled;
import com.seldanex.sape.service.ServiceOnSapeSchedule;
import com.seldanex.sapientsolutions.R;

import java.net.URL;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import de.timroes.axmlrpc.XMLRPCClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowService;
import org.robolectric.shadows.ShadowToast;

/** Background sync: boot, the schedule service, its alarm, the receiver's SyncManager pass. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest extends AppTestSupport {
    static final String SITE = "http://fitness-club.example";
    /**
     * The default preferences are the ones the app reads, so edits here steer the pass.
     */
    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /** Stores an account as LoginActivity's save box does: the password as its MD5 hex. */
    static void storeAccount(String login, String password) {
        new UserDao(RuntimeEnvironment.getApplication()).saveUser(login, DataHelper.md5Hex(password));
    }

    /** One sync pass, as the alarm's broadcast starts it. */
    static void firePass() {
        Application app = RuntimeEnvironment.getApplication();
        // The explicit intent reaches the receiver, and idle delivers it; work the pass hands off
        // still needs waitUntil.
        app.sendBroadcast(new Intent(app, ReceiverRepeatScheduled.class));
        idle();
    }

    List<String> alerts() {
        List<String> texts = new ArrayList<>();
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications())
            if ((n.flags & Notification.FLAG_FOREGROUND_SERVICE) == 0) texts.add(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        return texts;
    }

    static XMLRPCClient partnerApi() throws Exception {
        XMLRPCClient client = new XMLRPCClient(new URL(System.getProperty("sape.api.url")), 6);
        // Logs in as partner first, so the calls made on this client afterwards act on the partner
        // account.
        client.call("sape.login", "partner", "partner777");
        return client;
    }

    @Test
    public void bootStartsScheduleWhoseAlarmSyncsAccountsAndNotifiesChanges() throws Exception {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        // With auto-start off, a boot starts no service.
        assertNull("auto-start off", shadowOf(app).getNextStartedService());
        prefs.edit().putBoolean("autostart", true).putBoolean("autostartpriority", true).putString("timeUpdate", "3").commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        Intent started = shadowOf(app).getNextStartedService();
        // Robolectric only records the start request, so the service is built and its create and
        // start command are run by hand.
        ShadowService service = shadowOf(Robolectric.buildService(ServiceOnSapeSchedule.class, started).create().startCommand(0, 1).get());
        // A defaults value of 0 means the foreground notification asks for no default sound,
        // vibration or lights.
        assertEquals(0, service.getLastForegroundNotification().defaults);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // timeUpdate "3" gives an interval of 3 hours.
        assertEquals(3 * AlarmManager.INTERVAL_HOUR, alarm.interval);

        storeAccount("demo", PASSWORD);
        storeAccount("partner", "partner777");
        // Sending the alarm's PendingIntent runs a pass as the schedule would.
        alarm.operation.send();
        waitUntil(() -> !PrefsHelper.getString(app, "demoERROR").isEmpty() && !PrefsHelper.getString(app, "partnerERROR").isEmpty());
        assertEquals("240.1", PrefsHelper.getString(app, "partnerbalance"));
        assertEquals("1520.75", PrefsHelper.getString(app, "demobalance"));
        // The first pass has nothing stored to compare with, so it posts no alerts.
        assertEquals("first pass only stores", List.of(), alerts());

        // Toggles on for all but PR (off stays silent); then the server changes site 4 and one ERROR link goes.
        for (String key : new String[] {"chSiteYandexTic", "chReIndex", "chMessModerator", "chBalanceArticleBuyMoney"})
            prefs.edit().putBoolean("partner" + SITE + key, true).commit();
        // The old field values are saved so that finally can put the server's site back for other
        // tests.
        Map<String, Object> before = new HashMap<>();
        for (String field : new String[] {"cy", "pr", "comment_admin", "flag_blocked_in_yandex", "days_to_recheck"})
            before.put(field, PrefsHelper.getString(app, "partner" + SITE + field));
        assertEquals("5", before.get("cy"));
        Map<String, Object> change = Map.of("cy", 15, "pr", 2, "comment_admin", "Нет страницы контактов",
                "flag_blocked_in_yandex", true, "days_to_recheck", 0);
        XMLRPCClient api = partnerApi();
        api.call("sape.site_update", 4, new HashMap<>(change));
        try {
            Object[] errors = (Object[]) api.call("sape.get_site_links", 4, Map.of("status", "ERROR"));
            // Deletes the first of site 4's ERROR links; that change gives the last alert below.
            api.call("sape.placements_delete", List.of(((Map<?, ?>) errors[0]).get("id").toString()));
            alarm.operation.send();
            // Five alerts are expected: CY, moderator comment, Yandex sanctions, reindex
            // (days_to_recheck 0) and ERROR links; the PR change has its toggle off and stays
            // silent.
            waitUntil(() -> alerts().size() == 5);
        } finally {
            api.call("sape.site_update", 4, before);
        }
        assertEquals(List.of("partner у сайта " + SITE + " изменился показатель CY",
                "partner для сайта " + SITE + " модератор оставил замечание",
                "partner сайт " + SITE + " попал под санкции Yandex",
                "partner для сайта " + SITE + " есть возможность запустить переиндексацию",
                "partner у вас есть ссылки в статусе Error"), alerts());
        // The pass also stored the new CY, so the next pass compares against 15.
        assertEquals("15", PrefsHelper.getString(app, "partner" + SITE + "cy"));
    }

    @Test
    public void failedLoginNotifiesAndThePassGoesOn() {
        // The pass takes partner first, then demo.
        storeAccount("partner", "wrong-password");
        storeAccount("demo", PASSWORD);
        // The wrong password fails partner's login, but the pass still goes on to demo.
        firePass();
        waitUntil(() -> !PrefsHelper.getString(app, "demoERROR").isEmpty());
        assertFalse(alerts().isEmpty());
        for (String alert : alerts()) assertEquals("Ошибка авторизации для аккаунта: partner", alert);
        // The failed account gets no balance, while demo is synced as usual.
        assertEquals("", PrefsHelper.getString(app, "partnerbalance"));
        assertEquals("1520.75", PrefsHelper.getString(app, "demobalance"));
    }

    /** Sets the default time zone so that the local time is hour:30 now. */
    static void clockAt(int hour) {
        // Minutes since midnight UTC, from 0 to 1439.
        int utc = (int) (Instant.now().getEpochSecond() / 60 % 1440);
        // The offset to reach hour:30 is wrapped into -720..720 minutes. With UTC at 10:15 (615)
        // and hour 23: 1410 - 615 = 795, over 720, so -645, and GMT-10:45 makes the local time
        // 23:30.
        int offset = Math.floorMod(hour * 60 + 30 - utc, 1440);
        if (offset > 720) offset -= 1440;
        // Builds a custom zone ID of the form GMT+hh:mm or GMT-hh:mm.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
    }

    boolean nightToastAt(int hour) {
        clockAt(hour);
        // Clears earlier toasts, so only this pass's toast is counted.
        ShadowToast.reset();
        firePass();
        return ShadowToast.showedCustomToast("SAPE: Включен ночной режим", R.id.toast_text_1);
    }

    @Test
    public void nightModeWindowOnlyToasts() {
        TimeZone zone = TimeZone.getDefault();
        try {
            // A 22 to 6 window crosses midnight: 23 and 3 are inside, 6 (the end hour) and 20 are
            // not.
            prefs.edit().putString("nigthmodestart", "22").putString("nigthmodeend", "6").putBoolean("nigthActivity", true).commit();
            assertTrue(nightToastAt(23));
            assertTrue(nightToastAt(3));
            // The marker flag is set only by a pass that ran, so it stays unset after the two
            // night passes.
            assertFalse("no pass at night", PrefsHelper.isFlagSet(app, "first_start_marker"));
            assertFalse(nightToastAt(6));
            assertFalse(nightToastAt(20));
            assertTrue("a day pass ran", PrefsHelper.isFlagSet(app, "first_start_marker"));
            // A window within one day admits only its own hours.
            prefs.edit().putString("nigthmodestart", "1").putString("nigthmodeend", "4").commit();
            // Inside a 1 to 4 window, 2 is night, the end hour 4 is not, and 23 is outside.
            assertTrue(nightToastAt(2));
            assertFalse(nightToastAt(4));
            assertFalse(nightToastAt(23));
            prefs.edit().putBoolean("nigthActivity", false).commit();
            assertFalse("night mode off", nightToastAt(23));
        } finally {
            // The default zone is JVM-wide, so it is put back for later tests.
            TimeZone.setDefault(zone);
        }
    }
}
