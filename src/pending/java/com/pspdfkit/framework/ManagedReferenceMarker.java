/*
 * Declares no members of its own; it only extends JsonManagedReference.
 */
package com.pspdfkit.framework;

import o.JsonManagedReference;

public interface ManagedReferenceMarker extends JsonManagedReference {
}
