/*
 * Hosts the app's main screen after login. It places a UserFragment with "item_id" "0" in the
 * fragment container, makes sure ServiceOnSapeSchedule is running, and shows a rating dialog when
 * the helper builds one. On every resume except the first it sends the user back to LoginActivity
 * if the SessionHolder session is no longer ready.
 */
package com.seldanex.sape.ui;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.seldanex.sape.tasks.SessionHolder;
import com.seldanex.sape.helpers.RateDialogHelper;
import com.seldanex.sape.service.ServiceOnSapeSchedule;
import com.seldanex.sape.ui.preference.Preference;
import com.seldanex.sapientsolutions.R;

import java.util.List;

import rating.prompt.dialog.RateDialog;

public class MainActivity extends ActionBarActivity {
    
    private boolean firstResume = true;

    private void redirectToLoginIfNeeded() {
        // Finishing this activity after starting the login screen keeps it out of the back stack,
        // so Back does not return to a screen without a session.
        if (!SessionHolder.getInstance(this).isBasicReady()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }
    
    
    // Start the schedule service unless it is already running
    private void ensureServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Only the first 50 running services are checked. A service beyond that limit would be
        // missed, and startService would be called again.
        List<RunningServiceInfo> runningServices = manager
                .getRunningServices(50);
        boolean running = false;
        for (int index = 0; index < runningServices.size(); index++) {
            RunningServiceInfo service = runningServices.get(index);
            // Compares the service class name with the schedule service's name, ignoring case.
            if (ServiceOnSapeSchedule.class.getName().equalsIgnoreCase(
                    service.service.getClassName())) {
                running = true;
                break;
            }
        }
        if (!running) {
            startService(new Intent(this, ServiceOnSapeSchedule.class));
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Bundle bundleArgs = new Bundle();
        bundleArgs.putString("item_id", "0");
        Fragment fr = new UserFragment();
        fr.setArguments(bundleArgs);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_main_fragment_container, fr).commit();
        ensureServiceRunning();
        RateDialog dialog = RateDialogHelper.getInstance(this).buildDialog();
        if(dialog != null) dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checks again on destroy, so the schedule service is running when this screen goes away.
        ensureServiceRunning();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            startActivity(new Intent(this, Preference.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume comes right after onCreate and skips the check. Later resumes, such as
        // returning from settings, check the session.
        if(!firstResume) redirectToLoginIfNeeded(); else firstResume = false;
    }
    
}
