/*
 * Holds app-wide chart colors read once from resources and gives bar, line and pie charts from the
 * MPAndroidChart library a shared look. One instance is built lazily through getInstance, and the
 * first context that call receives supplies the colors. Each style method configures the given
 * chart in place, attaches the caller's selection listener and, for bar and line charts, a decimal
 * formatter, then returns the same chart so calls can be chained. The color lists are handed out
 * by reference, so every caller sees the same list objects.
 */
package com.seldanex.sape.ui.chart;

import android.content.Context;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.interfaces.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.YLabels;
import com.seldanex.sapientsolutions.R;

import java.util.ArrayList;

public class ChartStyler {

    private static ChartStyler instance;
    public int colorOk;
    public int colorSleep;
    public int colorWait;
    public int colorWaitSeo;
    public int colorError;
    public int white;
    private int colorActionBar;
    /**
     * Palette in a fixed order of ok, sleep, wait, wait-seo and error, built once in the
     * constructor.
     */
    private ArrayList chartColors;
    /**
     * Single-entry list that holds only white.
     */
    private ArrayList textColorList;

    private ChartStyler(Context context) {
        white = context.getResources().getColor(R.color.White);
        colorOk = context.getResources().getColor(R.color.Graph_ok);
        colorWait = context.getResources().getColor(R.color.Graph_wait);
        colorSleep = context.getResources().getColor(R.color.Graph_sleep);
        colorError = context.getResources().getColor(R.color.Graph_error);
        colorWaitSeo = context.getResources().getColor(R.color.Graph_wait_seo);
        colorActionBar = context.getResources().getColor(R.color.ActionBar);
        chartColors = new ArrayList();
        chartColors.add(Integer.valueOf(colorOk));
        chartColors.add(Integer.valueOf(colorSleep));
        chartColors.add(Integer.valueOf(colorWait));
        chartColors.add(Integer.valueOf(colorWaitSeo));
        chartColors.add(Integer.valueOf(colorError));
        textColorList = new ArrayList();
        textColorList.add(Integer.valueOf(white));

    }

    /**
     * Double-checked lazy creation under the class lock, so only the first successful context
     * supplies the colors and later contexts are ignored. If the constructor throws, the stack
     * trace is printed and null is returned, and the next call tries again.
     */
    public static ChartStyler getInstance(Context context) {
        if (instance == null) {
            synchronized (ChartStyler.class) {
                if (instance == null) {
                    try {
                        instance = new ChartStyler(context);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

        }
        return instance;
    }

    public BarChart styleBarChart(BarChart mChart, OnChartValueSelectedListener l) {
        mChart.setDescription("");
        mChart.setDrawBarShadow(false);
        // Text the chart shows when it has no data to draw.
        mChart.setNoDataTextDescription("Нет данных за этот период!");
        mChart.setDrawValueAboveBar(true);
        mChart.setMaxVisibleValueCount(60);
        mChart.setPinchZoom(false);
        mChart.setOnChartValueSelectedListener(l);
        mChart.setDrawGridBackground(false);
        // Animates both axes, each over 1500 ms.
        mChart.animateXY(1500, 1500);
        mChart.setValueTextColor(white);
        mChart.getXLabels().setTextColor(white);
        // One formatter instance serves both the Y-axis labels and the bar values, so both show at
        // most one decimal.
        OneDecimalFormatter fo = new OneDecimalFormatter(this);
        YLabels leftAxis = mChart.getYLabels();
        leftAxis.setLabelCount(6);
        leftAxis.setTextColor(white);
        leftAxis.setFormatter(fo);
        mChart.setValueFormatter(fo);
        mChart.setValueTextSize(8f);
        return mChart;
    }

    public LineChart styleLineChart(final LineChart mLineChart, OnChartValueSelectedListener l) {
        mLineChart.setDescription("");
        mLineChart.setNoDataTextDescription("Нет данных за этот период!");
        mLineChart.setDrawGridBackground(false);
        mLineChart.setHighlightEnabled(true);
        mLineChart.setTouchEnabled(true);
        mLineChart.setDragEnabled(true);
        mLineChart.setScaleEnabled(true);
        mLineChart.setPinchZoom(true);
        mLineChart.setOnChartValueSelectedListener(l);
        mLineChart.setHighlightIndicatorEnabled(false);
        mLineChart.setBorderColor(colorActionBar);
        mLineChart.getXLabels().setTextColor(white);
        // The same two-decimal formatter is used for the Y-axis labels and the point values.
        TwoDecimalFormatter f = new TwoDecimalFormatter(this);
        YLabels leftAxis = mLineChart.getYLabels();
        leftAxis.setTextColor(white);
        leftAxis.setFormatter(f);
        mLineChart.setValueFormatter(f);
        mLineChart.setValueTextSize(8f);
        mLineChart.setMaxVisibleValueCount(20);
        mLineChart.setValueTextColor(white);
        return mLineChart;
    }

    public PieChart stylePieChart(PieChart mChart, OnChartValueSelectedListener l) {
        mChart.setHoleRadius(60f);
        mChart.setHoleColor(white);
        mChart.setDescription("");
        mChart.setDrawYValues(true);
        mChart.setDrawCenterText(true);
        mChart.setDrawHoleEnabled(true);
        mChart.setDrawXValues(true);
        mChart.setTouchEnabled(true);
        // Resource id 0 clears any background drawable.
        mChart.setBackgroundResource(0);
        mChart.setUsePercentValues(false);
        mChart.setOnChartValueSelectedListener(l);
        mChart.animateXY(1500, 1500);
        return mChart;
    }

    /**
     * Returns the shared list itself, so a change made by one caller is seen by every later
     * caller.
     */
    public ArrayList getTextColors() {
        return textColorList;
    }

    /**
     * Same shared list on every call; changing it changes the palette that all callers get.
     */
    public ArrayList getDefaultColors() {
        return chartColors;
    }
}
