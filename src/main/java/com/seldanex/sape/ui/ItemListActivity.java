package com.seldanex.sape.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;

import com.seldanex.sape.tasks.SessionHolder;
import com.seldanex.sapientsolutions.R;

/**
 * An activity representing a list of Items. This activity
 * has different presentations for single-pane and two-pane layouts. In
 * single-pane mode, the activity presents a list of items, which when touched,
 * start a detail activity for the selected item. In two-pane mode, the
 * activity presents the list of items and item details side-by-side.
 * <p>
 * The list of items is a {@link ItemListFragment}.
 * <p>
 * This activity also implements the required
 * {@link TextListener} interface
 * to listen for item selections.
 */
public class ItemListActivity extends ActionBarActivity
        implements TextListener {

    /**
     * Whether or not the activity is in two-pane mode.
     */
    private boolean twoPane;

    /**
     * The two-pane decision depends only on which layout variant was inflated. It is made once per
     * creation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_list);

        if (findViewById(R.id.item_detail_container) != null) {
            // The detail container view is present only in the
            // two-pane layouts. If this view is present, then the
            // activity should be in two-pane mode.
            twoPane = true;

            // In two-pane mode, list items should be given the
            // 'activated' state when touched.
            ((ItemListFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.item_list))
                    .setActivateOnItemClick(true);
        }
    }

    /**
     * Callback method from {@link TextListener}
     * indicating that the item with the given ID was selected.
     */
    @Override
    public void onText(String id) {
        // Both branches map the numeric id the same way: 1 is user, 2 is sites, 3 is balance and 4
        // is messages. Keep the two mappings in step.
        if (twoPane) {
            // In two-pane mode, show the detail view in this activity by
            // replacing the detail fragment using a
            // fragment transaction.
            Fragment newFragment = new UserFragment();
            // Integer.parseInt throws NumberFormatException for a null or non-numeric id. Any
            // other number falls back to the user view.
            switch (Integer.parseInt(id)){
                case 1:
                    newFragment = new UserFragment();
                    break;
                case 2:
                    newFragment = new SitesFragment();
                    break;
                case 3:
                    newFragment = new BalanceFragment();
                    break;
                case 4:
                    newFragment = new MessagesFragment();
                    break;
                default:
                    newFragment = new UserFragment();
                    break;
            }
            // The raw id is forwarded, so for id "7" the fallback UserFragment still receives "7".
            Bundle arguments = new Bundle();
            arguments.putString("item_id", id);
            newFragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.item_detail_container, newFragment)
                    .commit();

        } else {
            // In single-pane mode, simply start the detail activity
            // for the selected item ID.
            Intent detailIntent = new Intent(this, ItemUserActivity.class);
            // Same id-to-screen mapping as the two-pane branch, with activities instead of
            // fragments.
            switch (Integer.parseInt(id)){
                case 1:
                    detailIntent = new Intent(this, ItemUserActivity.class);
                    break;
                case 2:
                    detailIntent = new Intent(this, ItemSitesActivity.class);
                    break;
                case 3:
                    detailIntent = new Intent(this, ItemBalanceActivity.class);
                    break;
                case 4:
                    detailIntent = new Intent(this, ItemMessagesActivity.class);
                    break;
                default:
                    detailIntent = new Intent(this, ItemUserActivity.class);
                    break;
            }
            // Each item activity copies this "item_id" extra into its own fragment's arguments.
            detailIntent.putExtra("item_id", id);
            startActivity(detailIntent);
        }
    }

    /**
     * Finishing after starting LoginActivity keeps the list off the back stack while the session
     * is not basic-ready.
     */
    private void checkLogin(){
        if(!SessionHolder.getInstance(this).isBasicReady()){
            final Intent i = new Intent(this, LoginActivity.class);
            startActivity(i);
            finish();
        }
    }

    /**
     * Skips the login check on the first resume after creation. Later resumes, such as returning
     * from a detail screen, run it.
     */
    private boolean firstResume = true;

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
