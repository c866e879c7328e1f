/*
 * Copies account figures from a raw map into string fields by calling toString on the value under
 * each snake_case key. The constructor reads all sixteen keys without checking for them. A map
 * that lacks any key, or holds null under it, makes the constructor throw NullPointerException,
 * and no object is produced.
 */
package com.seldanex.sape.model;

import java.util.HashMap;

public class AccountInfo {
	public String amountSpentWeek = "";  
	public String hash = "";
	public String amountPcWeek = "";  
	public String amountSpentToday = "";  
	public String seoBudgetMonthlyReal = "";  
	public String seoBudgetMonthly = "";  
	public String balance = "";  
	public String seoNofLinks = "";  
	public String email = "";  
	public String amountResultWeek = "";  
	public String amountPcToday = "";  
	public String amountResultToday = "";  
	public String amountEarnedToday = "";  
	public String login = "";  
	public String amountEarnedWeek = "";
	public String seoNofLinksOk = "";  
	
	/**
	 * Values keep their Java text form: an Integer 7 becomes 7, while a Double of ten million
	 * becomes 1.0E7, so callers display these strings exactly as converted here.
	 */
	public AccountInfo(HashMap accountInfo) {
		this.amountSpentWeek = accountInfo.get("amount_spent_week").toString();
		this.hash = accountInfo.get("hash").toString();
		this.amountPcWeek = accountInfo.get("amount_pc_week").toString();
		this.amountSpentToday = accountInfo.get("amount_spent_today").toString();
		this.seoBudgetMonthlyReal = accountInfo.get("seo_budget_monthly_real").toString();
		this.seoBudgetMonthly = accountInfo.get("seo_budget_monthly").toString();
		this.balance = accountInfo.get("balance").toString();
		this.seoNofLinks = accountInfo.get("seo_nof_links").toString();
		this.email = accountInfo.get("email").toString();
		this.amountResultWeek = accountInfo.get("amount_result_week").toString();
		this.amountPcToday = accountInfo.get("amount_pc_today").toString();
		this.amountResultToday = accountInfo.get("amount_result_today").toString();
		this.amountEarnedToday = accountInfo.get("amount_earned_today").toString();
		this.seoNofLinksOk = accountInfo.get("seo_nof_links_ok").toString();
		this.login = accountInfo.get("login").toString();
		this.amountEarnedWeek = accountInfo.get("amount_earned_week").toString();
	}	
}
