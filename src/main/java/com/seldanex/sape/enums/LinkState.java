/*
 * Link states; all except NO_STATE match, by name, the status strings LinksCountTask sends.
 */
package com.seldanex.sape.enums;

public enum LinkState {
    WAIT_WM, WAIT_SEO, OK, ERROR, SLEEP, NO_STATE
}
