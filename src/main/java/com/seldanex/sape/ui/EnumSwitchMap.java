/*
 * Builds two lookup tables that turn ErrorKind and ResultKind constants into fixed case numbers,
 * starting at 1, for switch statements. Each table has one slot per constant, indexed by ordinal.
 * The static initializer fills each listed constant's slot once, and any constant not listed keeps
 * the default 0. Each assignment sits in its own try, so a constant missing from the enum class at
 * run time raises NoSuchFieldError, which is dropped. That leaves the slot at 0 while the other
 * slots still get filled.
 */
package com.seldanex.sape.ui;

import com.seldanex.sape.enums.ErrorKind;
import com.seldanex.sape.enums.ResultKind;

/**
 * Maps enum constants to switch case indices
 */
class EnumSwitchMap
{
    /**
     * Sized by values().length so every ordinal, listed or not, has a slot.
     */
    static final int[] errorCases = new int[ErrorKind.values().length];
    static final int[] resultCases;

    static {
        try {
            errorCases[ErrorKind.ERROR_LOGIN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            errorCases[ErrorKind.ERROR_USER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            errorCases[ErrorKind.ERROR_BALANCE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            errorCases[ErrorKind.ERROR_BALANCE_STATS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            errorCases[ErrorKind.ERROR_CATEGORIES.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            errorCases[ErrorKind.ERROR_LNKS.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            errorCases[ErrorKind.ERROR_SITE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            errorCases[ErrorKind.ERROR_SITE_LINKS.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            errorCases[ErrorKind.ERROR_SITE_MESSAGES.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            errorCases[ErrorKind.ERROR_SITE_PAGES.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        resultCases = new int[ResultKind.values().length];
        try {
            resultCases[ResultKind.RESULT_LOGIN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            resultCases[ResultKind.RESULT_USER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            resultCases[ResultKind.RESULT_BALANCE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            resultCases[ResultKind.RESULT_CATEGORIES.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            resultCases[ResultKind.RESULT_LINKS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            resultCases[ResultKind.RESULT_SITE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            resultCases[ResultKind.RESULT_SITE_MESSAGES.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        // The two tables number shared kinds differently: balance stats is case 4 in errorCases
        // but case 8 here, so a number is only meaningful for its own table.
        try {
            resultCases[ResultKind.RESULT_BALANCE_STATS.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
    }
}
