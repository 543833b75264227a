/*
 * Event properties holding one boolean flag, which NavSearchEvent sets to false.
 */
package app;

import o.EventProperties;

public final class SearchParams extends EventProperties {
    public boolean flag;
}
