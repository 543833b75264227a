/*
 * Builds a "nav_evt" analytics event from a fragment's NavDoc and tracks it at once from either
 * constructor. populate fills a NavProperty with the doc id, the current connection mode and, when
 * the analytic params allow, the document fields, then passes it to the inherited track.
 * setDataSource can later add data-source details to the tracked properties. Equality and hashing
 * use the source fragment's hash code.
 */
package com.prirero.android.utils.analytics.events;

import com.prirero.android.fragments.NavFragment;
import com.prirero.android.fragments.utils.NavFrg;
import com.prirero.android.models.DataSource;
import com.prirero.android.models.navdoc.NavDoc;
import com.prirero.android.utils.analytics.properties.NavProperty;

import java.util.Objects;

import common.AnalyticsEvent;
import common.BaseProperty;
import common.NetworkState;
import common.Logger;

public class NavEvent extends AnalyticsEvent {

    private NavDoc navDoc;
    /**
     * Hash code of the fragment the event came from; hashCode and equals rely only on this, so two
     * events from the same fragment compare equal.
     */
    private int docHash;

    public long timestamp;

    public NavEvent(NavFragment navFrg) {
        super("nav_evt");
        this.navDoc = navFrg.getNavDoc();
        this.docHash = navFrg.hashCode();
        populate();
    }

    public NavEvent(NavFrg navFrg) {
        super("nav_evt");
        this.navDoc = navFrg.getNavDoc();
        this.docHash = navFrg.hashCode();
        populate();
    }

    private void populate() {
        NavProperty property = new NavProperty();
        if (navDoc != null) {
            property.navDocId = navDoc.getId();
            property.connectionMode = NavProperty.ConnectionModeType.fromOnline(NetworkState.isOnline());
            // The three document fields are copied only when document_id, document_type and
            // do_not_track are all present; if any is missing, none are set and a warning is
            // logged.
            if (navDoc.getAnalyticParams() != null && navDoc.getAnalyticParams().get("document_id") != null
                    && navDoc.getAnalyticParams().get("document_type") != null && navDoc.getAnalyticParams().get("do_not_track") != null) {
                // The casts expect Strings for the ids and a Boolean for do_not_track; any other
                // type throws ClassCastException.
                property.documentId = (String) navDoc.getAnalyticParams().get("document_id");
                property.documentType = (String) navDoc.getAnalyticParams().get("document_type");
                property.doNotTrack = (Boolean) navDoc.getAnalyticParams().get("do_not_track");
            } else {
                Logger.warn("AnalyticParams for NavEvent are NULL");
            }
        } else {
            Logger.warn("navDocument is NULL");
        }
        super.track(property);
    }

    @Override
    public int hashCode() {
        return docHash;
    }

    /**
     * Final so subclasses cannot change how properties are tracked; it only delegates to the base
     * class.
     */
    @Override
    public final void track(BaseProperty properties) {
        super.track(properties);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NavEvent)) return false;
        NavEvent navEvent = (NavEvent) o;
        return Objects.equals(docHash, navEvent.docHash);
    }

    /**
     * Casts the inherited properties field to NavProperty. A null source is ignored, an UNDEFINED
     * source records only "undefined" as its type, and URL or JavaScript sources also record their
     * URL or JS path.
     */
    public final void setDataSource(DataSource ds) {
        if (ds == null) {
            return;
        }
        if (ds.getSourceType() == DataSource.Type.UNDEFINED) {
            ((NavProperty) properties).dsType = DsTrackingParams.UNDEFINED.value;
            return;
        }
        ((NavProperty) properties).dsType = ds.getSourceType().getType();
        switch (ds.getSourceType()) {
            case URL:
                ((NavProperty) properties).sourceUrl = ds.getSourceUrl();
                break;
            case JavaScript:
                ((NavProperty) properties).jsPath = ds.getJsPath();
                break;
            default:
                //nothing to do here
                break;
        }
    }

    public enum DsTrackingParams {
        DURATION("ds_duration"),
        TYPE("ds_type"),
        REQUEST_URL("request_url"),
        AS_PATH("as_path"),
        DOCUMENT("document"),
        FSTG("frontstage"),
        UNDEFINED("undefined");

        public final String value;

        DsTrackingParams(String value) {
            this.value = value;
        }
    }
}
