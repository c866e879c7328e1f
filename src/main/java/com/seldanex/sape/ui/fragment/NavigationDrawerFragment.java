/*
 * Shows the app's navigation menu as a list inside a drawer and swaps the main screen when a row
 * is tapped. The list is filled in onCreateView from the static menu items, and the drawer layout
 * is looked up from the host activity in onStart. Each click picks a fragment, gives it the
 * clicked id, closes the drawer and replaces the activity's fragment container.
 */
package com.seldanex.sape.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.seldanex.sape.adapter.NavigationAdapter;
import com.seldanex.sape.ui.BalanceFragment;
import com.seldanex.sape.ui.MessagesFragment;
import com.seldanex.sape.ui.SitesFragment;
import com.seldanex.sape.ui.UserFragment;
import com.seldanex.sape.ui.menu.NavigationMenu;
import com.seldanex.sapientsolutions.R;

public class NavigationDrawerFragment extends Fragment implements AdapterView.OnItemClickListener {

    private ListView menuList;
    private DrawerLayout drawerLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_navaigation_drawer, null, false);
        menuList = (ListView) view.findViewById(R.id.fragment_navigation_drawer_menu_list);
        menuList.setAdapter(new NavigationAdapter(getActivity(), NavigationMenu.ITEMS));
        menuList.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The drawer belongs to the activity's layout, not to this fragment's view. onItemClick
        // uses this field, so clicks must come after onStart has run.
        drawerLayout = (DrawerLayout) getActivity().findViewById(R.id.activity_main_drawer_layout);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Fragment fragment;
        // Ids 0 to 3 choose the user, sites, balance and messages screens, and any other id falls
        // back to the user screen.
        switch ((int) id) {
            case 0:
                fragment = new UserFragment();
                break;
            case 1:
                fragment = new SitesFragment();
                break;
            case 2:
                fragment = new BalanceFragment();
                break;
            case 3:
                fragment = new MessagesFragment();
                break;
            default:
                fragment = new UserFragment();
                break;
        }

        Bundle arguments = new Bundle();
        // The target fragment can read the clicked id as a string under "item_id", for example "2"
        // for balance.
        arguments.putString("item_id", String.valueOf(id));
        fragment.setArguments(arguments);

        drawerLayout.closeDrawers();
        // replace removes whatever fragment the container held before adding the new one.
        getFragmentManager().beginTransaction().replace(R.id.activity_main_fragment_container, fragment).commit();
    }
}
