/*
 * Shows transactions grouped by date in an expandable list. The constructor copies the given
 * TreeMap's keys and values into the parallel lists dates and groups, in the map's key order, so
 * group n is the nth key and its TransactionEntry list. Group rows show the date, the first
 * entry's balanceAlt, and the day's income, expenses and net, all summed from amountAlt. Child
 * rows show each entry's amount and description. Children are read back through balanceMap by date
 * key, so keys must not be added or removed after construction or the two views of the data drift
 * apart.
 */
package com.seldanex.sape.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.seldanex.sape.model.TransactionEntry;
import com.seldanex.sapientsolutions.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

/**
 * Expandable list adapter for balance activity
 */
public class BalanceExpandableAdapter extends BaseExpandableListAdapter implements Filterable {

    /**
     * One holder field per kind is reused across calls; each only refers to the holder of the row
     * bound last.
     */
    private BalanceGroupHolder groupHolder;
    private BalanceChildHolder childHolder;
    /**
     * Formats group dates as a four-digit year, month and day joined by hyphens.
     */
    private final SimpleDateFormat dateFormat;
    private Context context;
    private ArrayList dates;
    @SuppressWarnings("rawtypes")
    private ArrayList groups;
    @SuppressWarnings("rawtypes")
    private TreeMap balanceMap;
    private int maxItems = 30;

    @SuppressWarnings("unchecked")
    public BalanceExpandableAdapter(Context context, @SuppressWarnings("rawtypes") TreeMap balanceMap) {
        this.context = context;
        this.balanceMap = balanceMap;
        dates = new ArrayList<Date>();
        groups = new ArrayList<ArrayList<TransactionEntry>>();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Walking entrySet keeps each key beside its value, so dates.get(n) is always the key for
        // groups.get(n).
        for (Object o : balanceMap.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            dates.add(entry.getKey());
            groups.add(entry.getValue());
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ((ArrayList) groups.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The holder is stored as the view's tag, so a recycled view skips the findViewById
        // lookups.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.balance_list_view_child_list, null);
            childHolder = new BalanceChildHolder();
            childHolder.amountView = (TextView) convertView.findViewById(R.id.res_balance_list_amount);
            childHolder.descriptionView = (TextView) convertView.findViewById(R.id.res_balance_list_description);
            convertView.setTag(childHolder);
        } else {
            childHolder = (BalanceChildHolder) convertView.getTag();
        }
        // "#0.00" always gives two decimals and at least one integer digit: 5 becomes "5.00",
        // 0.256 becomes "0.26", -3.5 becomes "-3.50".
        DecimalFormat df = new DecimalFormat("#0.00");
        // Reaches the entry through balanceMap by the date key rather than through groups; both
        // give the same list because the constructor copied the map's values.
        childHolder.amountView.setText(df.format(
                ((TransactionEntry) ((ArrayList) balanceMap.get(dates.get(groupPosition))).get(childPosition)).amount)
        );
        String desc = ((TransactionEntry) ((ArrayList) balanceMap.get(dates.get(groupPosition))).get(childPosition)).description;
        childHolder.descriptionView.setText(desc);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return ((ArrayList) groups.get(groupPosition)).size();
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.balance_list_view_group, null);
            groupHolder = new BalanceGroupHolder();
            groupHolder.dateView = (TextView) convertView.findViewById(R.id.res_balance_date);
            groupHolder.incomeView = (TextView) convertView.findViewById(R.id.res_balance_income);
            groupHolder.expensesView = (TextView) convertView.findViewById(R.id.res_balance_expenses);
            groupHolder.balanceView = (TextView) convertView.findViewById(R.id.res_balance_balance);
            groupHolder.totalView = (TextView) convertView.findViewById(R.id.balance);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (BalanceGroupHolder) convertView.getTag();
        }
        // Keys must be Date objects, or this cast throws ClassCastException.
        groupHolder.dateView.setText(dateFormat.format((Date) dates.get(groupPosition)));
        DecimalFormat df = new DecimalFormat("#0.00");
        // Only the group's first entry supplies the balance, so an empty entry list throws
        // IndexOutOfBoundsException here.
        groupHolder.balanceView.setText(df.format(
                ((TransactionEntry) ((ArrayList) groups.get(groupPosition)).get(0)).balanceAlt)
        );
        // A positive amountAlt counts as income and zero or negative as expenses, so dailyExpenses
        // never goes above 0. Example: 100, -30 and -20 give income 100 and expenses -50.
        double dailyIncome = 0;
        double dailyExpenses = 0;
        for (int i = 0; i < ((ArrayList) groups.get(groupPosition)).size(); ++i) {
            if (((TransactionEntry) ((ArrayList) groups.get(groupPosition)).get(i)).amountAlt > 0)
                dailyIncome += ((TransactionEntry) ((ArrayList) groups.get(groupPosition)).get(i)).amountAlt;
            else
                dailyExpenses += ((TransactionEntry) ((ArrayList) groups.get(groupPosition)).get(i)).amountAlt;
        }
        groupHolder.incomeView.setText(df.format(dailyIncome));
        // Net is income minus the size of expenses; for the example above, 100 - 50 = 50. Expenses
        // stay signed on screen, as "-50.00".
        groupHolder.totalView.setText(df.format(dailyIncome - Math.abs(dailyExpenses)));
        groupHolder.expensesView.setText(df.format(dailyExpenses));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows cannot be selected.
        return false;
    }
}
