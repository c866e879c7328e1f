/*
 * Backs a message list view. Rows come from the session's message list, and a filter pass narrows
 * them by type and then by body text. The constructor keeps a full copy in allItems.
 * MessageListFilter reads that copy, calls filterByCategory and filterByText off the UI thread,
 * and publishResults swaps the result into displayed, which getCount, getItem and getView read.
 * getView binds each row through a MessageViewHolder stored in the row's tag and kept in the
 * shared viewHolder field, which updateTypeIcon then draws into. setTypeFilter takes effect only
 * on the next filter pass.
 */
package com.seldanex.sape.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.seldanex.sape.tasks.SessionHolder;
import com.seldanex.sape.model.MessageItem;
import com.seldanex.sapientsolutions.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * List adapter for messages with filtering by message type and by body text.
 */
public class MessageListAdapter extends BaseAdapter implements Filterable
{
    /**
     * Holder of the row most recently bound by getView. updateTypeIcon draws into it, so it only
     * points at the right row while a getView call is running.
     */
    private MessageViewHolder viewHolder;
    private Context context;
    /**
     * Items the list shows. publishResults replaces the whole list after each pass, and getCount,
     * getItem and getView read from it.
     */
    List displayed;
    /**
     * Unfiltered snapshot that every filter pass starts from. This class never changes it after
     * the constructor.
     */
    List allItems;
    /**
     * Type to keep, compared with MessageItem.type without regard to case. The empty string means
     * no type filter, and MessageListFilter checks for it before calling filterByCategory.
     */
    private String typeFilter;

    /**
     * Row view ids that getView looks up once for each inflated row, plus the row layout to
     * inflate.
     */
    private final int dateResId = R.id.res_mess_date;
    private final int bodyResId = R.id.res_mess_body;
    private final int imageResId = R.id.image_view;
    private final int typeResId = R.id.typeID;
    private final int layoutResId = R.layout.mess_list_view_layout;

    public MessageListAdapter(Context context)
    {
        // With an empty type filter, the first filter pass does not narrow by type.
        typeFilter = "";
        this.context = context;
        // Until the first filter pass, the shown list is the same object getMessages returned.
        // allItems is a separate copy made now, so later changes to that list do not reach
        // filtering.
        displayed = SessionHolder.getInstance(context).getMessages();
        allItems = new ArrayList(displayed);
    }

    /**
     * Keeps the items whose body contains seq, ignoring case. MessageListFilter passes the items
     * already narrowed by type. An empty seq keeps every item.
     */
    List filterByText(CharSequence seq, List items)
    {
        // The result goes into a new list, so the list passed in is not changed. Items keep their
        // input order, and an empty input gives an empty result.
        List result = new ArrayList();
        for (Object item : items)
        {
            // Both sides are upper-cased with a fixed locale, so the match does not depend on the
            // device locale. For seq "abc" and body "xAbCy" the test is "XABCY".contains("ABC"),
            // which is true, so the item is kept.
            if (String.valueOf(((MessageItem)item).body).toUpperCase(Locale.ENGLISH).contains(seq.toString().toUpperCase(Locale.ENGLISH)))
            {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Sets the row icon from the numeric message type. Types 1 to 39 each use their own type_N
     * label, and several types share a colour. Call this only after viewHolder points at the row
     * being bound. Types outside 1 to 39 clear the icon, so a reused row keeps no old icon.
     */
    private void updateTypeIcon(int typeID)
    {
        TextDrawable textIconBuilder = null;
        // Every case builds a round text icon in the same style: font size 30, upper case and
        // bold. Colours come either from Color constants or from app colour resources, and some
        // are shared; for example types 1, 3, 4, 8, 9, 12 and 34 all use DarkGreen.
        switch (typeID)
        {
            case 1:
                textIconBuilder = TextDrawable.builder().beginConfig().fontSize(30).toUpperCase().bold().endConfig().buildRound(context.getResources().getString(R.string.type_1), context.getResources().getColor(R.color.DarkGreen));
                break;
            case 2:
                textIconBuilder = TextDrawable.builder().beginConfig().fontSize(30).toUpperCase().bold().endConfig().buildRound(context.getResources().getString(R.string.type_2), Color.BLUE);
                break;
            case 3:
                textIconBuilder = TextDrawable.builder().beginConfig().fontSize(30).toUpperCase().bold().endConfig().buildRound(context.getResources().getString(R.string.type_3), context.getResources().getColor(R.color.DarkGreen));
                break;
            case 4:
                textIconBuilder = TextDrawable.builder().beginConfig().fontSize(30).toUpperCase().bold().endConfig().buildRound(context.getResources().getString(R.string.type_4), context.getResources().getColor(R.color.DarkGreen));
                break;
            case 5:
                textIconBuilder = TextDrawable.builder().beginConfig().fontSize(30).toUpperCase().bold().endConfig().buildRound(context.getResources().getString(R.string.type_5), Color.GRAY);
                break;
            case 6:
                textIconBuilder = TextDrawable.builder().beginConfig().fontSize(30).toUpperCase().bold().endConfig().buildRound(context.getResources().getString(R.string.type_6), Color.YELLOW);
                break;
            case 7:
                textIconBuilder = TextDrawable.builder().beginConfig().fontSize(30).toUpperCase().bold().endConfig().buildRound(context.getResources().getString(R.string.type_7), Color.YELLOW);
                break;
            case 8:
                textIconBuilder = TextDrawable.builder().beginConfig().fontSize(30).toUpperCase().bold().endConfig().buildRound(context.getResources().getString(R.string.type_8), context.getResources().getColor(R.color.DarkGreen));
                break;
            case 9:
                textIconBuilder = TextDrawable.builder().beginConfig().fontSize(30).toUpperCase().bold().endConfig().buildRound(context.getResources().getString(R.string.type_9), context.getResources().getColor(R.color.DarkGreen));
                break;
            case 10:
                textIconBuilder = TextDrawable.builder().beginConfig().fontSize(30).toUpperCase().bold().endConfig().buildRound(context.getResources().getString(R.string.type_10), Color.RED);
                break;
            case 11:
                textIconBuilder = TextDrawable.builder().beginConfig().fontSize(30).toUpperCase().bold().endConfig().buildRound(context.getResources().getString(R.string.type_11), Color.RED);
                break;
            case 12:
                textIconBuilder = TextDrawable.builder().beginConfig().fontSize(30).toUpperCase().bold().endConfig().buildRound(context.getResources().getString(R.string.type_12), context.getResources().getColor(R.color.DarkGreen));
                break;
            case 13:
                textIconBuilder = TextDrawable.builder().beginConfig().fontSize(30).toUpperCase().bold().endConfig().buildRound(context.getResources().getString(R.string.type_13), Color.RED);
                break;
            case 14:
                textIconBuilder = TextDrawable.builder().beginConfig().fontSize(30).toUpperCase().bold().endConfig().buildRound(context.getResources().getString(R.string.type_14), Color.CYAN);
                break;
            case 15:
                textIconBuilder = TextDrawable.builder().beginConfig().fontSize(30).toUpperCase().bold().endConfig().buildRound(context.getResources().getString(R.string.type_15), context.getResources().getColor(R.color.Coral));
                break;
            case 16:
                textIconBuilder = TextDrawable.builder().beginConfig().fontSize(30).toUpperCase().bold().endConfig().buildRound(context.getResources().getString(R.string.type_16), Color.YELLOW);
                break;
            case 17:
                textIconBuilder = TextDrawable.builder().beginConfig().fontSize(30).toUpperCase().bold().endConfig().buildRound(context.getResources().getString(R.string.type_17), context.getResources().getColor(R.color.HotPink));
                break;
            case 18:
                textIconBuilder = TextDrawable.builder().beginConfig().fontSize(30).toUpperCase().bold().endConfig().buildRound(context.getResources().getString(R.string.type_18), Color.CYAN);
                break;
            case 19:
                textIconBuilder = TextDrawable.builder().beginConfig().fontSize(30).toUpperCase().bold().endConfig().buildRound(context.getResources().getString(R.string.type_19), context.getResources().getColor(R.color.Orange));
                break;
            case 20:
                textIconBuilder = TextDrawable.builder().beginConfig().fontSize(30).toUpperCase().bold().endConfig().buildRound(context.getResources().getString(R.string.type_20), context.getResources().getColor(R.color.Olive));
                break;
            case 21:
                textIconBuilder = TextDrawable.builder().beginConfig().fontSize(30).toUpperCase().bold().endConfig().buildRound(context.getResources().getString(R.string.type_21), context.getResources().getColor(R.color.Olive));
                break;
            case 22:
                textIconBuilder = TextDrawable.builder().beginConfig().fontSize(30).toUpperCase().bold().endConfig().buildRound(context.getResources().getString(R.string.type_22), context.getResources().getColor(R.color.Coral));
                break;
            case 23:
                textIconBuilder = TextDrawable.builder().beginConfig().fontSize(30).toUpperCase().bold().endConfig().buildRound(context.getResources().getString(R.string.type_23), Color.MAGENTA);
                break;
            case 24:
                textIconBuilder = TextDrawable.builder().beginConfig().fontSize(30).toUpperCase().bold().endConfig().buildRound(context.getResources().getString(R.string.type_24), context.getResources().getColor(R.color.Coral));
                break;
            case 25:
                textIconBuilder = TextDrawable.builder().beginConfig().fontSize(30).toUpperCase().bold().endConfig().buildRound(context.getResources().getString(R.string.type_25), context.getResources().getColor(R.color.Coral));
                break;
            case 26:
                textIconBuilder = TextDrawable.builder().beginConfig().fontSize(30).toUpperCase().bold().endConfig().buildRound(context.getResources().getString(R.string.type_26), context.getResources().getColor(R.color.Chocolate));
                break;
            case 27:
                textIconBuilder = TextDrawable.builder().beginConfig().fontSize(30).toUpperCase().bold().endConfig().buildRound(context.getResources().getString(R.string.type_27), Color.YELLOW);
                break;
            case 28:
                textIconBuilder = TextDrawable.builder().beginConfig().fontSize(30).toUpperCase().bold().endConfig().buildRound(context.getResources().getString(R.string.type_28), context.getResources().getColor(R.color.Coral));
                break;
            case 29:
                textIconBuilder = TextDrawable.builder().beginConfig().fontSize(30).toUpperCase().bold().endConfig().buildRound(context.getResources().getString(R.string.type_29), context.getResources().getColor(R.color.Coral));
                break;
            case 30:
                textIconBuilder = TextDrawable.builder().beginConfig().fontSize(30).toUpperCase().bold().endConfig().buildRound(context.getResources().getString(R.string.type_30), Color.MAGENTA);
                break;
            case 31:
                textIconBuilder = TextDrawable.builder().beginConfig().fontSize(30).toUpperCase().bold().endConfig().buildRound(context.getResources().getString(R.string.type_31), context.getResources().getColor(R.color.HotPink));
                break;
            case 32:
                textIconBuilder = TextDrawable.builder().beginConfig().fontSize(30).toUpperCase().bold().endConfig().buildRound(context.getResources().getString(R.string.type_32), context.getResources().getColor(R.color.Brown));
                break;
            case 33:
                textIconBuilder = TextDrawable.builder().beginConfig().fontSize(30).toUpperCase().bold().endConfig().buildRound(context.getResources().getString(R.string.type_33), Color.YELLOW);
                break;
            case 34:
                textIconBuilder = TextDrawable.builder().beginConfig().fontSize(30).toUpperCase().bold().endConfig().buildRound(context.getResources().getString(R.string.type_34), context.getResources().getColor(R.color.DarkGreen));
                break;
            case 35:
                textIconBuilder = TextDrawable.builder().beginConfig().fontSize(30).toUpperCase().bold().endConfig().buildRound(context.getResources().getString(R.string.type_35), Color.RED);
                break;
            case 36:
                textIconBuilder = TextDrawable.builder().beginConfig().fontSize(30).toUpperCase().bold().endConfig().buildRound(context.getResources().getString(R.string.type_36), Color.YELLOW);
                break;
            case 37:
                textIconBuilder = TextDrawable.builder().beginConfig().fontSize(30).toUpperCase().bold().endConfig().buildRound(context.getResources().getString(R.string.type_37), context.getResources().getColor(R.color.Silver));
                break;
            case 38:
                textIconBuilder = TextDrawable.builder().beginConfig().fontSize(30).toUpperCase().bold().endConfig().buildRound(context.getResources().getString(R.string.type_38), context.getResources().getColor(R.color.LightSeaGreen));
                break;
            case 39:
                textIconBuilder = TextDrawable.builder().beginConfig().fontSize(30).toUpperCase().bold().endConfig().buildRound(context.getResources().getString(R.string.type_39), context.getResources().getColor(R.color.DeepSkyBlue));
                break;
            // Any other number, including 0 and negatives, leaves textIconBuilder null.
            default:
                break;
        }
        if (textIconBuilder != null)
        viewHolder.iconView.setImageDrawable(textIconBuilder);
        else viewHolder.iconView.setImageDrawable(null);
    }

    /**
     * MessageListFilter reads this to decide whether to narrow by type, and filterByCategory reads
     * it for the value to match.
     */
    public String getTypeFilter()
    {
        return typeFilter;
    }

    /**
     * Keeps items whose type equals the type filter, ignoring case with a fixed locale. With
     * filter "7", only items whose type is "7" stay. With an empty filter it would keep only items
     * whose type is empty, so MessageListFilter calls it only when the filter is non-empty.
     */
    protected List filterByCategory(List items)
    {
        List result = new ArrayList();
        for (Object item : items)
        {
            if (((MessageItem)item).type.toUpperCase(Locale.ENGLISH).equals(getTypeFilter().toUpperCase(Locale.ENGLISH)))
            {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Only stores the value. The shown rows change after the next getFilter().filter(...) pass,
     * because displayed is replaced only in publishResults.
     */
    public void setTypeFilter(String typeFilter)
    {
        this.typeFilter = typeFilter;
    }

    @Override
    public int getCount()
    {
        // Counts the shown, filtered items, not allItems.
        return displayed.size();
    }

    @Override
    public Filter getFilter()
    {
        // Each call returns a new filter object bound to this adapter, and every such filter reads
        // the same allItems and typeFilter.
        return new MessageListFilter(this);
    }

    @Override
    public Object getItem(int i)
    {
        return displayed.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        // The id is the item's position in the current shown list, so the same message can get a
        // different id after a filter pass.
        return i;
    }

    @Override
    public View getView(int displayPosition, View convertView, ViewGroup parent)
    {
        // A new row is inflated, its child views are found once, and the holder is stored in the
        // row's tag. A recycled row gets its holder back from the tag and skips the lookups.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(layoutResId, null);

            viewHolder = new MessageViewHolder();
            viewHolder.dateView = (TextView) convertView.findViewById(dateResId);
            viewHolder.bodyView = (TextView) convertView.findViewById(bodyResId);
            viewHolder.iconView = (ImageView) convertView.findViewById(imageResId);
            viewHolder.typeView = (TextView) convertView.findViewById(typeResId);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (MessageViewHolder) convertView.getTag();
        }

        // Each field reads the item at this position in displayed, which is the filtered list, not
        // allItems.
        viewHolder.dateView.setText(((MessageItem) displayed.get(displayPosition)).date);
        // The body is rendered as HTML, so tags in it become formatting instead of showing as
        // text.
        viewHolder.bodyView.setText(Html.fromHtml(((MessageItem) displayed.get(displayPosition)).body.toString()));
        viewHolder.typeView.setText(((MessageItem) displayed.get(displayPosition)).type);
        // The type string is parsed as a decimal number to pick the icon, so a type such as "A1"
        // makes parseInt throw NumberFormatException. This call must come after viewHolder has
        // been set above.
        updateTypeIcon(Integer.parseInt(((MessageItem) displayed.get(displayPosition)).type));
        return convertView;
    }
}
