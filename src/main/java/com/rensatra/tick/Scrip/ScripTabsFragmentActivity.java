/*
 * Hosts the scrip browser as a TabHost of fragment tabs: All, Market, Sector and, when
 * AppSettings.isAllowPMEX is true, Contract. onCreate registers each tab's TabInfo in tabFragments
 * under its tag. onTabChanged swaps fragments in R.id.realtabcontent by detaching the current one
 * and attaching or creating the chosen one, so at most one tab fragment is attached at a time. The
 * selected tag is saved in onSaveInstanceState and reselected near the end of onCreate.
 */
package com.rensatra.tick.Scrip;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.Component.TabContentFactory;
import com.rensatra.tick.Component.TabInfo;
import com.rensatra.tick.Util.AppSettings;
import com.rensatra.tick.Util.Helpers;
import com.rensatra.tick.adapters.ScripListAdapter;

import java.util.HashMap;

public class ScripTabsFragmentActivity extends FragmentActivity implements TabHost.OnTabChangeListener {
    /**
     * Static so that fragments such as SectorFragment can reach it. It stays null until onCreate
     * runs, and onDestroy sets it back to null.
     */
    public static TabHost tabHost;
    /**
     * A long, centred session-expired toast, built at the end of onCreate.
     */
    private Toast toast;
    ProgressDialog progressDialog;
    ScripListAdapter scripAdapter;
    /**
     * The TabInfo whose fragment is attached; it is null until the first onTabChanged call.
     */
    private TabInfo currentTab;
    /**
     * Maps each tab tag, "Tab1" to "Tab3" or "Tab4", to its TabInfo; a tag that is not in the map
     * leaves no fragment attached after onTabChanged.
     */
    private HashMap tabFragments = new HashMap();

    static {
        ScripTabsFragmentActivity.tabHost = null;
    }

    public ScripTabsFragmentActivity() {
        this.currentTab = null;
    }

    /**
     * tabInfo.fragment is seeded from findFragmentByTag(tag). If a fragment already exists for the tag,
     * onTabChanged reuses it and does not add a second one.
     */
    private static void addTab(final ScripTabsFragmentActivity activity, final TabHost tabHost, final TabHost.TabSpec tabSpec, final TabInfo tabInfo) {
        // The tab's content view comes from a TabContentFactory, and the tab's fragment is placed
        // separately by onTabChanged.
        tabSpec.setContent(new TabContentFactory(activity));
        final String tag = tabSpec.getTag();
        tabInfo.fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Detach a fragment restored by the fragment manager so that only the selected tab stays attached.
        if (tabInfo.fragment != null && !tabInfo.fragment.isDetached()) {
            final FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.detach(tabInfo.fragment);
            transaction.commit();
            // Runs the detach at once, so the fragment is already detached before the tab is added
            // and before onTabChanged later attaches it.
            activity.getSupportFragmentManager().executePendingTransactions();
        }
        tabHost.addTab(tabSpec);
    }

    // Back navigation is disabled on this screen.
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain a TabHost with the id android.R.id.tabhost, and setup() is
        // called on it before any tab is added.
        this.setContentView(R.layout.activity_scrip_tabs_fragment);
        (ScripTabsFragmentActivity.tabHost = (TabHost) this.findViewById(android.R.id.tabhost)).setup();
        // Only when AppSettings.isAllowPMEX is true is the fourth "Contract" tab added and every
        // title set to 9sp. Both branches keep the same tags in the same order, because "Tab1" is
        // selected below.
        if (AppSettings.isAllowPMEX) {
            // Every tab follows the same steps: build a spec with a tag and title, wrap the
            // fragment class and saved state in a TabInfo, add the tab, then register the TabInfo
            // under its tag.
            final TabHost tabHost = ScripTabsFragmentActivity.tabHost;
            final TabHost.TabSpec setIndicator = ScripTabsFragmentActivity.tabHost.newTabSpec("Tab1").setIndicator("All");
            final TabInfo tabInfo = new TabInfo("Tab1", ScripListFragment.class, savedInstanceState);
            addTab(this, tabHost, setIndicator, tabInfo);
            this.tabFragments.put(tabInfo.tag, tabInfo);
            final TabHost tabHost2 = ScripTabsFragmentActivity.tabHost;
            final TabHost.TabSpec setIndicator2 = ScripTabsFragmentActivity.tabHost.newTabSpec("Tab2").setIndicator("Market");
            final TabInfo tabInfo2 = new TabInfo("Tab2", MarketFragment.class, savedInstanceState);
            addTab(this, tabHost2, setIndicator2, tabInfo2);
            this.tabFragments.put(tabInfo2.tag, tabInfo2);
            final TabHost tabHost3 = ScripTabsFragmentActivity.tabHost;
            final TabHost.TabSpec setIndicator3 = ScripTabsFragmentActivity.tabHost.newTabSpec("Tab3").setIndicator("Sector");
            final TabInfo tabInfo3 = new TabInfo("Tab3", SectorListFragment.class, savedInstanceState);
            addTab(this, tabHost3, setIndicator3, tabInfo3);
            this.tabFragments.put(tabInfo3.tag, tabInfo3);
            final TabHost tabHost4 = ScripTabsFragmentActivity.tabHost;
            final TabHost.TabSpec setIndicator4 = ScripTabsFragmentActivity.tabHost.newTabSpec("Tab4").setIndicator("Contract");
            final TabInfo tabInfo4 = new TabInfo("Tab4", ContractActivity.class, savedInstanceState);
            addTab(this, tabHost4, setIndicator4, tabInfo4);
            this.tabFragments.put(tabInfo4.tag, tabInfo4);
            // Each tab child must contain an android.R.id.title TextView, because the lookup
            // result is cast and resized without a null check.
            for (int i = 0; i < ScripTabsFragmentActivity.tabHost.getTabWidget().getChildCount(); ++i) {
                ((TextView) ScripTabsFragmentActivity.tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title)).setTextSize(9.0f);
            }
        }
        else {
            final TabHost tabHost5 = ScripTabsFragmentActivity.tabHost;
            final TabHost.TabSpec setIndicator5 = ScripTabsFragmentActivity.tabHost.newTabSpec("Tab1").setIndicator("All");
            final TabInfo tabInfo5 = new TabInfo("Tab1", ScripListFragment.class, savedInstanceState);
            addTab(this, tabHost5, setIndicator5, tabInfo5);
            this.tabFragments.put(tabInfo5.tag, tabInfo5);
            final TabHost tabHost6 = ScripTabsFragmentActivity.tabHost;
            final TabHost.TabSpec setIndicator6 = ScripTabsFragmentActivity.tabHost.newTabSpec("Tab2").setIndicator("Market");
            final TabInfo tabInfo6 = new TabInfo("Tab2", MarketFragment.class, savedInstanceState);
            addTab(this, tabHost6, setIndicator6, tabInfo6);
            this.tabFragments.put(tabInfo6.tag, tabInfo6);
            final TabHost tabHost7 = ScripTabsFragmentActivity.tabHost;
            final TabHost.TabSpec setIndicator7 = ScripTabsFragmentActivity.tabHost.newTabSpec("Tab3").setIndicator("Sector");
            final TabInfo tabInfo7 = new TabInfo("Tab3", SectorListFragment.class, savedInstanceState);
            addTab(this, tabHost7, setIndicator7, tabInfo7);
            this.tabFragments.put(tabInfo7.tag, tabInfo7);
        }
        // Called directly because the listener is registered only on the next line; this attaches
        // the All tab's fragment first.
        this.onTabChanged("Tab1");
        ScripTabsFragmentActivity.tabHost.setOnTabChangedListener(this);
        // Only tab views that contain a title view get the tab_selector background.
        for (int j = 0; j < ScripTabsFragmentActivity.tabHost.getTabWidget().getChildCount(); ++j) {
            final View childTabViewAt = ScripTabsFragmentActivity.tabHost.getTabWidget().getChildAt(j);
            if (childTabViewAt.findViewById(android.R.id.title) != null) {
                childTabViewAt.setBackgroundResource(R.drawable.tab_selector);
            }
        }
        // On re-creation the saved tag is selected through the now-registered listener, so
        // onTabChanged swaps from Tab1 to it; if the saved tag is Tab1, currentTab already matches
        // and nothing changes.
        if (savedInstanceState != null) {
            ScripTabsFragmentActivity.tabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
        }
        final ImageButton imageButton = (ImageButton) this.findViewById(R.id.back);
        final ImageButton imageButton2 = (ImageButton) this.findViewById(R.id.refresh);
        imageButton.setOnClickListener(new ActivityCloseListener(this));
        imageButton2.setOnClickListener(new RefreshClickListener(this));
        (this.toast = Toast.makeText(this, "Your Session has been expired!", Toast.LENGTH_LONG)).setGravity(Gravity.CENTER, 0, 0);
    }

    @Override
    protected void onDestroy() {
        // Drops only this activity's own tab host, so a newer browser's stays in place.
        if (ScripTabsFragmentActivity.tabHost == this.findViewById(android.R.id.tabhost)) {
            ScripTabsFragmentActivity.tabHost = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(final int n, final KeyEvent keyEvent) {
        // Repeats are skipped, and the event still reaches
        // super.onKeyDown.
        if (n == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
            // onBackPressed is empty here, so this call does nothing by itself.
            this.onBackPressed();
        }
        return super.onKeyDown(n, keyEvent);
    }

    @Override
    protected void onSaveInstanceState(final Bundle bundle) {
        // Stores the current tag under "tab", the key onCreate reads to reselect the tab after
        // re-creation.
        bundle.putString("tab", ScripTabsFragmentActivity.tabHost.getCurrentTabTag());
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onTabChanged(final String s) {
        try {
            Helpers.log(s);
            // The raw HashMap returns Object, hence the cast; an unknown tag yields null.
            final TabInfo tabInfo = (TabInfo) this.tabFragments.get(s);
            // Selecting the tab that is already attached does nothing, so repeated calls for the
            // same tag commit no transaction.
            if (this.currentTab != tabInfo) {
                final FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
                // The old fragment is detached, not removed, so the instance stays in its TabInfo
                // and is re-attached on the next visit.
                if (this.currentTab != null && this.currentTab.fragment != null) {
                    transaction.detach(this.currentTab.fragment);
                }
                if (tabInfo != null) {
                    // On a first visit the fragment is created from the class and bundle stored in
                    // the TabInfo, then added under the tab's tag, so addTab's findFragmentByTag
                    // can find it after re-creation.
                    if (tabInfo.fragment == null) {
                        tabInfo.fragment = android.support.v4.app.Fragment.instantiate(this, tabInfo.fragmentClass.getName(), tabInfo.args);
                        transaction.add(R.id.realtabcontent, tabInfo.fragment, tabInfo.tag);
                    }
                    else {
                        transaction.attach(tabInfo.fragment);
                    }
                }
                // currentTab is updated before the commit, so an unknown tag records null here.
                this.currentTab = tabInfo;
                transaction.commit();
                // Runs the transaction at once, so the fragment swap is done when onTabChanged
                // returns.
                this.getSupportFragmentManager().executePendingTransactions();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
