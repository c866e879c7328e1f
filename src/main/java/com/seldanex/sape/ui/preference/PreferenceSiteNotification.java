/*
 * Lets the user switch five per-site notification flags that are kept only on the device. Each
 * checkbox is read and written through SharedPreferencesHelper under a key made of the session
 * login, the site url and the checkbox key, so the same site under two logins keeps separate
 * flags. onCreate picks the site by its cache index, builds that prefix, registers this activity
 * as the listener and fills the checkboxes. onPreferenceChange writes each new value at once.
 */
package com.seldanex.sape.ui.preference;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;

import com.seldanex.sape.tasks.SessionHolder;
import com.seldanex.sape.model.SiteInfo;
import com.seldanex.sapientsolutions.R;

public class PreferenceSiteNotification extends PreferenceActivity implements android.preference.Preference.OnPreferenceChangeListener {

    private CheckBoxPreference siteYandexTicPref;
    private CheckBoxPreference googlePrPref;
    private CheckBoxPreference reIndexPref;
    private CheckBoxPreference messModeratorPref;
    private CheckBoxPreference balanceArticleBuyMoneyPref;

    private int siteIndex;
    /**
     * Holds the site url, not its id, and forms part of every stored flag key.
     */
    private String siteCode;
    private String sitePrefix;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_site);

        // fetch the parametrized site
        siteIndex = getIntent().getIntExtra("data", 0);
        // Index 0 is used when no "data" extra was passed.
        SiteInfo site =  (SiteInfo)SessionHolder.getInstance(this).getCache().values().toArray()[siteIndex];

        siteCode = site.url;

        // fetch each checkbox
        siteYandexTicPref = (CheckBoxPreference)findPreference("chSiteYandexTic");
        googlePrPref = (CheckBoxPreference)findPreference("chGooglePr");
        reIndexPref = (CheckBoxPreference)findPreference("chReIndex");
        messModeratorPref = (CheckBoxPreference)findPreference("chMessModerator");
        balanceArticleBuyMoneyPref = (CheckBoxPreference)findPreference("chBalanceArticleBuyMoney");


        // Login of the current session. The stored key joins login, url and checkbox key with no
        // separator, e.g. login "a", url "site" and chGooglePr give "asitechGooglePr".
        sitePrefix =  SessionHolder.getInstance(this).getInfo().login;

        // register all the checkboxes to the change listener
        siteYandexTicPref.setOnPreferenceChangeListener(this);
        googlePrPref.setOnPreferenceChangeListener(this);
        reIndexPref.setOnPreferenceChangeListener(this);
        messModeratorPref.setOnPreferenceChangeListener(this);
        balanceArticleBuyMoneyPref.setOnPreferenceChangeListener(this);

        // update each checkbox with the stored flags

        siteYandexTicPref.setChecked(SharedPreferencesHelper.readFlag(this, sitePrefix + siteCode + "chSiteYandexTic"));
        googlePrPref.setChecked(SharedPreferencesHelper.readFlag(this, sitePrefix + siteCode + "chGooglePr"));
        reIndexPref.setChecked(SharedPreferencesHelper.readFlag(this, sitePrefix + siteCode + "chReIndex"));
        messModeratorPref.setChecked(SharedPreferencesHelper.readFlag(this, sitePrefix + siteCode + "chMessModerator"));
        balanceArticleBuyMoneyPref.setChecked(SharedPreferencesHelper.readFlag(this, sitePrefix + siteCode + "chBalanceArticleBuyMoney"));

    }

    @Override
    public boolean onPreferenceChange(android.preference.Preference preference, Object newValue) {
        // Each block ends the stored key with its own checkbox key, and at most one block matches
        // a change.
        if(preference.getKey().compareTo("chSiteYandexTic")==0) {
            SharedPreferencesHelper.writeFlag (this, sitePrefix+siteCode+"chSiteYandexTic", Boolean.parseBoolean(newValue.toString()));
        }

        if(preference.getKey().compareTo("chGooglePr")==0) {
            SharedPreferencesHelper.writeFlag (this, sitePrefix+siteCode+"chGooglePr", Boolean.parseBoolean(newValue.toString()));
        }
        if(preference.getKey().compareTo("chReIndex")==0) {
            SharedPreferencesHelper.writeFlag (this, sitePrefix+siteCode+"chReIndex", Boolean.parseBoolean(newValue.toString()));
        }

        if(preference.getKey().compareTo("chMessModerator")==0) {
            SharedPreferencesHelper.writeFlag (this, sitePrefix+siteCode+"chMessModerator", Boolean.parseBoolean(newValue.toString()));
        }

        if(preference.getKey().compareTo("chBalanceArticleBuyMoney")==0) {
            SharedPreferencesHelper.writeFlag (this, sitePrefix+siteCode+"chBalanceArticleBuyMoney", Boolean.parseBoolean(newValue.toString()));
        }

        // Returning true lets the checkbox take the new checked state.
        return true;
    }
}
