/*
 * Analytics payload for navigation events, filled by NavEvent, with a connection-mode enum whose
 * toString gives its lowercase value.
 */
package com.prirero.android.utils.analytics.properties;

import common.NavPropertyBase;

public final class NavProperty extends NavPropertyBase {

    public enum ConnectionModeType {
        ONLINE("online"),
        OFFLINE("offline");

        private String value = "";

        ConnectionModeType(final String v) {
            this.value = v;
        }

        @Override
        public final String toString() {
            return value;
        }

        /**
         * Maps true to ONLINE and false to OFFLINE; the Boolean is unboxed, so it must not be
         * null.
         */
        public static ConnectionModeType fromOnline(Boolean online) {
            if (online) {
                return ONLINE;
            }
            return OFFLINE;
        }
    }

    public ConnectionModeType connectionMode;
    public String navDocId;
    public String documentId;
    public String documentType;
    public long duration;
    /**
     * Stays false unless the nav doc's analytic params supply do_not_track.
     */
    public boolean doNotTrack = false;
    public String dsType;
    public String jsPath;
    public String sourceUrl;

}
