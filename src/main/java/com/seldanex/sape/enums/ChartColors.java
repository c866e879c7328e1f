/*
 * Despite its name it holds no colors, only two position-indexed string arrays, so callers rely on
 * the order of each array.
 */
package com.seldanex.sape.enums;

/**
 * Pie slice labels in LinksCountTask's status order (OK, WAIT_SEO, SLEEP, ERROR, WAIT_WM), and the
 * month names, January first.
 */
public class ChartColors {
    public static final String[] labels = {"Размещены", "Ждут SEO", "Спят", "Ошибки", "Ждут WM"};
    public static final String[] months = {"Январь", "Февраль", "Март", "Апрель", "Май", "Июнь",
            "Июль", "Август", "Сентябрь", "Октябрь", "Ноябрь", "Декабрь"};
}
