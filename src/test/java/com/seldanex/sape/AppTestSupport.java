package com.seldanex.sape;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.seldanex.sape.db.DatabaseManager;
import com.seldanex.sape.helpers.RateDialogHelper;
import com.seldanex.sape.stubs.ReplacementServers;
import com.seldanex.sape.ui.notification.NotificationHelper;
import com.seldanex.sape.ui.LoginActivity;
import com.seldanex.sapientsolutions.R;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Starts the replacement servers and drives the app from its launcher as a person would. */
public abstract class AppTestSupport {
    public static final String LOGIN = "demo";
    public static final String PASSWORD = "demo12345";

    static {
        ReplacementServers.start();
    }

    /** Each test is a new process: the app's singletons start again, as its data does. */
    @Before
    public void newProcess() {
        ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
        ReflectionHelpers.setStaticField(NotificationHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(RateDialogHelper.class, "instance", null);
    }

    /** Runs the main looper until the condition holds, while the app's tasks work in the background. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Opens the activity that the manifest's launcher names, and lets the logo animation end. */
    public static ActivityController<LoginActivity> launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<LoginActivity> controller =
                Robolectric.buildActivity(LoginActivity.class, launcher).setup();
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
        LoginActivity login = launch().get();
        signIn(login, LOGIN, PASSWORD);
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }
}
