/*
 * Copies one placement-level map into string fields with String.valueOf and parses sape_rank into
 * an int.
 */
package com.seldanex.sape.model;

import java.util.HashMap;

public class PlacementLevel {
	public String id = "";
	public String nofPlacements = "";
	public String price = "";
	public String level = "";
	public String status = "";
	public String statusContext = "";
	public String extLinks = "";
	public String uri = "";
	public String pr = "";
	public int sapeRank = 0;

	/**
	 * A missing key becomes the text null instead of failing, except sape_rank: its text goes to
	 * Integer.parseInt, so null or a value such as 3.5 throws NumberFormatException.
	 */
	public PlacementLevel(HashMap placementLevel) {
		this.id = String.valueOf(placementLevel.get("id"));
		this.nofPlacements = String.valueOf(placementLevel.get("nof_placements"));
		this.price = String.valueOf((placementLevel.get("price")));
		this.level = String.valueOf(placementLevel.get("level"));
		this.status = String.valueOf(placementLevel.get("status"));
		this.statusContext = String.valueOf(placementLevel.get("status_context"));
		this.extLinks = String.valueOf(placementLevel.get("ext_links"));
		this.uri = String.valueOf(placementLevel.get("uri"));
		this.pr = String.valueOf(placementLevel.get("pr"));
		this.sapeRank = Integer.parseInt(String.valueOf(placementLevel.get("sape_rank")));
	}

}
