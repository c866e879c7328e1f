/*
 * Four constants with mixed-case names, so name() returns Info, Links, Pages or Graph as written.
 */
package com.seldanex.sape.enums;

public enum SiteTab {
    Info, Links, Pages, Graph
}
