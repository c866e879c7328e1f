/*
 * Converts one message map into a formatted date, a body parsed from HTML into a Spanned, and a
 * type string; an absent body or type throws NullPointerException.
 */
package com.seldanex.sape.model;

import android.text.Html;
import android.text.Spanned;

import java.util.HashMap;

import com.seldanex.sape.helpers.DateUtils;

public class MessageItem {	
	public Spanned body;
	public String date = "";
	public String type = "";
    
	public MessageItem(HashMap messageItem) {
		this.date = DateUtils.formatShortDate(messageItem.get("date"));
		this.body = Html.fromHtml(messageItem.get("body").toString());
		this.type = messageItem.get("type").toString();
	}	
}
