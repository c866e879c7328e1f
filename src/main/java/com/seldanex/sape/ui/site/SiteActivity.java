/*
 * Shows one site in a tabbed pager and starts three background loads for it: links, pages and
 * balance. The activity is the listener for all three tasks, and each result or error refreshes
 * the matching tab. A links or pages result also advances that list's page number and starts the
 * next request, so each successful page leads to a request for the following one. On every resume
 * after the first, it checks the session and, if it is not fully ready, opens the login screen and
 * closes itself.
 */
package com.seldanex.sape.ui.site;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;

import com.seldanex.sape.adapter.SitePagerAdapter;
import com.seldanex.sape.enums.ErrorKind;
import com.seldanex.sape.enums.ResultKind;
import com.seldanex.sape.enums.SiteTab;
import com.seldanex.sape.tasks.SessionHolder;
import com.seldanex.sape.tasks.SiteBalanceTask;
import com.seldanex.sape.tasks.SiteLinksTask;
import com.seldanex.sape.tasks.SitePagesTask;
import com.seldanex.sape.tasks.TaskListener;
import com.seldanex.sape.args.IntArgs;
import com.seldanex.sape.args.ObjectArgs;
import com.seldanex.sape.args.RequestArgs;
import com.seldanex.sape.model.SiteInfo;
import com.seldanex.sape.ui.LoginActivity;
import com.seldanex.sapientsolutions.R;

public class SiteActivity extends ActionBarActivity implements TaskListener {

    private Intent intent;
    private SitePagerAdapter pagerAdapter;
    private ViewPager pager;
    private RequestArgs linksRequest;
    private IntArgs pagesRequest;
    private ObjectArgs balanceRequest;
    private int siteIndex;
    /**
     * Page counters start at 0 and are incremented before each request, so the first request asks
     * for page 1.
     */
    private int linksPage = 0;
    private int pagesPage = 0;
    /**
     * Skips the login check on the resume that follows onCreate.
     */
    private boolean firstResume = true;
    private SiteInfo site;

    /**
     * Finishing after starting login takes this screen off the back stack.
     */
    private void checkLogin() {
        if (!SessionHolder.getInstance(this).isFullyReady()) {
            Intent switchActivityIntent = new Intent(this, LoginActivity.class);
            startActivity(switchActivityIntent);
            this.finish();
        }
    }

    private void loadLinks() {

        SiteLinksTask siteLinksTask = new SiteLinksTask(this, this, linksRequest);
        siteLinksTask.execute();
    }

    private void loadPages() {

        SitePagesTask sitePagesTask = new SitePagesTask(this, this, pagesRequest);
        sitePagesTask.execute();
    }

    private void loadBalance() {

        SiteBalanceTask siteBalanceTask = new SiteBalanceTask(this, this, balanceRequest);
        siteBalanceTask.execute();
    }

    @Override
    public void onError(ErrorKind errorKind, String message) {

        // An error refreshes only the failing tab and requests nothing more; other error kinds are
        // ignored.
        switch (errorKind) {

            case ERROR_SITE_LINKS:
                pagerAdapter.refreshFragment(SiteTab.Links);
                break;

            case ERROR_SITE_PAGES:
                pagerAdapter.refreshFragment(SiteTab.Pages);
                break;

            case ERROR_BALANCE_STATS:
                pagerAdapter.refreshFragment(SiteTab.Graph);
                break;
        }
    }

    @Override
    public void onResult(ResultKind resultKind) {

        switch (resultKind) {

            case RESULT_SITE_LINKS:
                pagerAdapter.refreshFragment(SiteTab.Links);
                // The next request keeps the site id and page size 50 and raises the page number
                // by one.
                linksPage++;
                linksRequest = new RequestArgs(null, false,
                        Integer.parseInt(site.siteId), 0, 0, linksPage, 50);
                loadLinks();
                break;

            case RESULT_SITE_PAGES:
                pagerAdapter.refreshFragment(SiteTab.Pages);
                pagesPage++;
                pagesRequest = new IntArgs(
                        Integer.parseInt(site.siteId), pagesPage, 50, 0, 0);
                loadPages();
                break;

            case RESULT_SITE_BALANCE:
                // The balance is loaded once, and its result starts no further request.
                pagerAdapter.refreshFragment(SiteTab.Graph);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        intent = getIntent();
        // Defaults to -1 when the extra is missing, and the array lookup then throws.
        siteIndex = intent.getIntExtra("id_site", -1);
        site = (SiteInfo) SessionHolder.getInstance(this).getCache().values().toArray()[siteIndex];

        // show the layout
        setContentView(R.layout.fragment_site_main);

        // fetch pager from the xml layout
        pager = (ViewPager) findViewById(R.id.pager);

        // create a new adapter for the view pager
        pagerAdapter = new SitePagerAdapter(this.getApplicationContext(), getSupportFragmentManager(), siteIndex);

        // assign the adapter to the pager
        pager.setAdapter(pagerAdapter);
        // Keeps up to three pages beside the current one alive, so nearby tabs are not destroyed
        // when swiped away.
        pager.setOffscreenPageLimit(3);
        pager.setOnPageChangeListener(new SitePageChangeListener(this));

        // start loading links, pages and balance
        linksPage++;
        // All three loads start in onCreate after the adapter exists, because their callbacks
        // refresh it.
        linksRequest = new RequestArgs(null, false,
                Integer.parseInt(site.siteId), 0, 0, linksPage, 50);
        loadLinks();

        pagesPage++;
        pagesRequest = new IntArgs(
                Integer.parseInt(site.siteId), pagesPage, 50, 0, 0);
        loadPages();

        balanceRequest = new ObjectArgs(site.siteId);
        loadBalance();

    }

    @Override
    public void onResume() {
        super.onResume();
        if (!firstResume) {
            this.checkLogin();
        } else firstResume = false;
    }
}
