/*
 * Shows the session's site cache as list rows. The constructor takes the map held by SessionHolder
 * and records its keys in a list, so a list position leads to a key and then to a SiteInfo. For
 * each row, getView either inflates a new view or reuses the one the list hands back, keeping the
 * child views in a holder stored as the view's tag. It then sets the host text, starts an
 * asynchronous favicon load, prints today's, yesterday's and difference amounts, and shows or
 * hides three status icons based on string fields of the site.
 */
package com.seldanex.sape.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.seldanex.sape.tasks.SessionHolder;
import com.seldanex.sape.model.SiteInfo;
import com.seldanex.sape.helpers.DataHelper;
import com.seldanex.sape.helpers.DateUtils;
import com.seldanex.sapientsolutions.R;

import java.net.URISyntaxException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Адаптер для ListView, на котором  печатаются наши данные
 */
//сам адаптер
public class SitesAdapter extends BaseAdapter {
 
    /**
     * Holder for the row being bound in the current getView call; each call overwrites it, so it
     * means nothing outside that call.
     */
    private ViewHolder viewHolder;//Инстанс нашего холдера
    private Context context;//контекст
    /**
     * The same map object that SessionHolder returned from getCache, so value changes in it show
     * up in getItem and getView.
     */
    private HashMap sites;//наша мапа(по другому наш кэш)
    /**
     * Map keys in the order the HashMap iterated them at construction; index i is list position i,
     * which is how positions become map lookups.
     */
    private ArrayList siteKeys;//вспомогательный масив для ключей

    public SitesAdapter(Context c) {
        context = c;
        // This keeps the map that was current at construction; a later SessionHolder.setCache
        // replaces the holder's field but not this reference.
        sites = SessionHolder.getInstance(context).getCache();
        loadSiteKeys();
    }
 
    private void loadSiteKeys() {
        siteKeys = new ArrayList();
        // Raw types here, so the entry set is cast to iterate it; only keys are kept, and the key
        // list is filled only in the constructor.
        for (Map.Entry entry : (Set<Map.Entry>) sites.entrySet()) {
            siteKeys.add(entry.getKey());
        }
    }

    //Получить количество элементов
    @Override
    public int getCount() {
        // The count comes from the map rather than siteKeys; the two agree while the map's key set
        // is unchanged since construction.
        return sites.size();
    }
 
    //Получить элемент
    @Override
    public Object getItem(int position) {
        // Two-step lookup: position 0 gives the first key captured by loadSiteKeys, and that key
        // gives the stored value.
        return sites.get(siteKeys.get(position));
    }
 
    //получить ID элемента
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are only meaningful for this adapter's current
        // key order.
        return position;
    }

    //главный метод, вызывается для каждого видимого элемента
    //здесь он и заполняет наш ListView
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        //Если вью для переиспользования нет, создаём новую
        if (convertView == null) {
            //Говорим, где лежит наш layout
            convertView = LayoutInflater.from(context).inflate(R.layout.sites_list_view_layout, null);
            // A holder is created only when a row is inflated; reused rows get theirs back from
            // the tag, which avoids repeating findViewById while scrolling.
            viewHolder = new ViewHolder();
            //Инициализируем поля image и текста
            viewHolder.faviconView = (ImageView) convertView.findViewById(R.id.favicon);
            viewHolder.urlView = (TextView) convertView.findViewById(R.id.texturl);
            viewHolder.dateView = (TextView) convertView.findViewById(R.id.textdata);
            viewHolder.todayView = (TextView) convertView.findViewById(R.id.texttoday);
            viewHolder.yesterdayView = (TextView) convertView.findViewById(R.id.textyesterday);
            viewHolder.differenceView = (TextView) convertView.findViewById(R.id.ammountDiferent);
            viewHolder.banYandexView = (ImageView) convertView.findViewById(R.id.imageBanYandex);
            viewHolder.refreshView = (ImageView) convertView.findViewById(R.id.SiteRefresh);
            viewHolder.commentView = (ImageView) convertView.findViewById(R.id.imageComment);

            //Сохраняем ссылку на холдер для используемого вью
            convertView.setTag(viewHolder);
        } else {
            //Если такой холдер уже есть, используем его
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //вытаскиваем сайт из нашей мапы, которую взяли из кэша сессии
        SiteInfo site = (SiteInfo) sites.get(siteKeys.get(position));

        //получаем нужные данные
        try {
            // The display text comes from DataHelper.getCapitalizedHost; when that throws
            // URISyntaxException, the raw site.url is shown instead.
            viewHolder.urlView.setText(DataHelper.getCapitalizedHost(site.url));
        } catch (URISyntaxException e) {
            e.printStackTrace();
            viewHolder.urlView.setText(site.url);
        }
        String url = "http://" + viewHolder.urlView.getText() + "/favicon.ico";

        //Устанавливаем фавикон сайта или заглушку
        Picasso.with(context).load(url).placeholder(R.drawable.no_icon_site).into(viewHolder.faviconView);

        // Both amounts arrive as strings; each must be text Double.parseDouble accepts, or its
        // exception leaves getView.
        double today = Double.parseDouble(site.amountToday);//получаем сколько денег вбухано сегодня
        double yesterday = Double.parseDouble(site.amountYesterday);//получаем сколько денег вбухано вчера

        //Разницу выводим не более чем с двумя знаками после запятой
        NumberFormat numberFormat = NumberFormat.getInstance();
        // A format is built for each row; grouping and the decimal separator follow the device's
        // default locale.
        numberFormat.setMaximumFractionDigits(2);

        //Задаем эти данные во вьюхи. Не забываем преобразовать приведение типов)
        viewHolder.dateView.setText(DateUtils.formatDateString(site.dateCreated));
        // String.valueOf keeps at least one fractional digit and does not round, so 10 prints as
        // 10.0 and 3.333 as 3.333.
        viewHolder.todayView.setText(String.valueOf(today));
        viewHolder.yesterdayView.setText(String.valueOf(yesterday));
        // Only the difference is rounded: 10.5 - 3.333 = 7.167, which shows as 7.17, with a comma
        // instead of a dot in locales that use one.
        viewHolder.differenceView.setText(numberFormat.format(today - yesterday));

        //Если указан коммент, то иконка отображаеться
        if (site.commentAdmin.length() > 0) {
            //Показываем иконку,
            viewHolder.commentView
                    .setVisibility(View.VISIBLE);
        } else {
            //в противном случае скрываем.
            viewHolder.commentView
                    .setVisibility(View.INVISIBLE);
        }

        //если есть флаг бана в Яндексе, то показываем иконку
        if (Boolean.parseBoolean(site.flagBlockedInYandex)) {
            //Показываем иконку,
            viewHolder.banYandexView
                    .setVisibility(View.VISIBLE);
        } else {
            //в противном случае скрываем.
            viewHolder.banYandexView
                    .setVisibility(View.INVISIBLE);
        }

        //Если есть что проверить, то крутим
        if(Integer.parseInt(site.daysToRecheck)==0) {
            // The refresh icon shows only when daysToRecheck parses to exactly 0; text that is not
            // an integer makes Integer.parseInt throw. The blocked flag above counts as set only
            // when Boolean.parseBoolean sees "true" in any letter case.
            viewHolder.refreshView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so a row's layout stays the same
            // whichever of the three icons are shown.
            viewHolder.refreshView.setVisibility(View.INVISIBLE);
        }

        //возвращаем готовый результат
        return convertView;
    }

    /**
     * Every row reports itself as enabled, so no position is excluded from clicks.
     */
    @Override
    public boolean isEnabled(int position) {
        return true;
    }
}
