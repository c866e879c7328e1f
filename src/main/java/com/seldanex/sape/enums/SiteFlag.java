/*
 * Seven site flag constants; their ordinals follow this declaration order.
 */
package com.seldanex.sape.enums;

public enum SiteFlag {
    CY, PR, COMMENT_ADMIN, FLAG_BLOCKED_IN_YANDEX, DAYS_TO_RECHECK, ERROR, LOGIN_ERROR
}
