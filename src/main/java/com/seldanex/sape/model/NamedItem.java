/*
 * Holds an id and name pair; both keys must be present with non-null values.
 */
package com.seldanex.sape.model;

import java.util.HashMap;

public class NamedItem {
	public String id = "";  
	public String name = "";

	public NamedItem(HashMap namedItem) {
		this.id = namedItem.get("id").toString();
		this.name = namedItem.get("name").toString();
	}
}
