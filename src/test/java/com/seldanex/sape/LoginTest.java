package com.seldanex.sape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.seldanex.sape.enums.ErrorKind;
import com.seldanex.sape.enums.ResultKind;
import com.seldanex.sape.helpers.DataHelper;
import com.seldanex.sape.tasks.CategoriesTask;
import com.seldanex.sape.tasks.SessionHolder;
import com.seldanex.sape.tasks.SitesTask;
import com.seldanex.sape.tasks.TaskListener;
import com.seldanex.sape.ui.LoginActivity;
import com.seldanex.sape.ui.MainActivity;
import com.seldanex.sapientsolutions.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Each test gets a new application, so stored accounts and database files do not leak from one
 * test to the next.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestSupport {

    @Test
    public void launcherShowsTheLoginForm() {
        LoginActivity login = launch().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_form).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_sign_in_button).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.progress_layout).getVisibility());
    }

    @Test
    public void goodSignInShowsTheProgressThenOpensMainWithTheSessionLoaded() {
        LoginActivity login = launch().get();
        signIn(login, LOGIN, PASSWORD);
        // Checked before any looper run, so the sign-in task's posted result cannot yet have
        // switched the screen back.
        assertEquals(View.VISIBLE, login.findViewById(R.id.progress_layout).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.login_form).getVisibility());
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The login screen finishes itself once it starts the main screen.
        assertTrue(login.isFinishing());
        assertTrue(SessionHolder.getInstance(login).isBasicReady());
        assertEquals(LOGIN, SessionHolder.getInstance(login).getInfo().login);
    }

    // On the default 470dp-high screen the form's fields leave the saved-accounts list no height.
    @Test
    @Config(qualifiers = "h640dp")
    public void savedAccountIsListedFillsTheFormAndCanBeDeleted() {
        LoginActivity first = launch().get();
        ((CheckBox) first.findViewById(R.id.checkBoxSave)).performClick();
        // Ticking the save box reports it at once with a custom toast.
        assertEquals("Включено сохранение текущего пользователя", toast());
        signInToMain(first);
        assertTrue(first.isFinishing());

        LoginActivity login = launch().get();
        ListView list = (ListView) login.findViewById(R.id.userListAutorization);
        assertEquals(1, list.getAdapter().getCount());
        // Each saved-account row is a plain TextView holding the login.
        assertEquals(LOGIN, ((TextView) list.getChildAt(0)).getText().toString());
        tapRow(list, 0);
        assertEquals(LOGIN, text(login, R.id.login));
        // The stored password is the MD5 hash, and the MD5 box is ticked so it goes out as typed.
        assertEquals(DataHelper.md5Hex(PASSWORD), text(login, R.id.password));
        assertTrue(((CheckBox) login.findViewById(R.id.md5)).isChecked());

        // Robolectric shows the long-press context menu as an AlertDialog; item 0 deletes the
        // account, and idle runs the list refresh that follows.
        list.showContextMenuForChild(list.getChildAt(0));
        AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(menu).clickOnItem(0);
        idle();
        assertEquals(0, list.getAdapter().getCount());

        // The form still holds the login and the hash with MD5 ticked, so a tap signs in even
        // though the account was deleted.
        login.findViewById(R.id.login_sign_in_button).performClick();
        waitUntil(() -> shadowOf(login).getNextStartedActivity() != null);
    }

    @Test
    public void autoLoginSignsInByItselfOnTheNextStart() {
        LoginActivity first = launch().get();
        ((CheckBox) first.findViewById(R.id.checkBoxAutoLogin)).performClick();
        signInToMain(first);
        assertTrue(first.isFinishing());

        LoginActivity login = launch().get();
        // Nothing is tapped: the second launch signs in alone, and waitUntil only keeps the looper
        // running until it does.
        waitUntil(() -> shadowOf(login).getNextStartedActivity() != null);
        assertEquals(LOGIN, text(login, R.id.login));
        assertTrue(SessionHolder.getInstance(login).isBasicReady());
    }

    @Test
    public void formErrorsAndAWrongPasswordKeepTheFormThenAGoodOneSucceeds() {
        LoginActivity login = launch().get();
        signIn(login, "", PASSWORD);
        // An empty login is caught by the form itself and marked on the login field.
        assertEquals(login.getString(R.string.error_field_required),
                ((EditText) login.findViewById(R.id.login)).getError().toString());
        signIn(login, LOGIN, "1234");
        assertEquals(login.getString(R.string.error_invalid_password),
                ((EditText) login.findViewById(R.id.password)).getError().toString());
        // The progress layout stays gone, unlike a sign-in that really starts, so the short
        // password never reached the server.
        assertEquals(View.GONE, login.findViewById(R.id.progress_layout).getVisibility());

        signIn(login, LOGIN, "wrong-password");
        // A wrong password does reach the server and comes back as a red toast with the form shown
        // again.
        waitForRedToast(login);
        // Ticked, the MD5 box sends the typed text as the hash: the plain password is refused.
        ((CheckBox) login.findViewById(R.id.md5)).setChecked(true);
        signIn(login, LOGIN, PASSWORD);
        waitForRedToast(login);
        // Neither failed attempt started any screen.
        assertNull(shadowOf(login).getNextStartedActivity());

        ((CheckBox) login.findViewById(R.id.md5)).setChecked(false);
        signInToMain(login);
        assertTrue(login.isFinishing());
        assertTrue(SessionHolder.getInstance(login).isBasicReady());
    }

    private static void waitForRedToast(LoginActivity login) {
        // Earlier toasts are cleared so the wait sees only one from this attempt; it also waits
        // for the form to return, which happens once the error is handled.
        ShadowToast.reset();
        waitUntil(() -> ShadowToast.getLatestToast() != null
                && login.findViewById(R.id.login_form).getVisibility() == View.VISIBLE);
        Toast toast = ShadowToast.getLatestToast();
        // The toast's background colour must equal the Red colour resource.
        assertEquals(login.getColor(R.color.Red), ((ColorDrawable) toast.getView().getBackground()).getColor());
        assertNotNull(toast());
    }

    @Test
    public void turningTheScreenWhileSigningInKeepsItWorking() {
        ActivityController<LoginActivity> login = launch();
        // Held before the tap, so the sign-in task cannot finish before the turn; completing the
        // future releases it afterwards.
        CompletableFuture<Void> answers = holdTasks();
        signIn(login.get(), LOGIN, PASSWORD);
        turn(login);
        answers.complete(null);
        // The controller hands back the activity now showing, so this checks that the screen built
        // by the turn, not the old one, opens the main screen.
        waitUntil(() -> shadowOf(login.get()).peekNextStartedActivity() != null);
    }

    @Test
    public void rebuildingTheScreenWhileSigningInKeepsItWorking() {
        // A change the manifest leaves to Android (a new language, say) builds a new screen that takes over the tasks.
        ActivityController<LoginActivity> login = launch();
        CompletableFuture<Void> answers = holdTasks();
        signIn(login.get(), LOGIN, PASSWORD);
        // recreate always builds a new instance, whatever the manifest says about configuration
        // changes.
        login.recreate();
        answers.complete(null);
        waitUntil(() -> shadowOf(login.get()).peekNextStartedActivity() != null);
    }

    @Test
    public void anOlderDatabaseIsUpgradedOnStart() {
        // The app opens this file by name, so planting it before launch makes the app meet a
        // version-2 database whose table_user has only _id, login and password.
        File file = app.getDatabasePath("db_sape");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("create table table_user (_id integer primary key autoincrement, login text,password text);");
        old.setVersion(2);
        old.close();
        // The launch must cope with the old file, and the upgraded table lists no saved accounts.
        assertEquals(0, ((ListView) launch().get().findViewById(R.id.userListAutorization)).getAdapter().getCount());
    }

    @Test
    public void aFailedRequestReportsOnlyItsErrorAndKeepsTheStoredData() {
        // Not signed in, the server refuses the calls.
        SessionHolder session = SessionHolder.getInstance(app);
        // Fresh empty maps whose identity is checked at the end.
        HashMap sites = new HashMap();
        Map categories = new HashMap();
        session.setCache(sites);
        session.setCategories(categories);
        List<String> reports = new ArrayList<>();
        TaskListener listener = new TaskListener() {
            // Both callbacks record the kind's name in arrival order.
            public void onResult(ResultKind kind) {
                reports.add(kind.name());
            }

            public void onError(ErrorKind kind, String message) {
                reports.add(kind.name());
            }
        };
        new SitesTask(app, listener).execute();
        new CategoriesTask(app, listener).execute();
        // Each task reports twice, so four reports mean both have finished.
        waitUntil(() -> reports.size() == 4);
        assertEquals(List.of("ERROR_SITE", "ERROR_SITE", "ERROR_CATEGORIES", "ERROR_CATEGORIES"), reports);
        // assertSame checks identity: the failures left the stored objects in place rather than
        // replacing them with new ones.
        assertSame(sites, session.getCache());
        assertSame(categories, session.getCategories());
    }
}
