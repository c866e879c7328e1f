package com.seldanex.sape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.seldanex.sape.db.DatabaseManager;
import com.seldanex.sape.helpers.RateDialogHelper;
import com.seldanex.sape.stubs.ReplacementServers;
import com.seldanex.sape.tasks.SessionHolder;
import com.seldanex.sape.ui.notification.NotificationHelper;
import com.seldanex.sape.ui.LoginActivity;
import com.seldanex.sape.ui.MainActivity;
import com.seldanex.sape.ui.site.SiteActivity;
import com.seldanex.sapientsolutions.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Starts the replacement servers and drives the app from its launcher as a person would. */
public abstract class AppTestSupport {
    public static final String LOGIN = "demo";
    public static final String PASSWORD = "demo12345";
    /**
     * JUnit builds a new instance per test, so this reads the application Robolectric made for the
     * current test.
     */
    protected final Application app = RuntimeEnvironment.getApplication();

    static {
        // Runs when the class is first initialised, before any test of a subclass, so the servers
        // outlive individual tests.
        ReplacementServers.start();
    }

    /** Each test is a new process: the app's singletons start again, as its data does. */
    @Before
    public void newProcess() {
        // The fields are found by name at run time: renaming one in the app breaks this only when
        // the tests run, not when they compile.
        ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
        ReflectionHelpers.setStaticField(NotificationHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(RateDialogHelper.class, "instance", null);
        SessionHolder.getInstance(app).reset();
    }

    /** Runs what the main looper has ready now. */
    public static void idle() {
        // Runs only messages due now; delayed ones stay queued until the clock is advanced, as
        // launch does.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while the app's tasks work in the background. */
    public static void waitUntil(BooleanSupplier condition) {
        // A 20-second wall-clock limit: the condition is checked before each round, so one already
        // true returns without touching the looper, and the first check past the limit fails with
        // "timed out".
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            try {
                // The short sleep lets background threads progress between looper rounds; an
                // interrupt is rethrown unchecked because the method declares no exceptions.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Holds the app's AsyncTasks until the returned future completes, as a slow network does. */
    public static CompletableFuture<Void> holdTasks() {
        CompletableFuture<Void> answers = new CompletableFuture<>();
        // The serial executor runs one job at a time, so every AsyncTask started with execute
        // queues behind this blocking join until the caller completes the future; never completing
        // it makes later waits time out.
        AsyncTask.SERIAL_EXECUTOR.execute(answers::join);
        return answers;
    }

    /**
     * Filters the list as Android does (Robolectric runs it all on the calling thread): the filtering on a worker
     * thread, while the list keeps showing its rows, then the result on the main thread.
     */
    public static void filterOnAWorkerThread(ListView list, String text) {
        Filter filter = ((Filterable) list.getAdapter()).getFilter();
        // Counted before filtering starts so the assertion below can show the rows stayed
        // unchanged while the worker ran.
        int shown = list.getAdapter().getCount();
        // Both methods are protected, hence the reflection; supplyAsync runs filtering on a
        // common-pool thread and join blocks until it ends.
        Object results = CompletableFuture.supplyAsync(() -> ReflectionHelpers.callInstanceMethod(filter, "performFiltering",
                ClassParameter.from(CharSequence.class, text))).join();
        assertEquals("rows shown while filtering", shown, list.getAdapter().getCount());
        // The parameter type is taken from the result's runtime class, so a null result from
        // performFiltering would throw here.
        ReflectionHelpers.callInstanceMethod(filter, "publishResults", ClassParameter.from(CharSequence.class, text),
                ClassParameter.from(results.getClass(), results));
    }

    /** Turns the device to landscape. */
    public static void turn(ActivityController<?> screen) {
        // A copy of the current configuration, so only the orientation differs; whether the
        // activity is rebuilt or just told follows its manifest declaration.
        Configuration turned = new Configuration(screen.get().getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        screen.configurationChange(turned);
    }

    /** Opens the activity that the manifest's launcher names, and lets the logo animation end. */
    public static ActivityController<LoginActivity> launch() {
        // The manifest's launch intent carries the action and categories a home-screen start
        // would.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<LoginActivity> controller =
                Robolectric.buildActivity(LoginActivity.class, launcher).setup();
        // Advances the paused looper's clock five seconds, running the delayed messages the logo
        // animation posted.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        return controller;
    }

    /** Types the credentials and taps the sign-in button. */
    public static void signIn(Activity login, String user, String password) {
        ((EditText) login.findViewById(R.id.login)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_sign_in_button).performClick();
    }

    /** Signs in from the launcher and returns the intent of the screen that opens next. */
    public static Intent signInToMain() {
        return signInToMain(launch().get());
    }

    /** Signs in on this login screen and returns the intent of the screen that opens next. */
    public static Intent signInToMain(LoginActivity login) {
        signIn(login, LOGIN, PASSWORD);
        // peek leaves the intent in place so the following get returns it; the sign-in tasks'
        // results arrive through the looper that waitUntil keeps running.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Opens the main screen the login screen started. */
    public static MainActivity openMain(Intent next) {
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** Signs in from the launcher and opens the main screen the login screen starts. */
    public static MainActivity openMain() {
        return openMain(signInToMain());
    }

    /** Taps the list's row at this position and runs what the tap posts. */
    public static void tapRow(ListView list, int position) {
        // getChildAt takes a child index, which equals the adapter position only while the list is
        // scrolled to its top.
        list.performItemClick(list.getChildAt(position), position, list.getAdapter().getItemId(position));
        idle();
    }

    /** Picks the drawer item at this position (0 user, 1 sites, 2 balance, 3 messages). */
    public static void pickInDrawer(MainActivity main, int position) {
        // Drawer order: 0 user, 1 sites, 2 balance, 3 messages.
        tapRow((ListView) main.findViewById(R.id.fragment_navigation_drawer_menu_list), position);
    }

    /** Signs in and picks the drawer item at this position. */
    public static MainActivity openFromDrawer(int position) {
        MainActivity main = openMain();
        pickInDrawer(main, position);
        return main;
    }

    /** Signs in and opens the site at this row of the sites list (0 autoblog, 1 recipes-home, 2 travel-notes). */
    public static SiteActivity openSite(int position) {
        return openSite(openMain(), position);
    }

    /** Picks Sites in the drawer, taps the site's row, opens the screen it starts and waits until its tabs have loaded. */
    public static SiteActivity openSite(MainActivity main, int position) {
        pickInDrawer(main, 1);
        tapRow((ListView) main.findViewById(R.id.listviewSites), position);
        // The app's tasks still run on AsyncTask's own serial executor, counted; the first waits until the screen
        // is laid out, as a network answers after the first frame (the tabs rely on it; the servers here answer at once).
        CompletableFuture<Void> laidOut = holdTasks();
        // Queued after the hold, so every counted task waits for the screen; the count rises when
        // a task is submitted and falls only after it has run, even if it throws.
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
            // In finally so a failing setup still releases the executor instead of leaving later
            // tests' tasks blocked.
            laidOut.complete(null);
        }
        waitUntil(AppTestSupport::tasksDone);
        return site;
    }

    /** The app's AsyncTasks started since openSite that have not ended. */
    static final AtomicInteger unfinished = new AtomicInteger();

    /** Every AsyncTask has ended (after posting its result) and the main looper has nothing left to do. */
    public static boolean tasksDone() {
        // Both parts are needed: a zero count alone would miss results already posted but not yet
        // run on the main looper.
        return unfinished.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
    }

    /**
     * Returns the first fragment of the type among those the site's manager holds, or fails with
     * the type's simple name.
     */
    public static <T extends Fragment> T fragment(SiteActivity site, Class<T> type) {
        for (Fragment f : site.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError(type.getSimpleName());
    }

    /** The first view of the tree, depth first, that matches; null if none does. */
    public static View findView(View root, Predicate<View> match) {
        // Pre-order search: the root itself is tested before any of its children.
        if (match.test(root)) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = findView(((ViewGroup) root).getChildAt(i), match);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Throws if the id is absent or is not a TextView, which makes a wrong id fail the test at
     * once.
     */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        // The decor view covers the whole window, so views outside the content area, such as the
        // action bar's, are found too.
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The texts of the app's custom toasts, oldest first. */
    public static List<String> toasts() {
        List<String> texts = new ArrayList<>();
        // Shown toasts pile up over the whole test, so the list covers every toast since the test
        // began.
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) texts.add(text(t.getView(), R.id.toast_text_1));
        return texts;
    }

    /** The text of the latest custom toast, or null while none has shown. */
    public static String toast() {
        List<String> texts = toasts();
        return texts.isEmpty() ? null : texts.get(texts.size() - 1);
    }
}
