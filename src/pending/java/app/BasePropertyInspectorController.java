/*
 * Owns one PropertyInspector and shows, hides and checks it through a shared
 * CoordinatorController, and registers itself with that controller as a listener. State goes
 * through saveState and restoreState rather than the view's own saving. saveState writes the
 * visibility and, when the inspector is visible, its view state into a nested Bundle. restoreState
 * loads that Bundle and calls restoreVisibility, which applies it only if isRestorable returns
 * true. A pending state that was not applied is kept for a later restoreVisibility call and is
 * dropped when the inspector is detached.
 */
package app;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.pspdfkit.framework.a;
import com.pspdfkit.framework.c;
import com.pspdfkit.ui.inspector.PropertyInspector;

public abstract class BasePropertyInspectorController implements CoordinatorController.PropertyInspectorListener {
    private final Context context;
    private final PropertyInspector propertyInspector;
    private final CoordinatorController coordinatorController;
    private Bundle savedState;
    private boolean restoring;

    public BasePropertyInspectorController(Context context, CoordinatorController controller) {
        this.context = context;
        c.a(context, "context");
        c.a(controller, "coordinatorController");
        this.propertyInspector = new PropertyInspector(context);
        this.coordinatorController = controller;
        controller.register(this);
        // With saving disabled, Android does not save or restore the inspector on its own, so
        // saveState and restoreVisibility are the only path for its state.
        this.propertyInspector.setSaveEnabled(false);
        this.propertyInspector.setSaveFromParentEnabled(false);
    }

    public final Context getContext() {
        return this.context;
    }

    public final boolean isInspectorVisible() {
        return this.coordinatorController.isVisible(this.propertyInspector);
    }

    public final boolean isRestoring() {
        return this.restoring;
    }

    public final void saveState(Bundle outState) {
        Bundle inspectorState = new Bundle();
        inspectorState.putBoolean("PSPDFKit.PropertyInspector.IsVisible", this.coordinatorController.isVisible(this.propertyInspector));
        // View state is stored only while the inspector is visible, so a hidden inspector is
        // restored as hidden and has no view state.
        if (this.coordinatorController.isVisible(this.propertyInspector)) {
            inspectorState.putParcelable("PSPDFKit.PropertyInspector.PropertyInspectorViewState", this.propertyInspector.onSaveInstanceState());
        }
        // The key ends with the runtime class name, so each subclass keeps its own entry in a
        // shared Bundle.
        outState.putParcelable(a.a("PSPDFKit.PropertyInspector.SavedState").append(this.getClass().getName()).toString(), inspectorState);
    }

    public final void restoreState(Bundle state) {
        // If the Bundle has no entry under this key, savedState becomes null and restoreVisibility
        // returns false.
        this.savedState = (Bundle)state.getParcelable(a.a("PSPDFKit.PropertyInspector.SavedState").append(this.getClass().getName()).toString());
        this.restoreVisibility();
    }

    /**
     * Shows the inspector again and restores its view state if it was visible when the state was saved.
     * The saved state is consumed only when the subclass allows restoring.
     */
    public final boolean restoreVisibility() {
        boolean visible = false;
        if (this.savedState != null && this.isRestorable()) {
            boolean isVisible = this.savedState.getBoolean("PSPDFKit.PropertyInspector.IsVisible", false);
            if (isVisible) {
                // isRestoring reads true only while the inspector is being shown and its view
                // state applied, so code called during this window can check it.
                this.restoring = true;
                if (!this.coordinatorController.isVisible(this.propertyInspector)) {
                    // During a restore the inspector is shown without animation.
                    this.coordinatorController.show(this.propertyInspector, false);
                }
                Parcelable propertyInspectorState = this.savedState.getParcelable("PSPDFKit.PropertyInspector.PropertyInspectorViewState");
                if (propertyInspectorState != null) {
                    this.propertyInspector.onRestoreInstanceState(propertyInspectorState);
                }
                this.restoring = false;
                visible = true;
            }
            // The state is consumed even when the saved visibility was false, so a second call
            // returns false until restoreState runs again.
            this.savedState = null;
        }
        return visible;
    }

    /**
     * The default of false leaves restoreState's data pending without applying it; subclasses
     * override this to allow the restore.
     */
    protected boolean isRestorable() {
        return false;
    }

    public final PropertyInspector getPropertyInspector() {
        return this.propertyInspector;
    }

    public final CoordinatorController getCoordinatorController() {
        return this.coordinatorController;
    }

    public final void show(boolean animated) {
        if (!this.coordinatorController.isVisible(this.propertyInspector)) {
            this.coordinatorController.show(this.propertyInspector, animated);
        }
    }

    public final void hide(boolean animated) {
        if (this.coordinatorController.isVisible(this.propertyInspector)) {
            // dismiss takes no inspector, so the visibility check ensures it runs only while this
            // controller's inspector is the one shown.
            this.coordinatorController.dismiss(animated);
        }
    }

    /**
     * Same as hide(true).
     */
    public final void hide() {
        if (this.coordinatorController.isVisible(this.propertyInspector)) {
            this.coordinatorController.dismiss(true);
        }
    }

    @Override
    public void onPropertyInspectorShown(PropertyInspector inspector) {
    }

    /**
     * This callback is final and empty, so subclasses cannot react to hiding through it.
     */
    @Override
    public final void onPropertyInspectorHidden() {
    }

    @Override
    public void onPropertyInspectorDetached(PropertyInspector inspector) {
        // Dropping pending state on detach keeps it from being applied to the inspector when it is
        // shown later.
        this.savedState = null;
    }
}
