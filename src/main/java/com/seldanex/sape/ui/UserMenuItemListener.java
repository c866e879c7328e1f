/*
 * Handles the delete action from the saved-users context menu. It removes the user with the stored
 * id from the account store and, if the delete succeeds, swaps in a new adapter over a fresh users
 * cursor so the list shows the change.
 */
package com.seldanex.sape.ui;

import android.view.MenuItem;

import com.seldanex.sape.adapter.LoginCursorAdapter;
import com.seldanex.sapientsolutions.R;

/**
 * Users context menu handler: removes the user and refreshes the list
 */
class UserMenuItemListener implements MenuItem.OnMenuItemClickListener{


    final LoginActivity activity;
    final long userId;



    UserMenuItemListener(LoginActivity activity,long userId)
    {
        this.activity = activity;
        this.userId = userId;

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if(activity.accountStore.deleteUser((int) userId))
        {
            activity.userList.setAdapter(new LoginCursorAdapter(activity.getApplication(), R.layout.user_list_view_layout, activity.accountStore.queryUsers(), new String[]{"login"}, new int[]{R.id.userAcount}, LoginCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER));
        }
        // Returning false lets the menu click continue on to the normal menu handling after this
        // listener.
        return false;
    }
}
