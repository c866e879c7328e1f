/*
 * Lists messages and lets the user narrow them. Text typed in the action bar SearchView filters by
 * text. Tapping a row filters by that row's type, shown in its typeID view, and reveals a back
 * button. The back button clears the type filter and hides itself again.
 */
package com.seldanex.sape.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.melnykov.fab.FloatingActionButton;
import com.seldanex.sape.adapter.MessageListAdapter;
import com.seldanex.sapientsolutions.R;

public class MessagesFragment extends Fragment implements
        SearchView.OnQueryTextListener, View.OnClickListener,
        AdapterView.OnItemClickListener {
    
    private ListView messageList;
    private MessageListAdapter messageAdapter;
    private FloatingActionButton backButton; 

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_item_messages,
                container, false);
        messageList = (ListView) rootView.findViewById(R.id.listViewMess);
        messageAdapter = new MessageListAdapter(getActivity());
        backButton = (FloatingActionButton) rootView.findViewById(R.id.mess_back);
        backButton.setOnClickListener(this);
        // The button starts hidden because no type filter is set when the view is first built.
        backButton.setVisibility(View.INVISIBLE);
        messageList.setAdapter(messageAdapter);
        messageList.setOnItemClickListener(this);
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Runs only because onCreate calls setHasOptionsMenu(true). The search item's action view
        // must be a support SearchView for the cast to succeed.
        inflater.inflate(R.menu.system_messages, menu);
        ((SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.search))).setOnQueryTextListener(this);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
        String title = getActivity().getResources().getString(R.string.app_name) + ": Messages";
        ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(title);
    }

    @Override
    public boolean onQueryTextChange(String text) {
        // The adapter is created in onCreateView, so searches before the view exists are ignored.
        if (messageAdapter != null) {
            messageAdapter.getFilter().filter(text);
        }
        // Returning false leaves the SearchView's own default handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String text) {
        return false;
    }

    @Override
    public void onClick(View v) {
        // The type filter is cleared first, and then the filter is run with empty text so the full
        // list is shown again.
        messageAdapter.setTypeFilter("");
        messageAdapter.getFilter().filter("");
        backButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onItemClick(AdapterView adapter, View view, int pos,
            long id) {
        // The type is read from the tapped row's view, so each row layout must contain a typeID
        // TextView.
        TextView type = (TextView) view.findViewById(R.id.typeID);
        String msgType = type.getText().toString();
        messageAdapter.setTypeFilter(msgType);
        messageAdapter.getFilter().filter("");
        backButton.setVisibility(View.VISIBLE);
    }
    
}
