/*
 * Shows the list of sites in a ListView backed by SitesAdapter and opens SiteActivity for the
 * tapped row. onCreate sets the action bar title before the view is built. onCreateView wires up
 * the list with this fragment as its item click listener, and onItemClick passes the row id on to
 * the next screen.
 */
package com.seldanex.sape.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.seldanex.sape.adapter.SitesAdapter;
import com.seldanex.sape.ui.site.SiteActivity;
import com.seldanex.sapientsolutions.R;

/**
 * A fragment representing a list of Sites.
 */
public class SitesFragment extends Fragment  implements AdapterView.OnItemClickListener{



private ListView sitesList;
    public SitesFragment() {
       }

   @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_item_sites, container, false);

       sitesList = (ListView) rootView
               .findViewById(R.id.listviewSites);
       sitesList.setAdapter(new SitesAdapter(getActivity()));
       sitesList.setOnItemClickListener(this);
        return rootView;
    }






    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         // Requires a host that is an ActionBarActivity with a support action bar, and arguments
         // set on the fragment, since both are dereferenced without checks.
         final String name = getActivity().getResources().getString(R.string.app_name);
         (( ActionBarActivity) getActivity()).getSupportActionBar().setTitle(name + ": Sites");
         if (getArguments().containsKey("item_id")) {

        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

      Intent siteIntent = new Intent(getActivity(), SiteActivity.class);
          // The row id is sent twice: as a long under "sitesData" and cast to int under "id_site",
          // so id 42 gives 42L and 42.
          siteIntent.putExtra("sitesData",id).putExtra("id_site",(int)id);
        startActivity(siteIntent);
    }
}
