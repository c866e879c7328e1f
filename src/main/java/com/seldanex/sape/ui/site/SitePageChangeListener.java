package com.seldanex.sape.ui.site;

import android.support.v4.view.ViewPager;

class SitePageChangeListener implements ViewPager.OnPageChangeListener {
    final SiteActivity activity;

    SitePageChangeListener(SiteActivity activity) {
        this.activity = activity;
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageScrolled(int positon, float positionOffset, int positionOffsetPixels) {
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageSelected(int tabPosition) {
    }

    /**
     * Any state except dragging sets the static links-loaded flag on SiteLinksFragment. The other
     * callbacks do nothing.
     */
    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageScrollStateChanged(int state) {
        if (state != ViewPager.SCROLL_STATE_DRAGGING) {
            SiteLinksFragment.setLinksLoaded(true);
        }
    }
}
