/*
 * Shows the account balance as an expandable list. The list's adapter is filled from the money
 * statistics held in SessionHolder, and the activity's action bar title is set when the fragment
 * is created.
 */
package com.seldanex.sape.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.seldanex.sape.adapter.BalanceExpandableAdapter;
import com.seldanex.sape.tasks.SessionHolder;
import com.seldanex.sapientsolutions.R;

public class BalanceFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView;
        rootView = inflater.inflate(R.layout.fragment_item_balance, container,
                false);
        ExpandableListView expandableListView = (ExpandableListView) rootView
                .findViewById(R.id.res_balance_expandlist);
        // The data is read once, when the view is built, so statistics that SessionHolder gets
        // later appear only after the view is created again.
        expandableListView.setAdapter(new BalanceExpandableAdapter(
                getActivity(), SessionHolder.
                    getInstance(getActivity()).getMoneyStats()));
        return rootView;

    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast assumes the host activity is an ActionBarActivity, and it runs in onCreate, so
        // the activity must already be attached.
        String title = getActivity().getResources().getString(R.string.app_name) + ": Balance";
        ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(title);
    }
    
}
