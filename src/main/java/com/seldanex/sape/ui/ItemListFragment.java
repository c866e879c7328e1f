package com.seldanex.sape.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.seldanex.sape.ui.menu.CatalogItem;
import com.seldanex.sape.ui.menu.NavigationMenu;

/**
 * A list fragment representing a list of Items. In two-pane mode list items
 * can be given an 'activated' state upon selection, which indicates which
 * item is currently shown in the detail pane.
 * <p>
 * Activities containing this fragment MUST implement the {@link TextListener}
 * interface.
 */
public class ItemListFragment extends ListFragment {

    /**
     * The serialization (saved instance state) Bundle key representing the
     * activated item position.
     */
    private static final String STATE_ACTIVATED_POSITION = "activated_position";

    /**
     * The fragment's current callback object, which is notified of list item
     * clicks.
     */
    private TextListener mCallbacks = DUMMY_CALLBACKS;

    /**
     * The current activated item position.
     */
    private int mActivatedPosition = ListView.INVALID_POSITION;

    /**
     * A callback used only when this fragment is not attached to an activity.
     */
    private static TextListener DUMMY_CALLBACKS = new NullTextListener();

    /**
     * Fails at attach time when the host cannot receive selections. The cast below relies on this
     * check.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Activities containing this fragment must implement its callbacks.
        if (!(activity instanceof TextListener)) {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }

        mCallbacks = (TextListener) activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Restore the previously serialized activated item position.
        if (savedInstanceState != null
                && savedInstanceState.containsKey(STATE_ACTIVATED_POSITION)) {
            // Runs only when onSaveInstanceState stored a position, and it stores one only when it is not
            // INVALID_POSITION.
            setActivatedPosition(savedInstanceState.getInt(STATE_ACTIVATED_POSITION));
        }
    }

    /**
     * The list position indexes NavigationMenu.ITEMS directly. The shown rows and the click lookup
     * must use the same list in the same order, and each element must be a CatalogItem or the cast
     * throws.
     */
    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);

        // Notify the active callbacks interface (the activity, if the
        // fragment is attached to one) that an item has been selected.
        mCallbacks.onText(((CatalogItem) NavigationMenu.ITEMS.get(position)).id);
    }

    /**
     * The adapter shows NavigationMenu.ITEMS, the same list that click handling indexes by
     * position.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fill the list with the navigation menu items.
        setListAdapter(new ArrayAdapter(
                getActivity(),
                android.R.layout.simple_list_item_activated_1,
                android.R.id.text1,
                NavigationMenu.ITEMS));
    }

    /**
     * Turns on activate-on-click mode. When this mode is on, list items will be
     * given the 'activated' state when touched.
     */
    public void setActivateOnItemClick(boolean activateOnItemClick) {
        // When setting CHOICE_MODE_SINGLE, ListView will automatically
        // give items the 'activated' state when touched.
        getListView().setChoiceMode(activateOnItemClick
                ? ListView.CHOICE_MODE_SINGLE
                : ListView.CHOICE_MODE_NONE);
    }

    /**
     * INVALID_POSITION clears the row that was activated before instead of touching row -1.
     */
    private void setActivatedPosition(int position) {
        if (position == ListView.INVALID_POSITION) {
            getListView().setItemChecked(mActivatedPosition, false);
        } else {
            getListView().setItemChecked(position, true);
        }

        // The position is stored even when invalid, so a later save writes nothing.
        mActivatedPosition = position;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mActivatedPosition != ListView.INVALID_POSITION) {
            // Serialize and persist the activated item position.
            outState.putInt(STATE_ACTIVATED_POSITION, mActivatedPosition);
        }
    }

    /**
     * After detaching, clicks go to DUMMY_CALLBACKS instead of the previous activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        // Reset the active callbacks interface to the dummy implementation.
        mCallbacks = DUMMY_CALLBACKS;
    }
}
