/*
 * Displays the stored fields of one cached site in a fixed set of text views and offers two menu
 * items that open preference screens for it. onCreate reads the position argument, takes the
 * SiteInfo from the session cache and builds the map from status codes to labels. onCreateView
 * then binds every text view and calls populateViews, so both the site and that map must exist
 * before the view is built. Because the instance is retained, onCreate is not repeated on
 * configuration changes and the same site object is reused. Both menu actions pass the same
 * position on to the preference activities.
 */
package com.seldanex.sape.ui.site;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldanex.sapientsolutions.R;
import com.seldanex.sape.tasks.SessionHolder;
import com.seldanex.sape.model.NamedItem;
import com.seldanex.sape.model.SiteInfo;
import com.seldanex.sape.helpers.DateUtils;
import com.seldanex.sape.ui.toast.ToastHelper;
import com.seldanex.sape.ui.preference.PreferenceSite;
import com.seldanex.sape.ui.preference.PreferenceSiteNotification;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows the details of one site, chosen by its position among the session's cached sites rather than by
 * its own site id.
 */
public class SiteInfoFragment extends Fragment {

	/**
	 * Set once in onCreate; populateViews does nothing while it is null.
	 */
	private SiteInfo site;
	/**
	 * Passed on unchanged as the "data" extra to both preference activities.
	 */
	private int siteIndex;
	/**
	 * Server status code to localized label, filled in onCreate with eight codes.
	 */
	private Map stateNames;
	private TextView idText, cyText, prText, categoryText, statusText, createdText, 
	 domainLevelText, amountTodayText, amountYesterdayText, amountTotalText,inYacaText,
	 inDmozText, dividerText, nofYandexText, nofGoogleText, commentText, daysToRecheckText,
	 flagHideUrlText, flagWordStopText, flagAdultStopText, flagNotSaleText, autoFlagText,
	 mmp1Text, mmp2Text, mmp3Text, amountStateText, blockedInYandexText, dayLabel;

	/**
	 * Looks up site.categoryId in the session's category map and returns the stored item's name.
	 */
	private String getCategoryName() {
		Map categories = SessionHolder.getInstance(getActivity().getApplicationContext()).getCategories();
		return ((NamedItem) categories.get(site.categoryId)).name;
	}
	
	/**
	 * Writes today's amount minus yesterday's, with at most two fraction digits, into
	 * amountStateText. If either value fails to parse, both become 0, so the difference is 0 and
	 * the view keeps its layout text. Example: today "12.5", yesterday "10" gives "+2.5"; today
	 * "3", yesterday "4.257" gives "-1.26". Only positive results get an explicit "+", since the
	 * formatter already prints the minus sign.
	 */
	private void showAmountDifference(){
		double amountYesterday, amountToday, amountDifference;
		NumberFormat formatter = NumberFormat.getInstance();
		formatter.setMaximumFractionDigits(2);
		try {
			amountToday = Double.parseDouble(site.amountToday);
			amountYesterday = Double.parseDouble(site.amountYesterday);
		} catch (Exception e) {
			amountYesterday = 0;
			amountToday = 0;
		}
		
		amountDifference = amountToday - amountYesterday;
		if (amountDifference != 0) {
			if (amountDifference > 0){
				amountStateText.setText("+" + formatter.format(amountDifference));
			}
			if (amountDifference < 0){
				amountStateText.setText(formatter.format(amountDifference));
			}
		}
	}
	
	/**
	 * The default comment string is used only when the comment text is empty.
	 */
	private void showComment(){
		if (String.valueOf(site.commentAdmin).length() > 0) {
			commentText.setText(String.valueOf(site.commentAdmin));
		} else {
			commentText.setText(getResources().getString(R.string.comment_default));
		}
	}
	
	/**
	 * -1 marks a value that did not parse. Any other number picks the label by count: 1 uses
	 * day_update, 2 to 4 use days_update, and everything else, including 0 and 21, uses
	 * dayss_update. A parse failure shows the error string and leaves dayLabel as it was.
	 */
	private void showDaysToRecheck(){
		int daysToRecheck = -1;
		try {
			daysToRecheck = Integer.parseInt(site.daysToRecheck);
		} catch (Exception e) {
		}
		if (daysToRecheck != -1) {
			switch (daysToRecheck) {
				case 1:		dayLabel.setText(getResources().getString(R.string.day_update));
							break;
				case 2:	
				case 3:	
				case 4:		dayLabel.setText(getResources().getString(R.string.days_update)); 
							break;
				default:	dayLabel.setText(getResources().getString(R.string.dayss_update));
							break;
			}
			daysToRecheckText.setText(String.valueOf(daysToRecheck));
		} else {
			daysToRecheckText.setText(getResources().getString(R.string.error));
		}
	}
	
	/**
	 * The raw "true"/"false" strings are written first, and localizeBooleans runs last to replace
	 * them. Reordering these steps would leave untranslated values on screen.
	 */
	private void populateViews() {
		if (site != null) {
			// Views whose text comes from boolean fields and gets localized at the end.
			TextView[] inLists = { inYacaText, inDmozText };
			TextView[] blockedLists = { blockedInYandexText };
			TextView[] flagLists = { flagHideUrlText, flagWordStopText, flagAdultStopText, flagNotSaleText, autoFlagText }; 
			showAmountDifference();
			cyText.setText(site.cyValue);
			prText.setText(site.pr);
			categoryText.setText(getCategoryName());
			idText.setText(site.siteId);
			statusText.setText(translateState(site.status));
			createdText.setText(DateUtils.formatDateString(site.dateCreated));
			amountTodayText.setText(site.amountToday);
			amountYesterdayText.setText(site.amountYesterday);
			amountTotalText.setText(site.amountTotal);
			nofYandexText.setText(site.nofYandex);
			nofGoogleText.setText(site.nofGoogle);
			inYacaText.setText(site.inYaca);
			inDmozText.setText(site.inDmoz);
			domainLevelText.setText(site.domainLevel);
			blockedInYandexText.setText(site.flagBlockedInYandex);
			mmp1Text.setText(site.mpp1);
			mmp2Text.setText(site.mpp2);
			mmp3Text.setText(site.mpp3);
			dividerText.setText(site.linksDelimiter);
			flagHideUrlText.setText(site.flagHideUrl);
			flagWordStopText.setText(site.flagUseUnprintableWordsStopList);
			flagAdultStopText.setText(site.flagUseAdultWordsStopList);
			flagNotSaleText.setText(site.flagNotForSale);
			autoFlagText.setText(site.flagAuto);
			showComment();
			showDaysToRecheck();
			localizeBooleans(inLists);
			localizeBooleans(blockedLists);
			localizeBooleans(flagLists);
		}
	}
	
	/**
	 * Stores the position under the key that onCreate reads back.
	 */
	public static SiteInfoFragment newInstance(int siteIndex) {
		SiteInfoFragment f = new SiteInfoFragment();
		Bundle args = new Bundle();

		args.putInt("argument_site_id", siteIndex);

		f.setArguments(args);

		return f;
	}
	
	/**
	 * Returns null for any status other than the eight codes put in onCreate.
	 */
	private String translateState(String state){
		return (String) stateNames.get(state);
	}

	/**
	 * Локализация положительных и отрицательных результатов
	 * @param list - средство отображения результата
	 */
	private void localizeBooleans(TextView[] list) {
		// Only the exact lowercase texts "true" and "false" are replaced; any other text, such as
		// "1" or "TRUE", is left as it is.
		for (int i = 0; i < list.length; i++) {
			if (list[i].getText().toString().equals("true"))
				list[i].setText(getResources().getString(R.string.yes));
			if (list[i].getText().toString().equals("false"))
				list[i].setText(getResources().getString(R.string.no));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager attaches the returned view itself.
		View mainView = inflater.inflate(R.layout.fragment_site_info,
				container, false);
		idText = (TextView) mainView.findViewById(R.id.res_id);
		cyText = (TextView) mainView.findViewById(R.id.res_cy);
		prText = (TextView) mainView.findViewById(R.id.res_pr);
		categoryText = (TextView) mainView.findViewById(R.id.res_catId);
		createdText = (TextView) mainView.findViewById(R.id.res_dataCreate);
		amountTodayText = (TextView) mainView.findViewById(R.id.res_ammountToday);
		amountYesterdayText = (TextView) mainView.findViewById(R.id.res_ammountYesterday);
		amountTotalText = (TextView) mainView.findViewById(R.id.res_ammountTotal);
		amountStateText = (TextView) mainView.findViewById(R.id.ammountState);
		statusText = (TextView) mainView.findViewById(R.id.res_status);
		nofYandexText = (TextView) mainView.findViewById(R.id.res_nofYandex);
		nofGoogleText = (TextView) mainView.findViewById(R.id.res_nofGoogle);
		inYacaText = (TextView) mainView.findViewById(R.id.res_inYACA);
		inDmozText = (TextView) mainView.findViewById(R.id.res_inDMOZ);
		blockedInYandexText = (TextView) mainView.findViewById(R.id.res_blockedInYandex);
		domainLevelText = (TextView) mainView.findViewById(R.id.res_domenLevel);
		mmp1Text = (TextView) mainView.findViewById(R.id.res_mmp1);
		mmp2Text = (TextView) mainView.findViewById(R.id.res_mmp2);
		mmp3Text = (TextView) mainView.findViewById(R.id.res_mmp3);
		dividerText = (TextView) mainView.findViewById(R.id.res_divider);
		flagHideUrlText = (TextView) mainView.findViewById(R.id.res_flagHideUrlSite);
		flagWordStopText = (TextView) mainView.findViewById(R.id.res_flagWordStopSite);
		flagAdultStopText = (TextView) mainView.findViewById(R.id.res_flagAdultStopSite);
		flagNotSaleText = (TextView) mainView.findViewById(R.id.res_flagNotSaleSite);
		autoFlagText = (TextView) mainView.findViewById(R.id.res_autoFlagSite);
		commentText = (TextView) mainView.findViewById(R.id.res_comment);
		daysToRecheckText = (TextView) mainView.findViewById(R.id.res_dayToRecheck);
		dayLabel = (TextView) mainView.findViewById(R.id.res_day);
		
		// Must come after every findViewById, because it writes to all the view fields.
		populateViews();

		return mainView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Called only because onCreate enables the options menu.
		inflater.inflate(R.menu.actionbar_site_info, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Menu items this fragment does not handle return false so the host can handle them.
		boolean r = true;
		switch (item.getItemId()) {

		case R.id.action_settings:
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

			// Opening the notification screen requires the app-wide "notification" preference,
			// which counts as off when it is unset.
			if (prefs.getBoolean("notification", false)) {
				Intent prefServer = new Intent(getActivity(), PreferenceSiteNotification.class);
				// siteIndex here is the list position from the arguments, not site.siteId.
				prefServer.putExtra("data", siteIndex);
				startActivity(prefServer);
			} else {
				new ToastHelper(getActivity()).showError("Включите уведомления в настройках приложения!");
			}
			break;
		case R.id.site_message:
			// Opened without checking the notification preference.
			Intent prefServer = new Intent(getActivity(), PreferenceSite.class);
			prefServer.putExtra("data", siteIndex);
			startActivity(prefServer);
			break;

		default:
		r = false;
		}
	return r;
	}

	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
		siteIndex = getArguments().getInt("argument_site_id");
		// The argument is a position in the iteration order of the session cache map, not a site
		// id, so it must be between 0 and size minus 1 and the map order must match the list that
		// produced it.
		site = (SiteInfo) SessionHolder.getInstance(getActivity()).getCache().values()
				.toArray()[siteIndex];
		setHasOptionsMenu(true);
		// Keeps site, siteIndex and stateNames across configuration changes without re-running
		// onCreate.
		setRetainInstance(true);
		stateNames = new HashMap();
		stateNames.put("NEW", getResources().getString(R.string.state_new));
		stateNames.put("IND", getResources().getString(R.string.state_ind));
		stateNames.put("OK", getResources().getString(R.string.state_ok));
		stateNames.put("IND_NOW", getResources().getString(R.string.state_ind_now));
		stateNames.put("FAIL", getResources().getString(R.string.state_fail));
		stateNames.put("IND_WAIT", getResources().getString(R.string.state_ind_wait));
		stateNames.put("REIND_NOW", getResources().getString(R.string.state_reind_now));
		stateNames.put("REIND_WAIT", getResources().getString(R.string.state_reind_wait));
	}

	@Override
	public void onActivityCreated(Bundle b) {
		super.onActivityCreated(b);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

}
