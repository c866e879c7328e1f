/*
 * Runs the sign-in screen. It checks the typed login and password, hashes the password unless
 * md5Box is checked, and starts a login task. The task reports back through onResult and onError.
 * A successful login starts seven more data tasks. Each success updates the progress text and
 * draws one PathView, and loadedCount counts successes until all eight are in; then MainActivity
 * starts and this activity finishes. The tasks live in the loaders array, which is kept across
 * configuration changes so running work is reattached. Saved accounts come from UserDao and can be
 * picked from a list or removed through a context menu.
 */
package com.seldanex.sape.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eftimoff.androipathview.PathView;
import com.seldanex.sape.adapter.LoginCursorAdapter;
import com.seldanex.sape.tasks.BalanceTask;
import com.seldanex.sape.tasks.CategoriesTask;
import com.seldanex.sape.tasks.LinksCountTask;
import com.seldanex.sape.tasks.LoginTask;
import com.seldanex.sape.tasks.MessagesTask;
import com.seldanex.sape.tasks.MoneyStatsTask;
import com.seldanex.sape.tasks.SessionHolder;
import com.seldanex.sape.tasks.SitesTask;
import com.seldanex.sape.tasks.TaskListener;
import com.seldanex.sape.tasks.UserTask;
import com.seldanex.sape.args.DateArgs;
import com.seldanex.sape.args.ObjectArgs;
import com.seldanex.sape.model.AccountInfo;
import com.seldanex.sape.db.UserDao;
import com.seldanex.sape.helpers.DataHelper;
import com.seldanex.sape.helpers.DateUtils;
import com.seldanex.sape.helpers.FontLoader;
import com.seldanex.sape.helpers.PrefsHelper;
import com.seldanex.sape.enums.ErrorKind;
import com.seldanex.sape.enums.ResultKind;
import com.seldanex.sape.ui.toast.ToastHelper;
import com.seldanex.sapientsolutions.R;

/**
 * Activity which displays a login screen to the user.
 */
public class LoginActivity extends Activity implements
        View.OnCreateContextMenuListener, AdapterView.OnItemClickListener,
        CompoundButton.OnCheckedChangeListener, TaskListener {

    /**
     * Set by onError and cleared by attemptLogin. executeLoaders checks it before starting each
     * follow-up task.
     */
    private boolean failed = false;
    private boolean firstRun = true;
    /**
     * Counts successful results in the current attempt. attemptLogin resets it, and reaching
     * loaders.length (8) ends the screen.
     */
    private int loadedCount = 0;

    ListView userList;
    SharedPreferences preferences;
    ImageView logoView;
    private AutoCompleteTextView loginField;
    private EditText passwordField;
    CheckBox autoLoginBox;
    CheckBox savePasswordBox;
    // Path view UI elements
    private PathView loginPath;
    private PathView userPath;
    private PathView linksPath;
    private PathView sitePath;
    private PathView categoryPath;
    private PathView balancePath;
    private PathView messagesPath;
    private PathView statsPath;
    // Hidden and shown layouts
    View progressLayout;
    View loginForm;
    CheckBox md5Box;
    Button signInButton;

    private Animation logoAnimation;
    private TextView progressText;
    UserDao accountStore;
    /**
     * Holds the eight tasks in a fixed order that restoreLoaders reads back by index, so
     * createLoaders, restoreLoaders and this order must change together.
     */
    private Object[] loaders;
    private LoginTask loginTask;
    private UserTask userTask;
    private LinksCountTask linksTask;
    private SitesTask sitesTask;
    private CategoriesTask categoriesTask;
    private BalanceTask balanceTask;
    private MessagesTask messagesTask;
    private MoneyStatsTask moneyStatsTask;
    /**
     * The value sent to the login task. When md5Box was unchecked it is already the hashed form,
     * and onResult saves this same value.
     */
    private String password;
    private String login;
    Animation.AnimationListener logoAnimationListener = new LoginFadeInListener(
            this);

    /**
     * Returns true if provided values filled
     */
    private boolean isFilled(String login) {
        // True for any non-empty string. A null login would throw here.
        return login.length() > 0;
    }

    /**
     * Save credentials in preferences and create the user's tables if missing.
     * Returns true only if the tables were created.
     */
    private boolean saveCredentials(String login, String password) {
        // Returns false both when the tables already exist and when creating them throws, so false
        // does not mean failure.
        boolean result = false;

        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        UserDao userDao = new UserDao(this);

        // Сохранить логин и пароль в настройках
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("login", login);
        editor.putString("password", password);
        // commit writes synchronously, so the preferences are stored before the table check runs.
        editor.commit();

        // Создать таблицы пользователя, если их ещё нет
        boolean needCreate = !userDao.hasSiteTables(login);
        if (needCreate) {
            try {
                userDao.createSiteTables(login);
                result = true;
            } catch (Exception e) {
                result = false;
            }
        }
        return result;
    }

    private void restoreLoaders() {
        // Each slot is cast by position. An array built in a different order would throw
        // ClassCastException here.
        loginTask = (LoginTask) loaders[0];
        userTask = (UserTask) loaders[1];
        linksTask = (LinksCountTask) loaders[2];
        sitesTask = (SitesTask) loaders[3];
        categoriesTask = (CategoriesTask) loaders[4];
        balanceTask = (BalanceTask) loaders[5];
        messagesTask = (MessagesTask) loaders[6];
        moneyStatsTask = (MoneyStatsTask) loaders[7];
    }

    /**
     * Play task animation
     */
    private void animateResult(ResultKind kind) {
        // Every listed kind starts its own PathView with the same animation: a 1 ms delay, 500 ms
        // long, accelerating then decelerating. Kinds without a case draw nothing.
        switch (kind) {
        case RESULT_LOGIN:
            loginPath.getPathAnimator().delay(1).duration(500)
                    .interpolator(new AccelerateDecelerateInterpolator()).start();
            break;
        case RESULT_BALANCE:
            balancePath.getPathAnimator().delay(1).duration(500)
                    .interpolator(new AccelerateDecelerateInterpolator()).start();
            break;
        case RESULT_BALANCE_STATS:
            statsPath.getPathAnimator().delay(1).duration(500)
                    .interpolator(new AccelerateDecelerateInterpolator()).start();
            break;
        case RESULT_CATEGORIES:
            categoryPath.getPathAnimator().delay(1).duration(500)
                    .interpolator(new AccelerateDecelerateInterpolator()).start();
            break;
        case RESULT_LINKS:
            linksPath.getPathAnimator().delay(1).duration(500)
                    .interpolator(new AccelerateDecelerateInterpolator()).start();
            break;
        case RESULT_USER:
            userPath.getPathAnimator().delay(1).duration(500)
                    .interpolator(new AccelerateDecelerateInterpolator()).start();
            break;
        case RESULT_SITE:
            sitePath.getPathAnimator().delay(1).duration(500)
                    .interpolator(new AccelerateDecelerateInterpolator()).start();
            break;
        case RESULT_SITE_MESSAGES:
            messagesPath.getPathAnimator().delay(1).duration(500)
                    .interpolator(new AccelerateDecelerateInterpolator()).start();

        default:
            break;
        }
    }

    private boolean isLongPassword(String password) {
        // Needs five characters or more: "abcd" fails and "abcde" passes.
        return password.length() > 4;
    }

    private void createLoaders() {
        // Every task gets this activity twice; onCreate also attaches the listener again with
        // setListener.
        loginTask = new LoginTask(this, this);
        userTask = new UserTask(this, this);
        linksTask = new LinksCountTask(this, this);
        sitesTask = new SitesTask(this, this);
        categoriesTask = new CategoriesTask(this, this);
        balanceTask = new BalanceTask(this, this);
        messagesTask = new MessagesTask(this, this, new DateArgs());
        // The stats task asks for the current year and for one more than
        // DateUtils.getCurrentMonth(), so a value of 0 is sent as 1.
        moneyStatsTask = new MoneyStatsTask(this, this, new ObjectArgs(
                DateUtils.getCurrentYear(), DateUtils.getCurrentMonth() + 1));
        // Rebuilt whenever createLoaders runs, including from onError, so an attempt after an
        // error uses new task objects.
        loaders = new Object[] { loginTask, userTask, linksTask, sitesTask,
                categoriesTask, balanceTask, messagesTask, moneyStatsTask };
    }

    /**
     * Load credentials from preferences
     */
    final boolean loadSavedCredentials() {
        // A missing key gives an empty string, so with nothing saved the result is false.
        login = preferences.getString("login", "");
        password = preferences.getString("password", "");
        loginField.setText(login);
        passwordField.setText(password);
        boolean result = login.length() > 0 && password.length() > 0;
        // The stored password is the value already sent to the server, so the box is checked to
        // keep attemptLogin from hashing it a second time.
        md5Box.setChecked(true);
        return result;
    }

    /**
     * Save balance statictics
     */
    private void saveBalanceStats() {
        // Keys are prefixed with the login so that several accounts do not overwrite each other.
        // For login "user1" the balance goes under "user1balance".
        AccountInfo info = SessionHolder.getInstance(this).getInfo();
        PrefsHelper.saveString(this, info.login + "balance", info.balance);
        PrefsHelper.saveString(this, info.login + "login", info.login);
        PrefsHelper.saveString(this, info.login + "amount_earned_today",
                info.amountEarnedToday);
        PrefsHelper.saveString(this, info.login + "amount_result_today",
                info.amountResultToday);
        PrefsHelper.saveString(this, info.login + "seo_nof_links",
                info.seoNofLinks);
        PrefsHelper.saveString(this, info.login + "seo_nof_links_ok",
                info.seoNofLinksOk);
        PrefsHelper.saveString(this, info.login + "amount_spent_today",
                info.amountSpentToday);
    }

    /**
     * Execute loaders if everything was successful
     */
    private void executeLoaders() {
        // The tasks are started one after another in this order. The check before each one stops
        // later starts once failed has been set.
        if (!failed) {
            userTask.execute();
        }
        if (!failed) {
            linksTask.execute();
        }
        if (!failed) {
            sitesTask.execute();
        }
        if (!failed) {
            categoriesTask.execute();
        }
        if (!failed) {
            balanceTask.execute();
        }
        if (!failed) {
            messagesTask.execute();
        }
        if (!failed) {
            moneyStatsTask.execute();
        }
    }

    /**
     * Attempts to sign in the account specified by the login form.
     * If there are form errors (invalid email, missing fields, etc.), the
     * errors are presented and no actual login attempt is made.
     */
    public void attemptLogin() {

        // Reset errors.
        loginField.setError(null);
        passwordField.setError(null);

        // Store values at the time of the login attempt.
        login = loginField.getText().toString();
        password = passwordField.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // Check for a valid password.
        if (!TextUtils.isEmpty(password) && !isLongPassword(password)) {
            passwordField.setError(getString(R.string.error_invalid_password));
            focusView = passwordField;
            cancel = true;
        }

        // Check for a valid email address.
        if (TextUtils.isEmpty(login)) {
            loginField.setError(getString(R.string.error_field_required));
            focusView = loginField;
            cancel = true;
        } else if (!isFilled(login)) {
            loginField.setError(getString(R.string.error_invalid_email));
            focusView = loginField;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Show a progress spinner, and kick off a background task to
            // perform the user login attempt.
            failed = false;
            loadedCount = 0;
            showProgress(true);
            // When md5Box is unchecked the typed password is replaced by its hex hash before
            // sending. A checked box sends it as typed.
            if (!md5Box.isChecked()) {
                password = DataHelper.md5Hex(password);
            }
            // Only the login task starts here; the other seven wait for its successful result in
            // onResult.
            loginTask.execute(login, password, true);
        }
    }

    /**
     * Recreates the loaders and shows the error message
     */
    @Override
    public void onError(ErrorKind kind, String message) {
        // Replaces all eight tasks, so a later attemptLogin works with new objects instead of the
        // ones that just ran.
        createLoaders();
        failed = true;
        // Every listed kind hides the progress and shows the message. Any other kind only sets
        // failed and new loaders, and the progress view stays up.
        switch (kind) {
        case ERROR_LOGIN:
            showProgress(false);
            new ToastHelper(this).showError(message);
            break;
        case ERROR_USER:
            showProgress(false);
            new ToastHelper(this).showError(message);
            break;
        case ERROR_BALANCE:
            showProgress(false);
            new ToastHelper(this).showError(message);
            break;
        case ERROR_BALANCE_STATS:
            showProgress(false);
            new ToastHelper(this).showError(message);
            break;
        case ERROR_CATEGORIES:
            showProgress(false);
            new ToastHelper(this).showError(message);
            break;
        case ERROR_LNKS:
            showProgress(false);
            new ToastHelper(this).showError(message);
            break;
        case ERROR_SITE:
            showProgress(false);
            new ToastHelper(this).showError(message);
            break;
        case ERROR_SITE_LINKS:
            showProgress(false);
            new ToastHelper(this).showError(message);
            break;
        case ERROR_SITE_MESSAGES:
            showProgress(false);
            new ToastHelper(this).showError(message);
            break;
        case ERROR_SITE_PAGES:
            showProgress(false);
            new ToastHelper(this).showError(message);
            break;
        default:
            break;
        }
    }

    @Override
    public void onResult(ResultKind kind) {
        switch (kind) {
        case RESULT_LOGIN:
            // Login counts as successful only when SessionHolder has a positive user id. Otherwise
            // the branch neither counts nor starts the other tasks.
            if (SessionHolder.getInstance(this).getUserId().intValue() > 0) {
                animateResult(ResultKind.RESULT_LOGIN);
                // The account is saved before the follow-up tasks start. The password stored is
                // the value that was sent, which may already be hashed.
                saveCredentials(login, password);
                // The account is added to the list store only when the box is ticked, while
                // saveCredentials always writes the preferences.
                if (savePasswordBox.isChecked()) {
                    accountStore.saveUser(login, password);
                }
                executeLoaders();
                progressText.setText(getResources().getString(
                        R.string.progress_login));
                loadedCount++;
            }
            break;
        case RESULT_USER:
            progressText.setText(getResources()
                    .getString(R.string.progress_user));
            saveBalanceStats();
            loadedCount++;
            break;
        case RESULT_BALANCE:
            progressText.setText(getResources().getString(
                    R.string.progress_balance));
            loadedCount++;
            break;
        case RESULT_CATEGORIES:
            progressText.setText(getResources().getString(
                    R.string.progress_categories));
            loadedCount++;
            break;
        case RESULT_LINKS:
            progressText.setText(getResources().getString(R.string.progress_links));
            loadedCount++;
            break;
        case RESULT_SITE:
            progressText.setText(getResources().getString(R.string.progress_sites));
            loadedCount++;
            break;
        case RESULT_SITE_MESSAGES:
            progressText.setText(getResources().getString(R.string.progress_mess));
            loadedCount++;
            break;
        case RESULT_BALANCE_STATS:
            progressText.setText(getResources().getString(
                    R.string.progress_balance_stats));
            loadedCount++;
            break;
        default:
            break;
        }

        // Runs for every kind, so the login path is started here as well as inside the
        // RESULT_LOGIN case.
        animateResult(kind);

        // One login result plus seven task results make loadedCount 8. That is greater than 8 - 1,
        // so the main screen opens only after all of them have reported.
        if (loadedCount > loaders.length - 1) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    /**
     * Shows the progress UI and hides the login form.
     */
    public void showProgress(final boolean show) {
        // From API 13 on, views fade with ViewPropertyAnimator, and each listener gets show to
        // adjust visibility when its animation ends. Older versions only switch visibility.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            int shortAnimTime = getResources().getInteger(
                    android.R.integer.config_shortAnimTime);

            // Visibility is set at once, and the alpha fade and listener then follow the same show
            // flag.
            loginForm.setVisibility(show ? View.GONE : View.VISIBLE);
            loginForm.animate().setDuration(shortAnimTime)
                    .alpha(show ? 0 : 1)
                    .setListener(new VisibilityAnimatorListener(this, show));

            logoView.setVisibility(show ? View.GONE : View.VISIBLE);
            logoView.animate().setDuration(shortAnimTime)
                    .alpha(show ? 0 : 1)
                    .setListener(new AnimEndVisibilityListener(this, show));

            signInButton.setVisibility(show ? View.GONE : View.VISIBLE);
            signInButton
                    .animate()
                    .setDuration(shortAnimTime)
                    .alpha(show ? 0 : 1)
                    .setListener(
                            new SecondaryAnimEndVisibilityListener(this, show));

            // The progress layout moves opposite to the form: it becomes visible and fades in when
            // show is true.
            progressLayout.setVisibility(show ? View.VISIBLE : View.GONE);
            progressLayout
                    .animate()
                    .setDuration(shortAnimTime)
                    .alpha(show ? 1 : 0)
                    .setListener(
                            new InverseAnimEndVisibilityListener(this, show));
        } else {
            progressLayout.setVisibility(show ? View.VISIBLE : View.GONE);
            loginForm.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        // Asks for a 32-bit RGBA surface for this window.
        window.setFormat(PixelFormat.RGBA_8888);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Only autoLoginBox registers this listener, so every check change is saved under
        // "autologin".
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("autologin", checked);
        editor.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A window feature must be requested before setContentView, which is why these window
        // calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_login);
        
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        FontLoader.loadTypefaces(this);
        accountStore = new UserDao(this);

        // Each visit to the login screen starts with an empty session, so MainActivity's
        // isBasicReady check fails until a new login fills it.
        SessionHolder.getInstance(this).reset();

        // Returns the array handed over by onRetainNonConfigurationInstance after a configuration
        // change, or null on a fresh start.
        loaders = (Object[]) getLastNonConfigurationInstance();
        if (loaders == null) {
            createLoaders();
        } else {
            restoreLoaders();
        }

        // Attaches this instance to every task, including retained ones whose listener was cleared
        // before the old instance went away.
        loginTask.setListener(this);
        userTask.setListener(this);
        linksTask.setListener(this);
        sitesTask.setListener(this);
        categoriesTask.setListener(this);
        balanceTask.setListener(this);
        messagesTask.setListener(this);
        moneyStatsTask.setListener(this);

        progressText = (TextView) findViewById(R.id.text_progress);

        loginField = (AutoCompleteTextView) findViewById(R.id.login);
        logoView = (ImageView) findViewById(R.id.sape_logo);
        autoLoginBox = (CheckBox) findViewById(R.id.checkBoxAutoLogin);
        autoLoginBox.setOnCheckedChangeListener(this);
        savePasswordBox = (CheckBox) findViewById(R.id.checkBoxSave);
        md5Box = (CheckBox) findViewById(R.id.md5);

        md5Box.setOnClickListener(new PasswordHintListener(this));
        autoLoginBox.setOnClickListener(new AutoLoginHintListener(this));
        savePasswordBox.setOnClickListener(new SaveUserHintListener(this));

        userList = (ListView) findViewById(R.id.userListAutorization);
        userList.setOnItemClickListener(this);
        registerForContextMenu(userList);
        // The adapter watches the cursor from queryUsers and binds its "login" column to the
        // userAcount view in each row.
        userList.setAdapter(new LoginCursorAdapter(this,
                R.layout.user_list_view_layout, accountStore.queryUsers(),
                new String[] { "login" }, new int[] { R.id.userAcount },
                LoginCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER));

        passwordField = (EditText) findViewById(R.id.password);

        signInButton = (Button) findViewById(R.id.login_sign_in_button);
        signInButton.setOnClickListener(new LoginButtonListener(this));

        loginPath = (PathView) findViewById(R.id.fragment_authorization_pathview_login);
        userPath = (PathView) findViewById(R.id.fragment_authorization_pathview_user);
        linksPath = (PathView) findViewById(R.id.fragment_authorization_pathview_links);
        sitePath = (PathView) findViewById(R.id.fragment_authorization_pathview_site);
        categoryPath = (PathView) findViewById(R.id.fragment_authorization_pathview_category);
        balancePath = (PathView) findViewById(R.id.fragment_authorization_pathview_balance);
        messagesPath = (PathView) findViewById(R.id.fragment_authorization_pathview_messages);
        statsPath = (PathView) findViewById(R.id.fragment_authorization_pathview_stats);

        loginForm = findViewById(R.id.login_form);
        progressLayout = findViewById(R.id.progress_layout);

        // The listener attached here reacts when the logo animation runs.
        logoAnimation = AnimationUtils.loadAnimation(this,
                R.anim.activity_login_logo_anim);
        logoAnimation.setAnimationListener(logoAnimationListener);
        logoView.setAnimation(logoAnimation);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The id is the adapter row id of the long-pressed account, and it is passed to the delete
        // item's listener.
        long userID = ((AdapterView.AdapterContextMenuInfo) menuInfo).id;
        MenuItem removeUser = menu.add(getResources().getString(
                R.string.splash_menu_delete));
        removeUser
                .setOnMenuItemClickListener(new UserMenuItemListener(this, userID));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.splash, menu);
        return true;
    }

    @Override
    public void onItemClick(AdapterView adapter, View view, int position,
            long id) {
        // The row id is narrowed to int for the UserDao lookups. The box is checked because the
        // stored password is the form that was sent, which may already be a hash.
        loginField.setText(accountStore.getLogin((int) id));
        passwordField.setText(accountStore.getPassword((int) id));
        md5Box.setChecked(true);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the visibility values stored by onSaveInstanceState under the same keys.
        loginForm.setVisibility(savedInstanceState.getInt("mLoginFormView"));
        progressLayout.setVisibility(savedInstanceState.getInt("mProgressView"));
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Detaches this activity from every task before handing the array over, so that results
        // arriving during recreation are not delivered to it.
        if (loaders != null) {
            loginTask.clearListener();
            userTask.clearListener();
            linksTask.clearListener();
            sitesTask.clearListener();
            categoriesTask.clearListener();
            balanceTask.clearListener();
            messagesTask.clearListener();
            moneyStatsTask.clearListener();
        }
        return loaders;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the form's and progress layout's visibility so the screen comes back in the same
        // state while a login is running.
        outState.putInt("mLoginFormView", loginForm.getVisibility());
        outState.putInt("mProgressView", progressLayout.getVisibility());
    }

}
