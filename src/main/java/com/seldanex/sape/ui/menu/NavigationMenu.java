/*
 * Defines the drawer's four menu entries once, when the class loads. They are kept in a list that
 * holds their order and in a map that finds each entry by its string id.
 */
package com.seldanex.sape.ui.menu;

import com.seldanex.sapientsolutions.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NavigationMenu {

    public static ArrayList ITEMS = new ArrayList();

    public static Map ITEM_MAP = new HashMap();

    static {

        addItem(new CatalogItem("1", "User", R.drawable.ic_action_users));
        addItem(new CatalogItem("2", "Sites", R.drawable.ic_action_site));
        addItem(new CatalogItem("3", "Balance", R.drawable.ic_action_balance));
        addItem(new CatalogItem("4", "Messages", R.drawable.ic_action_message));

    }

    private static void addItem(CatalogItem item) {
        ITEMS.add(item);
        // A repeated id would overwrite the map entry while still adding a second row to the list.
        ITEM_MAP.put(item.id, item);
    }
}
