package com.seldanex.sape.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import com.seldanex.sape.tasks.SessionHolder;
import com.seldanex.sapientsolutions.R;

/**
 * Detail screen for item id 1. ItemListActivity also opens it for any id other than 1 to 4.
 */
public class ItemUserActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_user);
        // Show the Up button in the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // savedInstanceState is non-null when there is fragment state
        // saved from previous configurations of this activity
        // (e.g. when rotating the screen from portrait to landscape).
        // In this case, the fragment will automatically be re-added
        // to its container so we don't need to manually add it.
        if (savedInstanceState == null) {
            // Create the detail fragment and add it to the activity
            // using a fragment transaction.
            Bundle arguments = new Bundle();
            // The id is passed on unchanged, so an unmatched id such as "7" reaches UserFragment
            // as is.
            arguments.putString("item_id",
                    getIntent().getStringExtra("item_id"));
            UserFragment fragment = new UserFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.item_detail_container, fragment)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true when Up is handled here. Other items go to the superclass.
        boolean result = true;
        if (item.getItemId() == android.R.id.home){
            // The Up button navigates back to the item list.
            NavUtils.navigateUpTo(this, new Intent(this, ItemListActivity.class));
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Skips the login check on the first resume after creation, so only later resumes run it.
     */
    private boolean firstResume = true;

    /**
     * Finishing after starting LoginActivity keeps this screen off the back stack while the
     * session is not basic-ready.
     */
    private void checkLogin(){
        if(!SessionHolder.getInstance(this).isBasicReady()){
            final Intent i = new Intent(this, LoginActivity.class);
            startActivity(i);
            finish();
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        if(firstResume){
            firstResume = false;
        } else {
            checkLogin();
        }
    }
}
