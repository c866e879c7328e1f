package com.seldanex.sape.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.seldanex.sape.enums.SiteTab;
import com.seldanex.sape.ui.site.SiteGraphFragment;
import com.seldanex.sape.ui.site.SiteInfoFragment;
import com.seldanex.sape.ui.site.SiteLinksFragment;
import com.seldanex.sape.ui.site.SitePagesFragment;
import com.seldanex.sapientsolutions.R;

/**
 * Pager adapter for the site tabs: info, links, pages and graph.
 */
public class SitePagerAdapter extends FragmentPagerAdapter
{
    private int siteIndex;
    private Context context;
    /**
     * Last fragment built for tabs 1, 2 and 3. Each field stays null until getItem has been called
     * with its index, and refreshFragment depends on it being set.
     */
    private SiteLinksFragment linksFragment;
    private SitePagesFragment pagesFragment;
    private SiteGraphFragment graphFragment;

    public SitePagerAdapter(Context context, FragmentManager fm, int siteIndex)
    {
        super(fm);
        this.siteIndex = siteIndex;
        this.context = context;
    }

    /**
     * Tab order is 0 info, 1 links, 2 pages, 3 graph, the same order getPageTitle uses for titles. Every
     * call builds a new fragment, and any other index returns null.
     */
    @Override
    public Fragment getItem(int num)
    {
        Fragment fragment = null;
        switch (num)
        {
            case 0:
                fragment = SiteInfoFragment.newInstance(siteIndex);
                break;

            case 1:
                linksFragment =  SiteLinksFragment.newInstance(siteIndex);
                fragment = linksFragment;
                break;

            case 2:
                pagesFragment = SitePagesFragment.newInstance(siteIndex);
                fragment = pagesFragment;
                break;

            case 3:
                graphFragment = SiteGraphFragment.newInstance(siteIndex);
                fragment = graphFragment;
                break;
        }
        return fragment;
    }

    /**
     * Reaches only the last fragment built for that tab. Any other SiteTab value does nothing.
     */
    public void refreshFragment(SiteTab fragmentToRefresh)
    {
        switch (fragmentToRefresh)
        {
            case Links:
                linksFragment.loadLinksAdapter();
                break;

            case Pages:
                pagesFragment.loadPages();
                break;

            case Graph:
                graphFragment.refreshCharts();
                break;
        }
    }

    /**
     * Must match the four indexes handled by getItem and getPageTitle.
     */
    @Override
    public int getCount()
    {
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        String tab;

        switch (position)
        {
            case 0:
                tab = context.getResources().getString(R.string.title_fragment_info);
                break;

            case 1:
                tab = context.getResources().getString(R.string.title_fragment_link);
                break;

            case 2:
                tab = context.getResources().getString(R.string.title_fragment_page);
                break;

            case 3:
                tab = context.getResources().getString(R.string.title_fragment_graph);
                break;

            // An index outside 0 to 3 has no title.
            default:
                tab = null;
                break;
        }

        return tab;
    }
}
