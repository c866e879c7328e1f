/*
 * Sums the nof values across five lists of maps, keeping one total per list. The constructor
 * computes all five totals, and the getters only return them.
 */
package com.seldanex.sape.model;

import java.util.HashMap;
import java.util.List;

public class CountSummary {
	private List firstList;
	private List secondList;	
	private List thirdList;	
	private List fourthList;
	private List fifthList;
	
	private int firstCount;
	private int secondCount;
	private int thirdCount;
	private int fourthCount;
	private int fifthCount;
	
	/**
	 * At least five lists must be passed: extra lists are ignored, and fewer throw
	 * ArrayIndexOutOfBoundsException. Each item's nof must be a non-null Integer, or the loop
	 * throws ClassCastException or NullPointerException.
	 */
	public CountSummary(List... lists) {
		this.firstList = lists[0];
		this.secondList = lists[1];
		this.thirdList = lists[2];
		this.fourthList = lists[3];
		this.fifthList = lists[4];
		
		// Example: items with nof 2 and 3 give firstCount 5; an empty list leaves the count at 0.
		for (HashMap firstItem : (List<HashMap>)this.firstList) {
			this.firstCount += (Integer) firstItem.get("nof");
		}
		
		for (HashMap secondItem : (List<HashMap>)this.secondList) {
			this.secondCount += (Integer) secondItem.get("nof");
		}
		
		for (HashMap thirdItem : (List<HashMap>)this.thirdList) {
			this.thirdCount += (Integer) thirdItem.get("nof");
		}
		
		for (HashMap fourthItem : (List<HashMap>)this.fourthList) {
			this.fourthCount += (Integer) fourthItem.get("nof");
		}
		
		for (HashMap fifthItem : (List<HashMap>)this.fifthList) {
			this.fifthCount += (Integer) fifthItem.get("nof");
		}
	}
	
	public int getFirstCount() {
		return firstCount;
	}
	
	public int getSecondCount() {
		return secondCount;	
	}	
	
	public int getThirdCount() {
		return thirdCount;
	}
	
	public int getFourthCount() {
		return fourthCount;		
	}
	
	public int getFifthCount() {
		return fifthCount;		
	}
}
