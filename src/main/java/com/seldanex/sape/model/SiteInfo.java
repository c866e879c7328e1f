/*
 * Maps a raw site-settings map onto string fields, with one guarded assignment per key, so the
 * constructor accepts maps that carry any subset of the keys. Each present value is converted with
 * toString, and a present key whose value is null throws NullPointerException. An absent key keeps
 * its field's initial value, which is an empty string except where a field declares other text.
 * Several map keys differ from the field names; for example, id fills siteId and cy fills cyValue.
 */
package com.seldanex.sape.model;

import java.util.HashMap;

public class SiteInfo {
	/**
	 * Every field is text, so numeric and flag values are kept in their converted string form; for
	 * example, an Integer 1 becomes 1.
	 */
	public String dateCreated = "";
	public String flagBlockedInYandex = "";
	public String nofGoogle = "";
	public String amountToday = "";
	public String flagUseUnprintableWordsStopList = "";
	public String commentAdmin = "";
	/**
	 * Filled from the map's id key, not from site_id.
	 */
	public String siteId = "";
	public String nofPages = "";
	public String daysToRecheck = "";
	public String linksCssClass = "";
	public String flagUseAdultWordsStopList = "";
	public String inYaca = "";
	/**
	 * Keeps its initializer text when the map has no status key, whereas most fields here fall
	 * back to an empty string.
	 */
	public String status = "status";
	public String dateLastMppChanged = "";
	public String categoryId = "";
	public String cyValue = "";
	public String flagAuto = "";
	public String url = "";
	public String mpp3 = "";
	public String mpp2 = "";
	public String mpp1 = "";
	public String domainLevel = "";
	public String linksDelimiter = "";
	public String flagHideUrl = "";
	public String nofYandex = "";
	public String amountTotal = "";
	public String flagNotForSale = "";
	public String inDmoz = "";
	public String amountYesterday = "";
	/**
	 * Like status, keeps its initializer text when no pr key arrives.
	 */
	public String pr = "pr";
	public String linksCssClassContext = "";
	public String extraField = "";
	public String autoSetPrices = "";
	public String autoSetPricesFactor = "";
	public String prChangeAutoSetPrices = "";
	public String prChangePricesFactor = "";
	public String prChangeAutoSetPricesLink = "";
	public String nofTrafPages = "";
	
	public SiteInfo(HashMap siteInfoObj) {
        // Every block has the same shape: containsKey skips absent keys, and toString runs only on
        // values whose key is present.
        if (siteInfoObj.containsKey("date_created")) {
            this.dateCreated = siteInfoObj.get("date_created").toString();
        }
        if (siteInfoObj.containsKey("flag_blocked_in_yandex")) {
		    this.flagBlockedInYandex = siteInfoObj.get("flag_blocked_in_yandex").toString();
        }
        if (siteInfoObj.containsKey("nof_google")) {
		    this.nofGoogle = siteInfoObj.get("nof_google").toString();
        }
        if (siteInfoObj.containsKey("amount_today")) {
		    this.amountToday = siteInfoObj.get("amount_today").toString();
        }
        // amount_total is read right after amount_today, out of field order; the order of blocks
        // is free because no block reads another field.
        if (siteInfoObj.containsKey("amount_total")) {
		    this.amountTotal = siteInfoObj.get("amount_total").toString();
        }
        if (siteInfoObj.containsKey("flag_use_unprintable_words_stop_list")) {
		    this.flagUseUnprintableWordsStopList = siteInfoObj.get("flag_use_unprintable_words_stop_list").toString();
        }
        if (siteInfoObj.containsKey("comment_admin")) {
		    this.commentAdmin = siteInfoObj.get("comment_admin").toString();
        }
        // The site's identifier arrives under id and is stored as siteId.
        if (siteInfoObj.containsKey("id")) {
		    this.siteId = siteInfoObj.get("id").toString();
        }
        if (siteInfoObj.containsKey("nof_pages")) {
            this.nofPages = siteInfoObj.get("nof_pages").toString();
        }
        if (siteInfoObj.containsKey("days_to_recheck")) {
            this.daysToRecheck = siteInfoObj.get("days_to_recheck").toString();
        }
        if (siteInfoObj.containsKey("links_css_class")) {
            this.linksCssClass = siteInfoObj.get("links_css_class").toString();
        }
        if (siteInfoObj.containsKey("flag_use_adult_words_stop_list")) {		    
            this.flagUseAdultWordsStopList = siteInfoObj.get("flag_use_adult_words_stop_list").toString();
        }
        if (siteInfoObj.containsKey("in_yaca")) {
            this.inYaca = siteInfoObj.get("in_yaca").toString();
        }
        // When present, the map's status replaces the initializer text, and an empty string in the
        // map is kept as empty.
        if (siteInfoObj.containsKey("status")) {
            this.status = siteInfoObj.get("status").toString();
        }
        if (siteInfoObj.containsKey("date_last_mpp_changed")) {
            this.dateLastMppChanged = siteInfoObj.get("date_last_mpp_changed").toString();
        }
        if (siteInfoObj.containsKey("category_id")) {
            this.categoryId = siteInfoObj.get("category_id").toString();
        }
        // cy is stored as cyValue.
        if (siteInfoObj.containsKey("cy")) {
            this.cyValue = siteInfoObj.get("cy").toString();
        }
        if (siteInfoObj.containsKey("flag_auto")) {
            this.flagAuto = siteInfoObj.get("flag_auto").toString();
        }              
        if (siteInfoObj.containsKey("url")) {
            this.url = siteInfoObj.get("url").toString();
        }              
        // mpp_3, mpp_2 and mpp_1 are read in descending order and stored independently, so any one
        // of them may be present without the others.
        if (siteInfoObj.containsKey("mpp_3")) {
            this.mpp3 = siteInfoObj.get("mpp_3").toString();
        }             
        if (siteInfoObj.containsKey("mpp_2")) {
            this.mpp2 = siteInfoObj.get("mpp_2").toString();
        }
        if (siteInfoObj.containsKey("mpp_1")) {
            this.mpp1 = siteInfoObj.get("mpp_1").toString();
        }
        if (siteInfoObj.containsKey("domain_level")) {
            this.domainLevel = siteInfoObj.get("domain_level").toString();
        }
        if (siteInfoObj.containsKey("links_delimiter")) {
            this.linksDelimiter = siteInfoObj.get("links_delimiter").toString();
        }
        if (siteInfoObj.containsKey("flag_hide_url")) {
            this.flagHideUrl = siteInfoObj.get("flag_hide_url").toString();
        }
        if (siteInfoObj.containsKey("nof_yandex")) {
            this.nofYandex = siteInfoObj.get("nof_yandex").toString();
        }
        if (siteInfoObj.containsKey("flag_not_for_sale")) {
            this.flagNotForSale = siteInfoObj.get("flag_not_for_sale").toString();
        }
        if (siteInfoObj.containsKey("in_dmoz")) {
            this.inDmoz = siteInfoObj.get("in_dmoz").toString();
        }
        if (siteInfoObj.containsKey("amount_yesterday")) {
            this.amountYesterday = siteInfoObj.get("amount_yesterday").toString();
        }
        // An incoming pr replaces the initializer text held by the field.
        if (siteInfoObj.containsKey("pr")) {
            this.pr = siteInfoObj.get("pr").toString();
        }
        if (siteInfoObj.containsKey("links_css_class_context")) {
            this.linksCssClassContext = siteInfoObj.get("links_css_class_context").toString();
        }
        if (siteInfoObj.containsKey("public static final String")) {
            this.extraField = siteInfoObj.get("public static final String").toString();
        }
        // The auto-pricing entries, from auto_set_prices through pr_change_auto_set_prices_link,
        // are copied as raw strings; no numeric check is made on the factors.
        if (siteInfoObj.containsKey("auto_set_prices")) {
            this.autoSetPrices = siteInfoObj.get("auto_set_prices").toString();
        }
        if (siteInfoObj.containsKey("auto_set_prices_factor")) {
            this.autoSetPricesFactor = siteInfoObj.get("auto_set_prices_factor").toString();
        }        
        if (siteInfoObj.containsKey("pr_change_auto_set_prices")) {
            this.prChangeAutoSetPrices = siteInfoObj.get("pr_change_auto_set_prices").toString();
        }        
        if (siteInfoObj.containsKey("pr_change_prices_factor")) {
            this.prChangePricesFactor = siteInfoObj.get("pr_change_prices_factor").toString();
        }        
        if (siteInfoObj.containsKey("pr_change_auto_set_prices_link")) {
            this.prChangeAutoSetPricesLink = siteInfoObj.get("pr_change_auto_set_prices_link").toString();
        }        
        // nof_traf_pages is the last key read; a map holding only this key yields a SiteInfo with
        // nofTrafPages set and every other field at its initial value.
        if (siteInfoObj.containsKey("nof_traf_pages")) {
            this.nofTrafPages = siteInfoObj.get("nof_traf_pages").toString();
        }        
	}
}
