/*
 * Shows the current session's account summary: login, email, balance, today's date, the day and
 * week totals, a pie chart of link counts by status, and a status grid. Data comes from the
 * SessionHolder singleton: the account info is taken when the fragment object is built, and the
 * link counts when the chart is filled. onCreate enables the options menu and sets the title;
 * onCreateView then binds every view and builds the chart. The options menu offers a rate action
 * that opens the app's market page, and it is hidden once the "clicked" flag is set.
 */
package com.seldanex.sape.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.interfaces.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Legend;
import com.github.mikephil.charting.utils.Legend.LegendPosition;
import com.seldanex.sape.adapter.StatusGraphAdapter;
import com.seldanex.sape.tasks.SessionHolder;
import com.seldanex.sape.model.AccountInfo;
import com.seldanex.sape.model.CountSummary;
import com.seldanex.sape.enums.ChartColors;
import com.seldanex.sape.helpers.DateUtils;
import com.seldanex.sape.helpers.FontLoader;
import com.seldanex.sape.helpers.PrefsHelper;
import com.seldanex.sape.ui.chart.ChartStyler;
import com.seldanex.sape.ui.menu.CatalogItem;
import com.seldanex.sape.ui.menu.NavigationMenu;
import com.seldanex.sapientsolutions.R;

import java.util.ArrayList;

/**
 * A fragment showing the current user's account summary and links chart.
 */

public class UserFragment extends Fragment implements OnChartValueSelectedListener {


    private PieChart pieChart;
    /**
     * Entries and labels are recreated in onCreateView just before each fill, so a rebuilt view
     * never adds to old slices.
     */
    private ArrayList<Entry> pieEntries;
    private TextView loginText,emailText,balanceText,dateText,todayResultText,weekResultText,
            todayPcText,weekPcText,weekEarnedText,todayEarnedText,weekSpentText,todaySpentText;
    private CatalogItem selectedItem;
    private AccountInfo userInfo = SessionHolder.getInstance(getActivity()).getInfo();
    /**
     * Raw list of label strings, appended in step with pieEntries by fillPieChart.
     */
    private ArrayList pieLabels;
    private ChartStyler chartHelper;


    /**
     * Adds one slice per count greater than zero, with its fixed index 0 to 4. pieLabels gets the
     * matching ChartColors label in the same order, and pieColorFills gets the matching fill. Zero
     * counts leave no gap, so counts 4, 0, 2 give two slices with indexes 0 and 2.
     */
    private void fillPieChart() {

        CountSummary summary = SessionHolder.getInstance(getActivity()).getLinksCount();

        // Fills are collected alongside the entries and applied only if at least one slice was
        // added.
        ArrayList<Integer> pieColorFills = new ArrayList<>();

        if(summary.getFirstCount()>0) {
            pieEntries.add(new Entry(summary.getFirstCount(),0));
            pieLabels.add(ChartColors.labels[0]);
            pieColorFills.add(chartHelper.colorOk);
        }
        if(summary.getSecondCount() > 0)
        {
            pieEntries.add(new Entry(summary.getSecondCount(),1));
            pieLabels.add(ChartColors.labels[1]);
            pieColorFills.add(chartHelper.colorWait);
        }

        if(summary.getThirdCount()>0) {
            pieEntries.add(new Entry(summary.getThirdCount(),2));
            pieLabels.add(ChartColors.labels[2]);
            pieColorFills.add(chartHelper.colorSleep);
        }

        if(summary.getFourthCount()>0) {
            pieEntries.add(new Entry(summary.getFourthCount(),3));
            pieLabels.add(ChartColors.labels[3]);
            pieColorFills.add(chartHelper.colorError);
        }

       if(summary.getFifthCount() > 0)
       {
          pieEntries.add(new Entry(summary.getFifthCount(),4));
          pieLabels.add(ChartColors.labels[4]);
           pieColorFills.add(chartHelper.colorWaitSeo);
       }

        PieDataSet dataSet = new PieDataSet(pieEntries,"");
        dataSet.setSliceSpace(3f);

        // When every count is zero there are no entries and no fills, so the styler's default
        // colors are set so the data set still has a color list.
        if(pieColorFills.size() != 0) dataSet.setColors(pieColorFills);
        else dataSet.setColors(chartHelper.getDefaultColors());

        PieData data = new PieData(pieLabels,dataSet);
        pieChart.setData(data);


        Legend legend = pieChart.getLegend();
        legend.setPosition(LegendPosition.RIGHT_OF_CHART);
        legend.setTextColor(Color.WHITE);
        legend.setXEntrySpace(7f);
        legend.setYEntrySpace(5f);

    }




    public UserFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Fetched before anything else because both stylePieChart and fillPieChart read from it.
        chartHelper = ChartStyler.getInstance(getActivity());

        View rootView = inflater.inflate(R.layout.fragment_item_user, container, false);

        loginText = (TextView) rootView.findViewById(R.id.user_login);
        loginText.setTypeface(FontLoader.textTypeface);
        loginText.setText(userInfo.login);
        emailText = (TextView) rootView.findViewById(R.id.user_email);
        emailText.setTypeface(FontLoader.valueTypeface);
        emailText.setText(userInfo.email);
        balanceText = (TextView) rootView.findViewById(R.id.user_balance);
        balanceText.setTypeface(FontLoader.textTypeface);
        balanceText.setText(userInfo.balance);
        dateText = (TextView) rootView.findViewById(R.id.user_data);
        dateText.setTypeface(FontLoader.valueTypeface);
        // The date is today's day and month from DateUtils, not a value taken from the account.
        dateText.setText(DateUtils.getDayAndMonth());

        todayResultText= (TextView) rootView.findViewById(R.id.AMOUNT_RESULT_TODAY);
        weekResultText = (TextView) rootView.findViewById(R.id.AMOUNT_RESULT_WEEK);
        todayPcText = (TextView) rootView.findViewById(R.id.AMOUNT_PC_TODAY);
        weekPcText = (TextView) rootView.findViewById(R.id.AMOUNT_PC_WEEK);
        weekEarnedText = (TextView) rootView.findViewById(R.id.AMOUNT_EARNED_WEEK);
        todayEarnedText = (TextView) rootView.findViewById(R.id.AMOUNT_EARNED_TODAY);
        weekSpentText = (TextView) rootView.findViewById(R.id.AMOUNT_SPENT_WEEK);
        todaySpentText = (TextView) rootView.findViewById(R.id.AMOUNT_SPENT_TODAY);

        // The eight day and week totals are copied straight from the account info into their
        // views, with no formatting applied here.
        weekResultText.setText(userInfo.amountResultWeek);
        todayResultText.setText(userInfo.amountResultToday);
        todayPcText.setText(userInfo.amountPcToday);
        weekPcText.setText(userInfo.amountPcWeek);
        weekEarnedText.setText(userInfo.amountEarnedWeek);
        todayEarnedText.setText(userInfo.amountEarnedToday);
        weekSpentText.setText(userInfo.amountSpentWeek);
        todaySpentText.setText(userInfo.amountSpentToday);


        pieChart = (PieChart) rootView.findViewById(R.id.user_chart);
        // The styler returns the chart to keep using; this fragment is passed in because it
        // implements OnChartValueSelectedListener, whose callbacks here do nothing.
        pieChart = chartHelper.stylePieChart(pieChart,this);
        // Both lists must exist before fillPieChart runs, since it only appends to them.
        pieEntries= new ArrayList<>();
        pieLabels = new ArrayList<>();

        pieChart.setValueTypeface(FontLoader.digitsTypeface);
        pieChart.setValueTextSize(18f);
        fillPieChart();
        // Passing null clears any highlighted slice.
        pieChart.highlightValues(null);
        // Slices show raw counts rather than percentages, rendered as whole numbers by
        // UserChartValueFormatter.
        pieChart.setUsePercentValues(false);
        pieChart.setValueFormatter(new UserChartValueFormatter(this));
        pieChart.setCenterTextTypeface(FontLoader.textTypeface);
        pieChart.setCenterTextSize(18f);
        // The total is summed from the slices fillPieChart added, so this must run after it;
        // counts 4, 0, 2 give a center total of 6.
        pieChart.setCenterText("Ссылок всего:\n"+(int)pieChart.getYValueSum()+"\n(all links)");
        pieChart.setHoleColorTransparent(true);
        pieChart.invalidate();

        GridView mGridView = (GridView) rootView.findViewById(R.id.grid_progress_user);
        mGridView.setAdapter(new StatusGraphAdapter(getActivity()));



        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater mi){
        // The rate item is hidden once the "clicked" preference flag is enabled and otherwise
        // stays as inflated.
        mi.inflate(R.menu.user,menu);
        MenuItem rateItem = menu.findItem(R.id.action_rate);
        if(PrefsHelper.isFlagEnabled(getActivity(),"clicked"))
            rateItem.setVisible(false);
    }


    /**
     * Required by OnChartValueSelectedListener; does nothing.
     */
    @Override
    public void onValueSelected(Entry e, int dataSetIndex) {


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case R.id.action_rate:
                // Opens the market page for this app's own package name, then falls through to the
                // superclass result rather than returning true.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getPackageName())));
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Required by OnChartValueSelectedListener; does nothing.
     */
    @Override
    public void onNothingSelected() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, Android does not call this fragment's onCreateOptionsMenu or
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
        final String name = getActivity().getResources().getString(R.string.app_name);
        (( ActionBarActivity) getActivity()).getSupportActionBar().setTitle(name + ": User");
        // Arguments must be set or this throws; selectedItem stays null when the key is absent,
        // and is null when the id is not in ITEM_MAP.
        if (getArguments().containsKey("item_id")) {

            selectedItem = (CatalogItem) NavigationMenu.ITEM_MAP.get(getArguments().getString("item_id"));
        }
    }
}
