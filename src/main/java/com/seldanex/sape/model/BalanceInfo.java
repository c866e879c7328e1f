/*
 * Fills balance fields from a raw map keyed by camelCase names, copying a value only when its key
 * is present. An absent key leaves its field as an empty string, so the constructor accepts
 * partial maps. A key that is present but mapped to null still throws NullPointerException from
 * toString.
 */
package com.seldanex.sape.model;

import java.util.HashMap;

public class BalanceInfo {
	/**
	 * An empty string marks a figure that the map did not contain, as distinct from any value it
	 * did contain.
	 */
	public String balanceTotal = "";  
	public String balanceAvailable = "";  
	public String blockedTotal = "";  
	public String balanceBlockedOut = "";  
	public String balanceBlockedLinksBudget = "";  
	public String balanceBlockedPr = "";  
	public String balanceBlockedPrBudget = "";  
	public String balanceBlockedArt = "";  
	public String balanceBlockedPromo = "";  
	public String balanceBlockedAdvisor = "";  
	public String balanceBlockedBonus = "";  
	public String balanceBlockedArticlesBudget = "";  
	public String balanceBlockedDox = "";

	/**
	 * The thirteen checks are independent of each other, so their order does not matter; for
	 * example, a map holding only balanceTotal 100 yields balanceTotal "100" and leaves every
	 * other field empty.
	 */
	public BalanceInfo(HashMap balanceInfoObj) {
		if (balanceInfoObj.containsKey("balanceTotal")) {
			this.balanceTotal = balanceInfoObj.get("balanceTotal").toString();
		}
		// balanceAvailable is read on its own; no relation to balanceTotal or the blocked figures
		// is checked here.
		if (balanceInfoObj.containsKey("balanceAvailable")) {
			this.balanceAvailable = balanceInfoObj.get("balanceAvailable").toString();
		}
		if (balanceInfoObj.containsKey("blockedTotal")) {
			this.blockedTotal = balanceInfoObj.get("blockedTotal").toString();
		}
		if (balanceInfoObj.containsKey("balanceBlockedOut")) {
			this.balanceBlockedOut = balanceInfoObj.get("balanceBlockedOut").toString();
		}
		if (balanceInfoObj.containsKey("balanceBlockedLinksBudget")) {
			this.balanceBlockedLinksBudget = balanceInfoObj.get("balanceBlockedLinksBudget").toString();
		}
		if (balanceInfoObj.containsKey("balanceBlockedPr")) {
			this.balanceBlockedPr = balanceInfoObj.get("balanceBlockedPr").toString();
		}
		if (balanceInfoObj.containsKey("balanceBlockedPrBudget")) {
			this.balanceBlockedPrBudget = balanceInfoObj.get("balanceBlockedPrBudget").toString();
		}
		if (balanceInfoObj.containsKey("balanceBlockedArt")) {
			this.balanceBlockedArt = balanceInfoObj.get("balanceBlockedArt").toString();
		}
		if (balanceInfoObj.containsKey("balanceBlockedPromo")) {
			this.balanceBlockedPromo = balanceInfoObj.get("balanceBlockedPromo").toString();
		}
		if (balanceInfoObj.containsKey("balanceBlockedAdvisor")) {
			this.balanceBlockedAdvisor = balanceInfoObj.get("balanceBlockedAdvisor").toString();
		}
		if (balanceInfoObj.containsKey("balanceBlockedBonus")) {
			this.balanceBlockedBonus = balanceInfoObj.get("balanceBlockedBonus").toString();
		}
		if (balanceInfoObj.containsKey("balanceBlockedArticlesBudget")) {
			this.balanceBlockedArticlesBudget = balanceInfoObj.get("balanceBlockedArticlesBudget").toString();
		}
		if (balanceInfoObj.containsKey("balanceBlockedDox")) {
			this.balanceBlockedDox = balanceInfoObj.get("balanceBlockedDox").toString();
		}
	}
}
