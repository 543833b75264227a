package com.prirero.android.fragments;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import com.prirero.android.appreload.BaseAppReloadReceiver;
import com.prirero.android.models.navdoc.NavDoc;
import com.prirero.android.utils.ReloadTriggers;
import com.prirero.android.utils.analytics.events.NavEvent;
import com.prirero.android.utils.analytics.properties.NavProperty;

import java.util.Map;

import o.NavView;
import o.ServiceLocator;

/**
 * Base of the screens that show a nav doc (read from the "nav_doc" argument) through a nav view.
 * While started, it listens for the app's reload broadcasts and reloads when one of its
 * triggers changes.
 */
public abstract class NavFragment<ND extends NavDoc, V extends NavView> extends CoreFragment {

    public enum DecorationType {
        PlainDecoration,
        IndexedDecoration,
        GroupedDecoration
    }

    protected ND navDoc;
    protected V navView;
    protected NavEvent analyticsNavEvent;
    private BaseAppReloadReceiver appReloadReceiver;

    public NavFragment() {
        super();
    }

    public NavFragment(final int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        if (navDoc == null && getArguments() != null) {
            navDoc = (ND) getArguments().getSerializable("nav_doc");
        }
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(providesOptionsMenu());
        initAnalyticsTracking();
    }

    @Override
    public void onStart() {
        super.onStart();
        appReloadReceiver = getAppReloadReceiver();
        final IntentFilter filter = new IntentFilter(BaseAppReloadReceiver.ACTION_DOCUMENT_CHANGED);
        filter.addAction(BaseAppReloadReceiver.ACTION_IN_APP_NOTIFICATION);
        filter.addAction(BaseAppReloadReceiver.ACTION_WEB_VIEW_NOTIFICATION);
        ServiceLocator.INSTANCE.localBroadcastManager().registerReceiver(appReloadReceiver, filter);
    }

    @Override
    public void onStop() {
        unregisterFromChanges();
        super.onStop();
    }

    public ND getNavDoc() {
        return navDoc;
    }

    public void setNavDoc(ND navDoc) {
        this.navDoc = navDoc;
    }

    public V getNavView() {
        return navView;
    }

    public void setNavView(V navView) {
        this.navView = navView;
    }

    protected void initAnalyticsTracking() {
        analyticsNavEvent = new NavEvent(this);
    }

    /** Marks the start of the data source load, timed by trackDsLoadFinished. */
    protected void trackDsLoadStart() {
        if (analyticsNavEvent != null) {
            analyticsNavEvent.timestamp = System.currentTimeMillis();
        }
    }

    /** Tracks the nav event again with how long the data source took since trackDsLoadStart. */
    protected void trackDsLoadFinished() {
        if (analyticsNavEvent == null || analyticsNavEvent.timestamp == 0
                || !(analyticsNavEvent.getProperties() instanceof NavProperty)) {
            return;
        }
        final NavProperty property = (NavProperty) analyticsNavEvent.getProperties();
        property.duration = System.currentTimeMillis() - analyticsNavEvent.timestamp;
        analyticsNavEvent.timestamp = 0;
        analyticsNavEvent.track(property);
    }

    /** Fills the toolbar menu, each time the activity builds it; screens with a menu override it, the base adds none. */
    public void setNavMenu() {
    }

    public boolean providesOptionsMenu() {
        return false;
    }

    /** The toolbar is the activity's action bar: its menu is built here, on every rebuild. */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        setNavMenu();
    }

    /** The documents whose change reloads this screen: by default its own nav doc. */
    public ReloadTriggers getReloadTriggers() {
        final ReloadTriggers triggers = new ReloadTriggers();
        if (navDoc != null && navDoc.getId() != null) {
            triggers.add(navDoc.getId());
        }
        return triggers;
    }

    protected abstract void onReloadTriggered();

    /** By default, reloads when a changed document is one of the reload triggers. */
    public BaseAppReloadReceiver getAppReloadReceiver() {
        return new BaseAppReloadReceiver() {
            @Override
            public void handleReloadIntent(Intent intent) {
                if (isDocumentChanged(intent) && getReloadTriggers().matches(getChangedDocument(intent))) {
                    onReloadTriggered();
                }
            }
        };
    }

    /** Lets a screen add its own params to a navigation action before it runs; the base adds none. */
    public void addParamsToNavigationAction(String actionKey, Map<String, Object> params) {
    }

    public void unregisterFromChanges() {
        if (appReloadReceiver != null) {
            ServiceLocator.INSTANCE.localBroadcastManager().unregisterReceiver(appReloadReceiver);
            appReloadReceiver = null;
        }
    }
}
