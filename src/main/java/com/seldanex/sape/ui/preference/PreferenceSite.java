/*
 * Edits one site's settings. The site is picked from the session cache by the index passed in the
 * intent, and each widget is filled from that site in onResume. Every user change updates the
 * cached site object in place and is also queued in pendingChanges under a server field name. The
 * queue is sent only when the activity is destroyed, as one update task carrying the site id and
 * the site. onCreate must bind the widgets and onResume must create the queue before any change
 * callback runs, because the handler uses both directly.
 */
package com.seldanex.sape.ui.preference;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;

import com.seldanex.sape.tasks.SessionHolder;
import com.seldanex.sape.tasks.SiteUpdateTask;
import com.seldanex.sape.model.SiteInfo;
import com.seldanex.sape.helpers.MyEditPreference;
import com.seldanex.sape.helpers.MyListPreference;
import com.seldanex.sape.ui.toast.ToastHelper;
import com.seldanex.sapientsolutions.R;

import java.util.Hashtable;

public class PreferenceSite extends PreferenceActivity implements android.preference.Preference.OnPreferenceChangeListener {

    /**
     * Keys of the preferences in the XML resource. The five flag keys are also used as the field
     * names in the queued changes, while the price keys are mapped to other names inside
     * onPreferenceChange.
     */
    private final String autoKey = "auto";
    private final String hideUrlKey = "flag_hide_url";
    private final String notForSaleKey = "flag_not_for_sale";
    private final String adultWordsKey = "flag_use_adult_words_stop_list";
    private final String unprintableWordsKey = "flag_use_unprintable_words_stop_list";
    private final String priceAutoKey = "priceAuto";
    private final String priceAutoFactorKey = "priceAutoFactor";
    private final String priceAutoRRKey = "priceAutoRR";
    private final String priceAutoPrFactorKey = "priceAutoPrFactor";
    private final String priceAutoPrNewLinkKey = "priceAutoPrNewLink";
    private final String saveKey = "save";

    private int siteIndex;
    private SiteInfo site;
    private CheckBoxPreference autoCheck, hideUrlCheck, notForSaleCheck, adultWordsCheck, unprintableWordsCheck, priceAutoPrNewLinkCheck;
    private MyListPreference priceAutoList, priceAutoRRList;
    private MyEditPreference priceAutoFactorEdit, priceAutoPrFactorEdit;

    /**
     * Maps field name to new value. It is created in onResume and kept across pauses; it is null
     * only if no resume has happened, and then onDestroy sends nothing.
     */
    private Hashtable pendingChanges;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_all_site);

        // fetch the parametrized site
        siteIndex = getIntent().getIntExtra("data", 0);
        // Index 0 is used when no "data" extra was passed; an index at or past the cache size
        // throws ArrayIndexOutOfBoundsException.
        site = (SiteInfo) SessionHolder.getInstance(this).getCache().values().toArray()[siteIndex];

        // fetch each preference
        autoCheck = (CheckBoxPreference)findPreference(autoKey);
        hideUrlCheck = (CheckBoxPreference)findPreference(hideUrlKey);
        notForSaleCheck = (CheckBoxPreference)findPreference(notForSaleKey);
        adultWordsCheck = (CheckBoxPreference)findPreference(adultWordsKey);
        unprintableWordsCheck = (CheckBoxPreference)findPreference(unprintableWordsKey);

        priceAutoList = (MyListPreference)findPreference(priceAutoKey);
        priceAutoRRList = (MyListPreference)findPreference(priceAutoRRKey);

        priceAutoFactorEdit = (MyEditPreference)findPreference(priceAutoFactorKey);

        priceAutoPrFactorEdit = (MyEditPreference)findPreference(priceAutoPrFactorKey);

        priceAutoPrNewLinkCheck = (CheckBoxPreference)findPreference(priceAutoPrNewLinkKey);

        // Every widget reports to this activity, so one onPreferenceChange serves them all by
        // comparing keys.
        autoCheck.setOnPreferenceChangeListener(this);
        hideUrlCheck.setOnPreferenceChangeListener(this);
        notForSaleCheck.setOnPreferenceChangeListener(this);
        adultWordsCheck.setOnPreferenceChangeListener(this);
        unprintableWordsCheck.setOnPreferenceChangeListener(this);
        priceAutoList.setOnPreferenceChangeListener(this);
        priceAutoRRList.setOnPreferenceChangeListener(this);
        priceAutoPrFactorEdit.setOnPreferenceChangeListener(this);
        priceAutoFactorEdit.setOnPreferenceChangeListener(this);
        priceAutoPrNewLinkCheck.setOnPreferenceChangeListener(this);

    }

    @Override
    protected void onDestroy() {
        // send the collected preference changes, if any
        if (pendingChanges != null) {
            // siteId is held as a string on the site and must parse as an int here, or
            // NumberFormatException is thrown during destroy.
            SiteUpdateTask updateTask = new SiteUpdateTask(this, Integer.parseInt(site.siteId), pendingChanges, site);
            updateTask.execute();
        }
        super.onDestroy();
    }


    @Override
    public boolean onPreferenceChange(android.preference.Preference preference, Object newValue) {
        // The keys are checked one after another rather than with else-if, but since they all
        // differ at most one block matches a given change.
        if(preference.getKey().compareTo(autoKey)==0) {
            // Flags are queued as Boolean objects, while the cached site keeps the string "true"
            // or "false", which onResume parses back.
            pendingChanges.put(autoKey, Boolean.parseBoolean(newValue.toString()));
            site.flagAuto = newValue.toString();
        }
        if(preference.getKey().compareTo(hideUrlKey)==0) {
            pendingChanges.put(hideUrlKey, Boolean.parseBoolean(newValue.toString()));
            site.flagHideUrl = newValue.toString();
        }
        if(preference.getKey().compareTo(adultWordsKey)==0) {
            pendingChanges.put(adultWordsKey, Boolean.parseBoolean(newValue.toString()));
            site.flagUseAdultWordsStopList = newValue.toString();
        }
        if(preference.getKey().compareTo(unprintableWordsKey)==0) {
            pendingChanges.put(unprintableWordsKey, Boolean.parseBoolean(newValue.toString()));
            site.flagUseUnprintableWordsStopList = newValue.toString();
        }
        if(preference.getKey().compareTo(notForSaleKey)==0) {
            pendingChanges.put(notForSaleKey, Boolean.parseBoolean(newValue.toString()));
            site.flagNotForSale = newValue.toString();
        }
        if(preference.getKey().compareTo(priceAutoKey)==0) {
            // The price factor box is editable only when the chosen list value is 2: picking "2"
            // enables it and any other value disables it. The list value must be an integer
            // string.
            priceAutoFactorEdit.setEnabled(Integer.parseInt(newValue.toString()) == 2);
            pendingChanges.put("auto_set_prices", newValue.toString());
            site.autoSetPrices = newValue.toString();
        }
        if(preference.getKey().compareTo(priceAutoFactorKey)==0) {
            // The stored factor is the fallback. If the typed text does not parse, the box is
            // reset to it and val keeps the old value, so the range check passes, the equality
            // check fails and nothing is queued.
            double val = Double.parseDouble(site.autoSetPricesFactor);
            try {
                val = Double.parseDouble(newValue.toString());
            }
            catch(Exception ex) {
                priceAutoFactorEdit.setText(site.autoSetPricesFactor);
            }
            // Only factors in (0, 3] are accepted: 1.5 is queued, while 0 or 3.5 resets the box to
            // the stored factor. An equal value is not queued, e.g. typing "1.0" when "1" is
            // stored.
            if((val > 0) && (val <= 3)) {
                if(val != Double.parseDouble(site.autoSetPricesFactor)) {
                    // The price factor is queued as the typed string, whereas the PR factor below
                    // is queued as the parsed double.
                    pendingChanges.put("auto_set_prices_factor", newValue.toString());
                    site.autoSetPricesFactor = newValue.toString();
                }
            }
            else {
                priceAutoFactorEdit.setText(site.autoSetPricesFactor);
            }
        }
        if(preference.getKey().compareTo(priceAutoRRKey)==0) {
            // Same rule as the price list: the PR factor box is editable only when this list's
            // value is 2.
            priceAutoPrFactorEdit.setEnabled(Integer.parseInt(newValue.toString()) == 2);
            pendingChanges.put("pr_change_auto_set_prices", newValue.toString());
            site.prChangeAutoSetPrices = newValue.toString();
        }
        if(preference.getKey().compareTo(priceAutoPrFactorKey)==0) {
            // Same parse, range and equality rules as the price factor, with the stored PR factor
            // as the fallback.
            double val = Double.parseDouble(site.prChangePricesFactor);
            try {
                val = Double.parseDouble(newValue.toString());
            }
            catch(Exception ex) {
                priceAutoPrFactorEdit.setText(site.prChangePricesFactor);
            }
            if((val > 0) && (val <= 3)) {
                if(val != Double.parseDouble(site.prChangePricesFactor)) {
                    pendingChanges.put("pr_change_prices_factor", val);
                    site.prChangePricesFactor = newValue.toString();
                }
            }
            else {
                priceAutoPrFactorEdit.setText(site.prChangePricesFactor);
            }
        }
        if(preference.getKey().compareTo(priceAutoPrNewLinkKey)==0) {
            // The checkbox state is sent as 1 or 0 and stored on the site as "1" or "0", which
            // onResume compares with "1".
            boolean val = Boolean.parseBoolean(newValue.toString());
            int result = val ? 1 : 0;
            pendingChanges.put("pr_change_auto_set_prices_link", result);
            site.prChangeAutoSetPricesLink = String.valueOf(result);
            // Only switching the option on shows the warning toast; switching it off shows
            // nothing.
            if(val){
                (new ToastHelper(getApplicationContext())).showNotice("Возможны санкции со стороны SEO!");
            }
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // prepare the hashtable to contain the pending preference changes, if any; changes queued
        // before a pause stay until onDestroy sends them
        if (pendingChanges == null) pendingChanges = new Hashtable();
        // update each preference with the site current settings
        autoCheck.setChecked(Boolean.parseBoolean(site.flagAuto));
        hideUrlCheck.setChecked(Boolean.parseBoolean(site.flagHideUrl));
        notForSaleCheck.setChecked(Boolean.parseBoolean(site.flagNotForSale));
        adultWordsCheck.setChecked(Boolean.parseBoolean(site.flagUseAdultWordsStopList));
        unprintableWordsCheck.setChecked(Boolean.parseBoolean(site.flagUseUnprintableWordsStopList));
        // Unlike the other flags, this one is stored as "1" or "0" rather than "true" or "false".
        priceAutoPrNewLinkCheck.setChecked("1".equals(site.prChangeAutoSetPricesLink));
        priceAutoFactorEdit.setText(site.autoSetPricesFactor);
        priceAutoPrFactorEdit.setText(site.prChangePricesFactor);
        // The stored price modes are used as list positions, so they must be integer strings
        // within the range of the list entries.
        priceAutoList.setValueIndex(Integer.parseInt(site.autoSetPrices));
        priceAutoRRList.setValueIndex(Integer.parseInt(site.prChangeAutoSetPrices));
        // Enabling is worked out from the list values just set, using the same value-2 rule as
        // onPreferenceChange.
        priceAutoPrFactorEdit.setEnabled(Integer.parseInt(priceAutoRRList.getValue()) == 2);
        priceAutoFactorEdit.setEnabled(Integer.parseInt(priceAutoList.getValue()) == 2);

    }


}
