package com.seldanex.sape.ui.site;

import android.support.v4.view.dc;

class SitePageChangeListener implements dc {
    final SiteActivity activity;

    SitePageChangeListener(SiteActivity activity) {
        this.activity = activity;
    }

    @Override // android.support.v4.view.dc
    public void a(int positon, float positionOffset, int positionOffsetPixels) {
    }

    @Override // android.support.v4.view.dc
    public void b(int tabPosition) {
    }

    /**
     * Any state except 1 sets the static links-loaded flag on SiteLinksFragment. The other
     * callbacks do nothing.
     */
    @Override // android.support.v4.view.dc
    public void a(int state) {
        if (state != 1) {
            SiteLinksFragment.setLinksLoaded(true);
        }
    }
}
