/*
 * Abstract base whose subclasses supply overlay views through createOverlayViews and can share the
 * public items list; constructing any subclass throws InvalidPSPDFKitLicenseException unless
 * b.j().d() returns true.
 */
package o;

import android.view.View;

import com.pspdfkit.exceptions.InvalidPSPDFKitLicenseException;
import com.pspdfkit.framework.b;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayViewProvider implements OverlayContract {
    public final List<Object> items = new ArrayList();

    public abstract List<View> createOverlayViews();

    public OverlayViewProvider() {
        if (!b.j().d()) {
            throw new InvalidPSPDFKitLicenseException("Using the OverlayViewProvider requires the annotations component.");
        }
    }
}
