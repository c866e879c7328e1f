/*
 * Draws two charts of one site's daily figures for a chosen month: a bar per day and a line of the
 * running mean. The values come from a date-keyed map the session holds under the site id.
 * loadMonthlyData filters that map to the year and month picked in two spinners, and drawCharts
 * builds both data sets from the result. onCreate picks the site and works out the year range,
 * onCreateView builds the spinners, and refreshCharts, the public entry point, fills dailyData.
 * Spinner selections update the titles and redraw only once dailyData has been filled.
 */
package com.seldanex.sape.ui.site;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.OnChartValueSelectedListener;
import com.seldanex.sape.enums.ChartColors;
import com.seldanex.sape.tasks.SessionHolder;
import com.seldanex.sape.model.SiteInfo;
import com.seldanex.sape.helpers.DataHelper;
import com.seldanex.sape.ui.chart.ChartStyler;
import com.seldanex.sapientsolutions.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

public class SiteGraphFragment extends Fragment implements
        AdapterView.OnItemSelectedListener,
        OnChartValueSelectedListener {

    private BarChart barChart;
    private LineChart lineChart;

    private View rootView;
    private Spinner yearSpinner, monthSpinner;
    private ProgressBar progressBar;

    private Resources resources;
    private Context context;

    private String barChartTitle;
    private String lineChartTitle;

    private SiteInfo site;

    /**
     * currentMonth is 1-based, while selectedMonth is a 0-based spinner position.
     */
    private int siteIndex, currentYear, currentMonth, firstYear, whiteColor, lightBlueColor, lightGreyColor;

    /**
     * Maps date keys to numeric values for the selected month. It stays null until refreshCharts
     * runs, and until then selections only set the titles.
     */
    private TreeMap dailyData;

    /**
     * Null until the first spinner selection; loadMonthlyData unboxes it for each key, so it must
     * be set before refreshCharts meets a non-empty map.
     */
    private Integer selectedYear = null;
    private int selectedMonth = 0;

    private ChartStyler chartHelper;

    /**
     * Adds one label per year from firstYear to currentYear inclusive, e.g. a first year two
     * before the current one gives three labels; if firstYear is later, the list is empty.
     */
    private List buildYearLabels() {
        List yearLabels = new ArrayList();
        for (int i = firstYear; i <= currentYear; i++) {
            yearLabels.add(String.valueOf(i));
        }
        return yearLabels;
    }

    private TreeMap loadMonthlyData() {

        TreeMap newMonthlyData = new TreeMap();

        // The source map is keyed by Date, and keys of any other type fail the cast below.
        TreeMap sourceData = SessionHolder.getInstance(this.getActivity()).getNamedMap(site.siteId);

        for (Object key : sourceData.keySet()) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime((Date) key);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            // selectedMonth is the 0-based spinner position, so it compares directly with
            // Calendar.MONTH, where January is 0 in both.
            if ((year == selectedYear) && (month == selectedMonth)) {
                newMonthlyData.put(key, sourceData.get(key));
            }
        }
        return newMonthlyData;
    }

    private void drawCharts() {

        //PREPARE DATA FOR THE BAR CHART
        ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();
        ArrayList<String> xVals = new ArrayList<>();
        Calendar calendar;
        int day;

        // TreeMap keys are sorted, so the bars come in date order, and the running mean below
        // depends on that order.
        for (Object key : dailyData.keySet()) {
            calendar = Calendar.getInstance();
            calendar.setTime((Date) key);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            // The x index is day - 1, so day 1 is index 0 and missing days leave gaps; there is a
            // label for every day up to the last. Values are parsed through their string form, so
            // any numeric type works.
            yVals.add(new BarEntry(Float.parseFloat(String.valueOf(dailyData.get(key))), day - 1));
            while (xVals.size() < day) xVals.add(String.valueOf(xVals.size() + 1));
        }

        BarDataSet set1 = new BarDataSet(yVals, barChartTitle);
        set1.setColors(chartHelper.getTextColors());
        // Both charts use the same day labels, so their x indexes line up.
        BarData data = new BarData(xVals, set1);
        barChart.setData(data);
        barChart.getLegend().setTextColor(Color.WHITE);
        barChart.invalidate();

        //PREPARE DATA FOR THE LINE CHART
        ArrayList<Entry> avVals = new ArrayList<>();
        float sum = 0;
        // Each entry's point is the mean of the month's entries up to and including it, at the
        // entry's own x index. For day1=4, day2=6, day3=2 the points are 4, 5, 4.
        for (BarEntry bar : yVals) {
            sum += bar.getVal();
            avVals.add(new Entry(sum / (avVals.size() + 1), bar.getXIndex()));
        }

        LineDataSet set2 = new LineDataSet(avVals, lineChartTitle);
        set2.setColors(chartHelper.getTextColors());

        LineData dataLineChart = new LineData(xVals, set2);

        lineChart.setData(dataLineChart);
        lineChart.getLegend().setTextColor(Color.WHITE);
        lineChart.invalidate();
    }

    /**
     * The stored index is the site's position in the session cache, and onCreate reads it back.
     */
    public static SiteGraphFragment newInstance(int index) {
        SiteGraphFragment fragment = new SiteGraphFragment();
        Bundle args = new Bundle();
        args.putInt("argument_site_id", index);
        fragment.setArguments(args);
        return fragment;
    }

    public void refreshCharts() {
        dailyData = loadMonthlyData();
        if (dailyData != null) {
            drawCharts();
        }
        // The progress bar is hidden after each refresh, whatever the data.
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_site_graph, container, false);

        chartHelper = ChartStyler.getInstance(this.getActivity());

        barChart = (BarChart) rootView.findViewById(R.id.SiteBarChart);
        lineChart = (LineChart) rootView.findViewById(R.id.SiteLineChart);
        barChart = chartHelper.styleBarChart(barChart, this);
        lineChart = chartHelper.styleLineChart(lineChart, this);

        yearSpinner = (Spinner) rootView.findViewById(R.id.spinnerYear);
        monthSpinner = (Spinner) rootView.findViewById(R.id.spinnerMonth);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBarLinksGraph);

        whiteColor = getActivity().getResources().getColor(R.color.White);
        lightBlueColor = getActivity().getResources().getColor(R.color.LightBlue);
        lightGreyColor = getActivity().getResources().getColor(R.color.LightGrey);

        // Creating the year and month adapters
        ArrayAdapter<String> yearAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_year, R.id.spinnerTextYear, buildYearLabels());
        ArrayAdapter<String> monthAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_month, R.id.spinnerTextMonth, ChartColors.months);
        // Drop down layout style
        yearAdapter.setDropDownViewResource(R.layout.spinner_year_dropdown);
        monthAdapter.setDropDownViewResource(R.layout.spinner_month_dropdown);
        // attaching data adapter to spinners
        yearSpinner.setAdapter(yearAdapter);
        // Selects the last label, which is the current year.
        yearSpinner.setSelection(yearAdapter.getCount() - 1);
        monthSpinner.setAdapter(monthAdapter);
        // currentMonth is 1-based, so subtracting one gives this month's spinner position.
        monthSpinner.setSelection(currentMonth - 1);

        // The listeners are attached after the starting selections are set.
        yearSpinner.setOnItemSelectedListener(this);
        monthSpinner.setOnItemSelectedListener(this);


        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.actionbar_site_graph, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onValueSelected(Entry entry, int dataSetIndex) {
    }

    @Override
    public void onNothingSelected() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Calendar cal = Calendar.getInstance(Locale.getDefault());

        resources = this.getActivity().getResources();

        // The index must come from newInstance, since onCreate reads it without a check.
        siteIndex = this.getArguments().getInt("argument_site_id");
        site = (SiteInfo) SessionHolder.getInstance(this.getActivity()).getCache().values().toArray()[siteIndex];

        currentYear = cal.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so one is added to get a 1-based month.
        currentMonth = cal.get(Calendar.MONTH) + 1;
        if (site != null) {
            // The first year is the trailing number in the site's creation date string and sets
            // the start of the year spinner.
            firstYear = DataHelper.parseTrailingInt(site.dateCreated);
        } else {
            firstYear = currentYear;
        }

        context = this.getActivity();

        this.setHasOptionsMenu(true);
        // Retaining the instance keeps fields such as dailyData across configuration changes.
        this.setRetainInstance(true);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int location, long itemId) {
        // A parse failure here is swallowed, so any field not yet assigned keeps its earlier
        // value.
        try {
            selectedMonth = monthSpinner.getSelectedItemPosition();
            selectedYear = Integer.parseInt(String.valueOf(yearSpinner.getSelectedItem()));

            // Each title is the first string, month name, year and closing string, joined with
            // spaces.
            barChartTitle = resources.getString(R.string.chart_bar_title_ammount_first) +
                    " " + monthSpinner.getSelectedItem().toString() +
                    " " + yearSpinner.getSelectedItem().toString() +
                    " " + resources.getString(R.string.chart_bar_title_last);
            lineChartTitle = resources.getString(R.string.chart_bar_title_different_first) +
                    " " + monthSpinner.getSelectedItem().toString() +
                    " " + yearSpinner.getSelectedItem().toString() +
                    " " + resources.getString(R.string.chart_bar_title_last);

        } catch (Exception ex) {
        }
        // Before refreshCharts has run once, a selection only records the month, year and titles.
        if (dailyData != null) {
            refreshCharts();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
