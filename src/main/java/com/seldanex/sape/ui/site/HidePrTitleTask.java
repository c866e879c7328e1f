/*
 * Posted ten seconds after a PR seek stops, this hides the fragment's PR title item.
 */
package com.seldanex.sape.ui.site;

class HidePrTitleTask implements Runnable {
    final SitePagesFragment fragment;

    HidePrTitleTask(SitePagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.fragment.prTitleItem.setVisible(false);
    }
}
