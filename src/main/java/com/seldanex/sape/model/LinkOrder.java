/*
 * Turns one raw link-order map into display fields, converting each value with String.valueOf and
 * the placement date with DateUtils.formatShortDate. Every order starts unselected.
 */
package com.seldanex.sape.model;

import java.util.HashMap;

import com.seldanex.sape.helpers.DateUtils;

public class LinkOrder {	
	public String id = "";  
	public String price = "";  
	public String status = "";  
	public String flagContext = "";  
	public String domainId = "";  
	public String siteId = "";  
	public String pageId = "";  
	public String datePlaced = "";  
	public String priceNew = "";  
	public String txt = "";  
	public String url = "";  
	public int sapeRank = 0;

	/**
	 * Selection flag kept apart from the map data; the constructor sets it to false.
	 */
	private Boolean selected;
    
	/**
	 * String.valueOf turns a missing key into the text null instead of throwing. sape_rank is
	 * parsed, though, so a missing or non-integer rank throws NumberFormatException.
	 */
	public LinkOrder(HashMap linkOrder) {		    
		this.id = String.valueOf(linkOrder.get("id"));
		this.price = String.valueOf((linkOrder.get("price")));
		this.status = String.valueOf(linkOrder.get("status"));
		this.flagContext = String.valueOf(linkOrder.get("flag_context"));
		this.domainId = String.valueOf(linkOrder.get("domain_id"));
		this.siteId = String.valueOf(linkOrder.get("site_id"));
		this.pageId = String.valueOf(linkOrder.get("page_id"));
		this.datePlaced = DateUtils.formatShortDate(linkOrder.get("date_placed"));
		this.priceNew = String.valueOf(linkOrder.get("price_new"));
		this.txt = String.valueOf(linkOrder.get("txt"));
		this.url = String.valueOf(linkOrder.get("url"));
		this.sapeRank = Integer.parseInt(String.valueOf(linkOrder.get("sape_rank")));
        
		this.setSelected(false);		
	}

	public Boolean getSelected() {
		return selected;
	}

	public void setSelected(Boolean selected) {
		this.selected = selected;
	}
}
