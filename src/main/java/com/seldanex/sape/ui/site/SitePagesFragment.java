/*
 * Shows one site's pages in a multi-choice list and narrows them by search text and two seek-bar
 * limits: PR for seek id 0 and level for seek id 1. onCreate picks the site from the session cache
 * and builds a SeekController. The controller's adapter goes into the action bar's list navigation
 * only while this fragment's menu is visible. loadPages fills the list from the session's shared
 * items. A seek start shows the matching title item, progress rewrites its text, and a stop stores
 * the value, schedules hiding that title and reapplies both limits and the last query.
 */
package com.seldanex.sape.ui.site;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.seldanex.sape.adapter.PageListAdapter;
import com.seldanex.sape.adapter.SeekController;
import com.seldanex.sape.adapter.SeekListener;
import com.seldanex.sape.tasks.SessionHolder;
import com.seldanex.sape.model.SiteInfo;
import com.seldanex.sapientsolutions.R;

import java.util.ArrayList;
import java.util.List;

public class SitePagesFragment extends Fragment implements ActionBar.OnNavigationListener, SearchView.OnQueryTextListener, AdapterView.OnItemClickListener, SeekListener {
    private ActionBar actionBar;
    /**
     * Labels from the page_title_control string array, used to build the SeekController adapter
     * for the action bar.
     */
    private ArrayList filterTitles;
    /**
     * Source of the seek callbacks below; this fragment registers itself as its listener in
     * onCreate.
     */
    private SeekController filterManager;
    private PageListAdapter pagesAdapter;
    private List pages;
    private SiteInfo site;
    private ListView listView;
    private ProgressBar progressBar;
    /**
     * Package-visible so that HidePrTitleTask and HideLevelTitleTask can hide them; both are null
     * until onCreateOptionsMenu runs.
     */
    MenuItem prTitleItem;
    MenuItem levelTitleItem;
    private final int choiceNone = 0;
    private final int choiceSingle = 1;
    private final int choiceMultiple = 2;
    private final int choiceAll = 3;
    private final int sortNone = 0;
    private final int sortAscending = 1;
    /**
     * Last search text, kept even before the adapter exists so that onStopSeek can rerun the same
     * text filter.
     */
    private String queryText = "";
    private boolean filterActive = false;
    private boolean autoRefresh = true;
    private int pageSize = 50;
    private int updateCounter = 1;
    /**
     * Last stopped values of the two seek bars; whenever either bar stops, both are applied
     * together.
     */
    private int levelValue = 0;
    private int prValue = 0;

    /**
     * The no-argument Handler posts to the calling thread's looper, which here is the UI thread of
     * the seek callback. Earlier posts are not removed, so a task from an earlier stop can hide
     * the title while a newer seek is still showing it.
     */
    private void hidePrTitleDelayed() {
        Handler handler = new Handler();
        HidePrTitleTask titleTask = new HidePrTitleTask(this);
        handler.postDelayed(titleTask, 10000L);
    }

    /**
     * Same pattern as the PR title, with a five-second delay instead of ten.
     */
    private void hideLevelTitleDelayed() {
        Handler handler = new Handler();
        HideLevelTitleTask levelTitleTask = new HideLevelTitleTask(this);
        handler.postDelayed(levelTitleTask, 5000L);
    }

    /**
     * The index is stored in the fragment arguments under "argument_site_id" so that onCreate can
     * read it back, including after the fragment is recreated.
     */
    public static SitePagesFragment newInstance(int siteIndex) {
        SitePagesFragment sitePagesFrag = new SitePagesFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("argument_site_id", siteIndex);
        sitePagesFrag.setArguments(bundle);
        return sitePagesFrag;
    }

    /**
     * Builds the adapter from the session's shared item list, not from this.pages. It must run
     * after onCreateView, which sets listView and progressBar. The bar is made invisible, so it
     * keeps its space.
     */
    public void loadPages() {
        this.pagesAdapter = new PageListAdapter(getActivity(), SessionHolder.getInstance(getActivity()).getItems(), this.site.url);
        this.listView.setAdapter(this.pagesAdapter);
        this.progressBar.setVisibility(View.INVISIBLE);
    }

    @Override // android.support.v4.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View sitePageView = inflater.inflate(R.layout.fragment_site_pages, container, false);
        this.actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        // List mode is only switched on in setMenuVisibility when visible is true.
        this.actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        // filterManager and filterTitles are already set here, since onCreate runs before
        // onCreateView.
        this.actionBar.setListNavigationCallbacks(this.filterManager.createAdapter(getActivity(), this.filterTitles, "Filters"), this);
        this.progressBar = (ProgressBar) sitePageView.findViewById(R.id.progressBarPages);
        this.listView = (ListView) sitePageView.findViewById(R.id.links_listView);
        this.listView.setOnItemClickListener(this);
        // Several rows can stay checked.
        this.listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        return sitePageView;
    }

    @Override // android.support.v4.app.Fragment
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // This is called only because onCreate calls setHasOptionsMenu(true).
        inflater.inflate(R.menu.actionbar_site_page, menu);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.search_pages));
        // Html.fromHtml wraps the hint in a font tag so that it is drawn in white.
        searchView.setQueryHint(Html.fromHtml("<font color = #ffffff>" + getResources().getString(R.string.hintSearchMess) + "</font>"));
        searchView.setOnQueryTextListener(this);
        this.prTitleItem = menu.findItem(R.id.seek_volume_pr_title);
        this.levelTitleItem = menu.findItem(R.id.seek_volume_lvl_title);
        // Both title items start disabled and hidden; the seek callbacks show them and set their
        // text, so the menu must exist before any seek starts.
        this.prTitleItem.setEnabled(false);
        this.prTitleItem.setVisible(false);
        this.levelTitleItem.setEnabled(false);
        this.levelTitleItem.setVisible(false);
    }

    @Override // com.seldanex.sape.adapter.SeekListener
    public void onStartSeek(SeekBar seekBar, int id) {
        // Seek id 0 belongs to PR and id 1 to level; any other id is ignored.
        switch (id) {
            case 0:
                this.prTitleItem.setVisible(true);
                return;
            case 1:
                this.levelTitleItem.setVisible(true);
                return;
            default:
                return;
        }
    }

    @Override // com.seldanex.sape.adapter.SeekListener
    public void onProgressSeek(SeekBar seekBar, int progress, boolean fromUser, int id) {
        switch (id) {
            case 0:
                // The title is the resource text, then ": ", then the bar's current progress. For
                // example, a progress of 3 gives the PR text followed by ": 3".
                this.prTitleItem.setTitle(getResources().getString(R.string.page_pr) + ": " + seekBar.getProgress());
                return;
            case 1:
                this.levelTitleItem.setTitle(getResources().getString(R.string.page_level) + ": " + seekBar.getProgress());
                return;
            default:
                return;
        }
    }

    @Override // android.support.v4.app.Fragment
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override // com.seldanex.sape.adapter.SeekListener
    public void onStopSeek(SeekBar seekBar, int id) {
        // The controller is given the final progress for any id; only ids 0 and 1 also update the
        // fields below and schedule a hide.
        this.filterManager.setValue(id, seekBar.getProgress());
        switch (id) {
            case 0:
                this.prValue = seekBar.getProgress();
                hidePrTitleDelayed();
                break;
            case 1:
                this.levelValue = seekBar.getProgress();
                hideLevelTitleDelayed();
                break;
        }
        // pagesAdapter is created only in loadPages; before the pages arrive the values are just
        // kept. The level and PR limits are set, then the text filter reruns with the last query.
        if (this.pagesAdapter != null) {
            this.pagesAdapter.setLevelFilter(this.levelValue);
            this.pagesAdapter.setPrFilter(this.prValue);
            this.pagesAdapter.getFilter().filter(this.queryText);
        }
        this.updateCounter = 1;
    }

    @Override // android.support.v4.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment would never receive onCreateOptionsMenu.
        setHasOptionsMenu(true);
        // This requires arguments, so the fragment must be built through newInstance.
        int siteIndex = getArguments().getInt("argument_site_id");
        // The site index is used as a position in the cache's values in iteration order, not as a map
        // key. It must be below the cache size.
        this.site = (SiteInfo) SessionHolder.getInstance(getActivity()).getCache().values().toArray()[siteIndex];
        this.pages = new ArrayList();
        this.filterTitles = new ArrayList();
        String[] pageTitles = getResources().getStringArray(R.array.page_title_control);
        for (String item : pageTitles) {
            this.filterTitles.add(item);
        }
        // Created here, before onCreateView and setMenuVisibility build adapters from it.
        this.filterManager = new SeekController();
        this.filterManager.setSeekListener(this);
    }

    @Override // android.support.v4.app.Fragment
    public void onActivityCreated(Bundle savedInstanceState) {
        // The instance is retained across activity recreation, so site, seek values and query
        // survive, and onCreate and onDestroy are skipped for that change.
        setRetainInstance(true);
        super.onActivityCreated(savedInstanceState);
    }

    @Override // android.support.v4.app.Fragment
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        // setMenuVisibility can be called before onCreateView has set actionBar; in that case it
        // does nothing.
        if (this.actionBar != null) {
            if (visible) {
                Log.i("FragmentPages", "FragmentPages Visible");
                // A new adapter is built on each show. On hide, the callbacks are cleared with a
                // null adapter and the bar returns to standard mode.
                this.actionBar.setListNavigationCallbacks(this.filterManager.createAdapter(getActivity(), this.filterTitles, "Filters"), this);
                this.actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
                return;
            }
            Log.i("FragmentPages", "FragmentPages InVisible");
            this.actionBar.setListNavigationCallbacks(null, this);
            this.actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        }
    }

    public void setFilterActive(boolean active) {
        this.filterActive = active;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.i(null, String.valueOf(id));
    }

    @Override // android.support.v7.app.ActionBar.OnNavigationListener
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        // Returning false reports the selection as not handled.
        Log.i(null, "onNavigationItemSelected = " + itemId);
        return false;
    }

    @Override // android.support.v7.widget.SearchView.OnQueryTextListener
    public boolean onQueryTextChange(String newText) {
        this.queryText = newText;
        if (this.pagesAdapter != null) {
            if (newText.length() <= 0) {
                this.pagesAdapter.getFilter().filter("");
                setFilterActive(false);
            } else {
                this.pagesAdapter.getFilter().filter(newText);
                setFilterActive(true);
            }
            // Returning false lets the SearchView carry out its default behaviour for text
            // changes.
            return false;
        }
        return false;
    }

    @Override // android.support.v7.widget.SearchView.OnQueryTextListener
    public boolean onQueryTextSubmit(String submitString) {
        // Returning false lets the SearchView carry out its default submit action.
        return false;
    }

    @Override // android.support.v4.app.Fragment
    public void onDestroy() {
        // The session's shared item list, which loadPages reads, is cleared when the fragment is
        // really destroyed.
        SessionHolder.getInstance(getActivity()).setItems(null);
        super.onDestroy();
    }
}
