/*
 * Lists a site's links from the session's sorted data and lets the user select links, then accept
 * or delete them through background tasks after a confirmation dialog. Tapping a row toggles that
 * LinkOrder's selection, and updateButtons then shows the floating add and delete buttons based on
 * the adapter's waiting and active id lists. A button opens MessageCaseDialog for a result, using
 * the mode as the request code. onActivityResult starts AcceptLinksTask or DeleteLinksTask, and
 * onResult, called back through TaskListener, updates the adapter and shows toasts. The action-bar
 * list sets a status filter and the SearchView sets a text query; both go through the adapter's
 * filter, and the last query is reused when the status changes. Until loadLinksAdapter runs,
 * linksAdapter is null, and navigation and search do nothing.
 */
package com.seldanex.sape.ui.site;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnykov.fab.FloatingActionButton;
import com.seldanex.sapientsolutions.R;
import com.seldanex.sape.adapter.ActionSpinnerAdapter;
import com.seldanex.sape.adapter.LinksAdapter;
import com.seldanex.sape.adapter.ActionSpinnerItem;
import com.seldanex.sape.tasks.AcceptLinksTask;
import com.seldanex.sape.tasks.DeleteLinksTask;
import com.seldanex.sape.tasks.SessionHolder;
import com.seldanex.sape.tasks.TaskListener;
import com.seldanex.sape.model.LinkOrder;
import com.seldanex.sape.model.SiteInfo;
import com.seldanex.sape.enums.ErrorKind;
import com.seldanex.sape.enums.ResultKind;
import com.seldanex.sape.ui.MessageCaseDialog;
import com.seldanex.sape.ui.toast.ToastHelper;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class SiteLinksFragment extends Fragment implements ActionBar.OnNavigationListener, SearchView.OnQueryTextListener, View.OnClickListener, AdapterView.OnItemClickListener, TaskListener {

	private SiteInfo site;
	private TreeMap selectedLinks;
	private LinksAdapter linksAdapter;
	private ListView linksList;
	private ProgressBar progressBar;
	private ArrayList navigationItems;
	private ActionBar actionBar;
	private ActionSpinnerAdapter navigationAdapter;
	private FloatingActionButton addButton, deleteButton;
	/**
	 * Kept after launch so onResult can read the task's counts.
	 */
	private AcceptLinksTask addResult;
	private DeleteLinksTask deleteResult;
	/**
	 * Request codes for the confirmation dialog; onActivityResult switches on them. modeNone is
	 * never used to launch the dialog.
	 */
	private final int modeNone = 0;
	private final int modeAccept = 1;
	private final int modeDelete = 2;
	/**
	 * Static, so its value is shared by every instance; onCreate sets it to true.
	 */
	private static boolean linksLoaded;
	private boolean showAll = true;
	private boolean showUnsure = false;
	/**
	 * Null until the first navigation pick; "" means no status filter.
	 */
	private String navFilterState = null;
	/**
	 * Last search text, reapplied whenever the status filter changes.
	 */
	private String searchQuery = "";

	
	/**
	 * Обновляет состояние кнопок в зависимости от данных,
	 * введённых пользователем
	 * 
	 * 1) кнопки скрыты, если нет данных в таблице или если ничего не
	 * выбрано
	 * 2) кнопка добавления показана, в случае, если выбрана ссылка для
	 * добавления
	 * 3) кнопка удаления показана, в случае, если выбрана ссылка для
	 * удаления
	 * 4) показаны все кнопки, в случае, если выбраны ссылки, которые
	 * требуют добавления и удаления
	 */
	private void updateButtons(){
		// Each check uses the non-short-circuit &, so both sizes are read every time. The four
		// branches cover every combination, so exactly one runs. Example: 2 waiting and 0 active
		// shows only the add button.
		if (linksAdapter.getWaitWmIds().size() > 0 & linksAdapter.getActiveIds().size() == 0) {
			addButton.setVisibility(View.VISIBLE);
			deleteButton.setVisibility(View.GONE);
		}else if (linksAdapter.getWaitWmIds().size() == 0 & linksAdapter.getActiveIds().size() > 0) {
			addButton.setVisibility(View.GONE);
			deleteButton.setVisibility(View.VISIBLE);
		}else if (linksAdapter.getWaitWmIds().size() > 0 & linksAdapter.getActiveIds().size() > 0) {
			addButton.setVisibility(View.VISIBLE);
			deleteButton.setVisibility(View.VISIBLE);
		}else if (linksAdapter.getWaitWmIds().size() == 0 & linksAdapter.getActiveIds().size() == 0) {
			hideButtons();
		}
	}
	
	private void hideButtons(){
		addButton.setVisibility(View.GONE);
		deleteButton.setVisibility(View.GONE);
	}
	
	public static SiteLinksFragment newInstance(int siteIndex) {
		SiteLinksFragment f = new SiteLinksFragment();
		Bundle args = new Bundle();
		args.putInt("argument_site_id", siteIndex);
		f.setArguments(args);
		return f;
	}

	public static void setLinksLoaded(boolean linksLoaded) {
		SiteLinksFragment.linksLoaded = linksLoaded;
	}
	
	/**
	 * Needs onCreateView to have run, since it uses linksList and progressBar. Each call builds a
	 * new adapter from the session's sorted data, which drops any earlier selection.
	 */
	public void loadLinksAdapter(){
		linksAdapter = new LinksAdapter(getActivity(), SessionHolder.getInstance(getActivity()).getSortedData());
		linksList.setAdapter(linksAdapter);
		progressBar.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.fragment_site_links, container, false);
		// Starts in standard mode; setMenuVisibility switches to list navigation once the menu
		// becomes visible.
		actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		// navigationItems was built in onCreate, which runs before this method.
		navigationAdapter = new ActionSpinnerAdapter(navigationItems, getActivity());
		actionBar.setListNavigationCallbacks(navigationAdapter, this);
		progressBar = (ProgressBar) mainView.findViewById(R.id.progressBarLinks);
		linksList = (ListView) mainView.findViewById(R.id.links_listView);
		linksList.setOnItemClickListener(this);
		linksList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		addButton = (FloatingActionButton) mainView.findViewById(R.id.add_button);
		deleteButton = (FloatingActionButton) mainView.findViewById(R.id.delete_button);
		addButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		// Both buttons stay hidden until updateButtons sees a selection.
		addButton.setVisibility(View.GONE);
		deleteButton.setVisibility(View.GONE);
		return mainView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// A cancelled dialog starts no task and keeps the selection.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				// Accepting sends only the waiting ids.
				case modeAccept: if (linksAdapter.getWaitWmIds().size() > 0){
								    addResult = new AcceptLinksTask(getActivity(),this,linksAdapter.getWaitWmIds());
								    // The tasks take no varargs input; their ids are passed
								    // through the constructor.
								    addResult.execute(new ArrayList[0]);
								 }
								 break;
				 // The bitwise OR of two non-negative sizes is positive when either one is, for
				 // example 0 | 3 = 3. Deleting sends the active ids followed by the waiting ids.
				 case modeDelete: if ((linksAdapter.getActiveIds().size() | linksAdapter.getWaitWmIds().size()) > 0){
									 ArrayList linksIds = new ArrayList();
									 linksIds.addAll(linksAdapter.getActiveIds());
									 linksIds.addAll(linksAdapter.getWaitWmIds());
									 deleteResult = new DeleteLinksTask(getActivity(),this,linksIds);
									 deleteResult.execute(new ArrayList[0]);
								  }
								  break;
			}
		}
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.actionbar_site_links, menu);
		SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.search));
		// The HTML font tag turns the hint text white.
		searchView.setQueryHint(Html.fromHtml("<font color = #ffffff>" + getResources().getString(R.string.hintSearchMess) + "</font>"));
		searchView.setOnQueryTextListener(this);
	}

	@Override
	public void onError(ErrorKind error, String objectName) {
	}

	@Override
	public void onResult(ResultKind result) {
		switch (result){
			case RESULT_ACCEPT_LINKS:	{
													 // Both counts must be non-null. After success,
													 // removeWaitWm drops the accepted rows and
													 // updateButtons recomputes the buttons; the OK and
													 // WAIT counts each get their own notice.
													 if (addResult.getOkCount() != null & addResult.getWaitCount() != null ){
														 linksAdapter.removeWaitWm();
														 updateButtons();
														 new ToastHelper(getActivity()).showNotice(getActivity().getResources().getString(R.string.link_message_add) + addResult.getOkCount() + getActivity().getResources().getString(R.string.link_message_add_to_state_OK));
														 new ToastHelper(getActivity()).showNotice(getActivity().getResources().getString(R.string.link_message_add) + addResult.getWaitCount() + getActivity().getResources().getString(R.string.link_message_add_to_state_WAIT));
													 }else{
														 new ToastHelper(getActivity()).showError(getActivity().getResources().getString(R.string.accept_error));
													 }
												 }
												 break;
			case RESULT_DELETE_LINKS:	{
													 // A zero deleted count shows the same accept_error
													 // message as a failed accept.
													 if (deleteResult.getDeletedCount() > 0){
														 linksAdapter.removeDone();
														 updateButtons();
														 new ToastHelper(getActivity()).showNotice(getActivity().getResources().getString(R.string.link_message_del) + deleteResult.getDeletedCount() + getActivity().getResources().getString(R.string.link_message_link));
													 }else{
														new ToastHelper(getActivity()).showError(getActivity().getResources().getString(R.string.accept_error));
													 }
												 }
												 break;
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		setLinksLoaded(true);
		int siteIndex = getArguments().getInt("argument_site_id");
		// Same position lookup in the session cache as SiteInfoFragment.
		site = (SiteInfo) (SessionHolder.getInstance(getActivity()).getCache().values().toArray())[siteIndex];
		selectedLinks = new TreeMap<Integer,LinkOrder>();
		navigationItems = new ArrayList();
		String[] titles = getResources().getStringArray(R.array.links_bar_title);
		String[] infos = getResources().getStringArray(R.array.links_bar_info);
		int count = 0;
		// infos is indexed in step with titles, so links_bar_info needs at least as many entries
		// as links_bar_title.
		for (String title : titles) {
			navigationItems.add(new ActionSpinnerItem(title, infos[count]));
			count++;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		setRetainInstance(true);
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		if (actionBar != null) {
			if (menuVisible) {
				actionBar.setListNavigationCallbacks(navigationAdapter, this);
				actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
			} else {
				actionBar.setListNavigationCallbacks(null, this);
				actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			}
		}
	}
	
	public void setShowAll(boolean data) {
		showAll = data;
	}

	public void setShowUnsure(boolean data) {
		showUnsure = data;
	}
	
	@Override
	public void onClick(View v) {	
		int mode = modeNone;
		switch(v.getId()){
    		case R.id.delete_button: 
    			mode = modeDelete;
    			// The delete count covers both lists. The dialog text lists the active ids, then
    			// the waiting ids.
    			int deleteLinks = linksAdapter.getWaitWmIds().size() + linksAdapter.getActiveIds().size();
				String deleteMessage = getActivity().getResources().getString(R.string.link_message_delete) + deleteLinks + getActivity().getResources().getString(R.string.link_message_link_n) + linksAdapter.getActiveIds().toString() + linksAdapter.getWaitWmIds().toString();
				if (deleteLinks > 0){
					startActivityForResult(new Intent(getActivity(), MessageCaseDialog.class).putExtra("data",deleteMessage), mode);
				}else{
					new ToastHelper(getActivity()).showError(getActivity().getResources().getString(R.string.link_message_no_select_link));
				}
				// Runs whether or not a dialog opened; a later row tap or a successful task result
				// shows the buttons again through updateButtons.
				hideButtons();
				break;
    		case R.id.add_button:   mode = modeAccept;
    								int addLinks = linksAdapter.getWaitWmIds().size();
								    String acceptMessage = getActivity().getResources().getString(R.string.link_message_accept) + addLinks +  getActivity().getResources().getString(R.string.link_message_link_n) + linksAdapter.getWaitWmIds().toString();
								    if (addLinks > 0){
								    	startActivityForResult(new Intent(getActivity(), MessageCaseDialog.class).putExtra("data",acceptMessage), mode);
								    } else {
								    	new ToastHelper(getActivity()).showError(getActivity().getResources().getString(R.string.link_message_no_select_link));
								    }
								    hideButtons();
								    break;
    	}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Finds the entry whose id equals the tapped row's linkid text, flips its selection,
		// writes the map back to the adapter and stops at the first match.
		TextView linkIdText = (TextView) view.findViewById(R.id.linkid);
		TreeMap<Integer,LinkOrder> links = linksAdapter.getLinks();
		for(Map.Entry<Integer, LinkOrder> entry: links.entrySet()){
			if (entry.getValue().id.equals(linkIdText.getText())) {	
				if (entry.getValue().getSelected()){
					entry.getValue().setSelected(false);
				}else{
					entry.getValue().setSelected(true);
				}
			linksAdapter.setLinks(links);
			break;
			}
		}
		updateButtons();
	}
	
	@Override
	public boolean onNavigationItemSelected(int position, long id) {
		// Ignored until loadLinksAdapter has created the adapter.
		if (linksAdapter != null) {
			switch(position){
				// Positions 0 to 5 map to status filters; any other position keeps the previous
				// filter.
				case 0 :	navFilterState = "";
							break;
				case 1 :	navFilterState = "OK";
							break;
				case 2 :	navFilterState = "ERROR";
							break;
				case 3 :	navFilterState = "SLEEP";
							break;
				case 4 :	navFilterState = "WAIT_WM";
							break;
				case 5 :	navFilterState = "WAIT_SEO";
							break;
			}
			
			if (navFilterState != null) {
				linksAdapter.setCategoryFilter(navFilterState);
				// Reapplies the current search text so the search still holds under the new
				// status.
				linksAdapter.getFilter().filter(searchQuery);
			}
		}
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		searchQuery = newText;
		if (linksAdapter != null) {
			// Non-empty text filters the list; empty text clears the text filter.
			if (newText.length() > 0) {
				linksAdapter.getFilter().filter(newText);
				this.setShowAll(false);
				this.setShowUnsure(true);
			} else {
				linksAdapter.getFilter().filter("");
				this.setShowAll(true);
				this.setShowUnsure(false);
			}
		}
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		return false;
	}


	@Override
	public void onDestroy(){
		// Clears the session's sorted data, so a later loadLinksAdapter depends on the session
		// data being set again.
		SessionHolder.getInstance(getActivity()).setSortedData(null);
		super.onDestroy();
	}

}
