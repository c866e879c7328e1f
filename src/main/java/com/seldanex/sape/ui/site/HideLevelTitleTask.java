/*
 * Posted five seconds after a level seek stops, this hides the fragment's level title item.
 */
package com.seldanex.sape.ui.site;

class HideLevelTitleTask implements Runnable {
    final SitePagesFragment fragment;

    HideLevelTitleTask(SitePagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.fragment.levelTitleItem.setVisible(false);
    }
}
