package com.seldanex.sape.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import com.seldanex.sape.tasks.SessionHolder;
import com.seldanex.sapientsolutions.R;

/**
 * Detail screen that ItemListActivity opens in single-pane mode for item id 3. It hosts a
 * BalanceFragment.
 */
public class ItemBalanceActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_balance);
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
            // The id is passed on unchanged. It is null when the starting intent has no "item_id"
            // extra.
            arguments.putString("item_id",
                    getIntent().getStringExtra("item_id"));
            BalanceFragment fragment = new BalanceFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.item_detail_container, fragment)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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

    /**
     * Unlike the other item activities, this one runs the login check on every resume, including
     * the first.
     */
    @Override
    public void onResume(){
        super.onResume();
        checkLogin();
    }
}
