/*
 * Two constants, WARNING then ERROR, with ordinals 0 and 1.
 */
package com.seldanex.sape.enums;

public enum MessageLevel {
    WARNING, ERROR
}
