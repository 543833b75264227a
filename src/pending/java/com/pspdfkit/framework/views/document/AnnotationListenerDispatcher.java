/*
 * Fans out annotation selection, deselection, creation-mode, creation-settings, editing-mode and
 * update events to separate listener lists, each with its own add and remove method. The notify
 * methods and canSelectAnnotation are called directly and begin with checkUiThread, while the four
 * update callbacks come from the document's annotation provider and are delivered either at once
 * or through a post to the main looper, depending on ng.d(). The dispatcher registers itself with
 * the provider only while a document is set and the update list is non-empty. setDocument moves
 * that registration when the document changes, and clearListeners empties every list and drops
 * pending posts.
 */
package com.pspdfkit.framework.views.document;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.pspdfkit.framework.cg;
import com.pspdfkit.framework.ng;
import com.pspdfkit.framework.ob;

import java.util.List;

import o.getCodec;
import o.getInputDecorator;
import o.getParserFeatures;
import o.removeAndRecycleScrapInt;
import o.removeAndRecycleView;
import o.requiresPropertyOrdering;
import o.setSize;

public class AnnotationListenerDispatcher implements ob, removeAndRecycleScrapInt.read {

    private final cg<requiresPropertyOrdering.write> selectedListeners = new cg<>();
    private final cg<requiresPropertyOrdering.IconCompatParcelizer> deselectedListeners = new cg<>();
    private final cg<requiresPropertyOrdering.read> creationModeListeners = new cg<>();
    private final cg<requiresPropertyOrdering.AudioAttributesCompatParcelizer> creationModeSettingsListeners = new cg<>();
    private final cg<requiresPropertyOrdering.RemoteActionCompatParcelizer> editingModeListeners = new cg<>();
    /**
     * Bound to the main looper, so posted update deliveries run on the main thread; clearListeners
     * discards any still queued.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Only the update list is built with a callback, and that callback calls
     * updateProviderRegistration, tying provider registration to this list.
     */
    private final cg<removeAndRecycleScrapInt.read> updatedListeners = new cg<>(listeners -> updateProviderRegistration());

    /**
     * Null until setDocument is called; while null, updateProviderRegistration does nothing.
     */
    private setSize document;

    @Override
    public void addOnAnnotationCreationModeChangeListener(@NonNull requiresPropertyOrdering.read listener) {
        creationModeListeners.add(listener);
    }

    @Override
    public void addOnAnnotationCreationModeSettingsChangeListener(@NonNull requiresPropertyOrdering.AudioAttributesCompatParcelizer listener) {
        creationModeSettingsListeners.add(listener);
    }

    @Override
    public void addOnAnnotationDeselectedListener(@NonNull requiresPropertyOrdering.IconCompatParcelizer listener) {
        deselectedListeners.add(listener);
    }

    @Override
    public void addOnAnnotationEditingModeChangeListener(@NonNull requiresPropertyOrdering.RemoteActionCompatParcelizer listener) {
        editingModeListeners.add(listener);
    }

    @Override
    public void addOnAnnotationSelectedListener(@NonNull requiresPropertyOrdering.write listener) {
        selectedListeners.add(listener);
    }

    @Override
    public void addOnAnnotationUpdatedListener(@NonNull removeAndRecycleScrapInt.read listener) {
        updatedListeners.add(listener);
    }

    public void notifyAnnotationSelected(@NonNull final removeAndRecycleView annotation, boolean isCreated) {
        checkUiThread();
        // Every selected listener is told in turn, with no result collected, unlike
        // canSelectAnnotation below.
        for (requiresPropertyOrdering.write listener : selectedListeners) {
            listener.onAnnotationSelected(annotation, isCreated);
        }
    }

    /**
     * Exit, enter and change creation-mode events all go to creationModeListeners; settings
     * changes use their own list.
     */
    public void notifyExitCreationMode(@NonNull final getCodec annotationCreationController) {
        checkUiThread();
        for (requiresPropertyOrdering.read listener : creationModeListeners) {
            listener.onExitAnnotationCreationMode(annotationCreationController);
        }
    }

    public void notifyCreationModeSettingsChange(@NonNull final getCodec annotationCreationController) {
        checkUiThread();
        for (requiresPropertyOrdering.AudioAttributesCompatParcelizer listener : creationModeSettingsListeners) {
            listener.onAnnotationCreationModeSettingsChange(annotationCreationController);
        }
    }

    @Override
    public void onAnnotationCreated(@NonNull final removeAndRecycleView annotation) {
        // When ng.d() is true listeners run immediately, otherwise the delivery is posted to
        // mainHandler. A posted delivery iterates the list as it is when it runs, so a listener
        // removed in between is skipped and one added in between is included.
        if (ng.d()) {
            // Notify the update listener.
            for (removeAndRecycleScrapInt.read listener : updatedListeners) {
                listener.onAnnotationCreated(annotation);
            }
        } else {
            // The annotation is captured by the lambda; if clearListeners runs before this post,
            // it is removed and never delivered.
            mainHandler.post(() -> {
                // Notify the update listener.
                for (removeAndRecycleScrapInt.read listener : updatedListeners) {
                    listener.onAnnotationCreated(annotation);
                }
            });
        }
    }

    @Override
    public void onAnnotationRemoved(@NonNull final removeAndRecycleView annotation) {
        if (ng.d()) {
            // Notify the update listener.
            for (removeAndRecycleScrapInt.read listener : updatedListeners) {
                listener.onAnnotationRemoved(annotation);
            }
        } else {
            mainHandler.post(() -> {
                // Notify the update listener.
                for (removeAndRecycleScrapInt.read listener : updatedListeners) {
                    listener.onAnnotationRemoved(annotation);
                }
            });
        }
    }

    @Override
    public void onAnnotationUpdated(@NonNull final removeAndRecycleView annotation) {
        if (ng.d()) {
            // Notify the update listener.
            for (removeAndRecycleScrapInt.read listener : updatedListeners) {
                listener.onAnnotationUpdated(annotation);
            }
        } else {
            mainHandler.post(() -> {
                // Notify the update listener.
                for (removeAndRecycleScrapInt.read listener : updatedListeners) {
                    listener.onAnnotationUpdated(annotation);
                }
            });
        }
    }

    @Override
    public void onAnnotationZOrderChanged(final int pageIndex, @NonNull final List<removeAndRecycleView> oldOrder,
                                          @NonNull final List<removeAndRecycleView> newOrder) {
        // Page index and both order lists are passed on as given, in direct and posted delivery
        // alike.
        if (ng.d()) {
            // Notify the update listener.
            for (removeAndRecycleScrapInt.read listener : updatedListeners) {
                listener.onAnnotationZOrderChanged(pageIndex, oldOrder, newOrder);
            }
        } else {
            mainHandler.post(() -> {
                // Notify the update listener.
                for (removeAndRecycleScrapInt.read listener : updatedListeners) {
                    listener.onAnnotationZOrderChanged(pageIndex, oldOrder, newOrder);
                }
            });
        }
    }

    @Override
    public void removeOnAnnotationCreationModeChangeListener(@NonNull requiresPropertyOrdering.read listener) {
        creationModeListeners.remove(listener);
    }

    @Override
    public void removeOnAnnotationCreationModeSettingsChangeListener(@NonNull requiresPropertyOrdering.AudioAttributesCompatParcelizer listener) {
        creationModeSettingsListeners.remove(listener);
    }

    @Override
    public void removeOnAnnotationDeselectedListener(@NonNull requiresPropertyOrdering.IconCompatParcelizer listener) {
        deselectedListeners.remove(listener);
    }

    @Override
    public void removeOnAnnotationEditingModeChangeListener(@NonNull requiresPropertyOrdering.RemoteActionCompatParcelizer listener) {
        editingModeListeners.remove(listener);
    }

    @Override
    public void removeOnAnnotationSelectedListener(@NonNull requiresPropertyOrdering.write listener) {
        selectedListeners.remove(listener);
    }

    @Override
    public void removeOnAnnotationUpdatedListener(@NonNull removeAndRecycleScrapInt.read listener) {
        updatedListeners.remove(listener);
    }

    /**
     * willBeSelected is passed through unchanged so listeners can tell a deselection followed by
     * another selection from a plain one.
     */
    public void notifyAnnotationDeselected(@NonNull final removeAndRecycleView annotation, boolean willBeSelected) {
        checkUiThread();
        for (requiresPropertyOrdering.IconCompatParcelizer listener : deselectedListeners) {
            listener.onAnnotationDeselected(annotation, willBeSelected);
        }
    }

    public void notifyEnterCreationMode(@NonNull final getCodec annotationCreationController) {
        checkUiThread();
        for (requiresPropertyOrdering.read listener : creationModeListeners) {
            listener.onEnterAnnotationCreationMode(annotationCreationController);
        }
    }

    /**
     * Exit, enter and change editing-mode events share editingModeListeners.
     */
    public void notifyExitEditingMode(@NonNull final getParserFeatures annotationEditingController) {
        checkUiThread();
        for (requiresPropertyOrdering.RemoteActionCompatParcelizer listener : editingModeListeners) {
            listener.onExitAnnotationEditingMode(annotationEditingController);
        }
    }

    public void notifyChangeCreationMode(@NonNull final getCodec annotationCreationController) {
        checkUiThread();
        for (requiresPropertyOrdering.read listener : creationModeListeners) {
            listener.onChangeAnnotationCreationMode(annotationCreationController);
        }
    }

    private void updateProviderRegistration() {
        // With no document there is no provider to update; setDocument calls this again once a
        // document is set.
        if (document == null) {
            return;
        }

        // If we have at least one update listener then we should
        // be registered with the annotation provider in the document.
        if (updatedListeners.isEmpty()) {
            // An empty update list unregisters from the provider, so provider updates stop
            // reaching this dispatcher.
            document.getAnnotationProvider().removeOnAnnotationUpdatedListener(this);
        } else {
            document.getAnnotationProvider().addOnAnnotationUpdatedListener(this);
        }
    }

    public void notifyEnterEditingMode(@NonNull final getParserFeatures annotationEditingController) {
        checkUiThread();
        for (requiresPropertyOrdering.RemoteActionCompatParcelizer listener : editingModeListeners) {
            listener.onEnterAnnotationEditingMode(annotationEditingController);
        }
    }

    public void notifyChangeEditingMode(@NonNull final getParserFeatures annotationEditingController) {
        checkUiThread();
        for (requiresPropertyOrdering.RemoteActionCompatParcelizer listener : editingModeListeners) {
            listener.onChangeAnnotationEditingMode(annotationEditingController);
        }
    }

    /**
     * Called first by every notify method and by canSelectAnnotation, before any listener runs.
     */
    private void checkUiThread() {
        ng.b("Annotation listeners touched on non ui thread.");
    }

    public boolean canSelectAnnotation(@NonNull final getInputDecorator event,
                                       @NonNull final removeAndRecycleView annotation, boolean isCreated) {
        checkUiThread();
        // Stops at the first listener that returns false, so later listeners are not asked; with
        // no listeners the result is true.
        for (requiresPropertyOrdering.write listener : selectedListeners) {
            if (!listener.onPrepareAnnotationSelection(event, annotation, isCreated)) {
                // If the listener wants to interrupt selection, cancel the selection.
                return false;
            }
        }
        return true;
    }

    public void setDocument(setSize document) {
        // The old provider is unregistered only when the document really changes. Example: setting
        // the same document keeps the registration and re-applies it; setting null unregisters
        // from the old one and then updateProviderRegistration returns early.
        if (this.document != null && this.document != document) {
            this.document.getAnnotationProvider().removeOnAnnotationUpdatedListener(this);
        }

        this.document = document;
        updateProviderRegistration();
    }

    public void clearListeners() {
        updatedListeners.clear();
        creationModeListeners.clear();
        creationModeSettingsListeners.clear();
        editingModeListeners.clear();
        selectedListeners.clear();
        deselectedListeners.clear();
        // removeCallbacksAndMessages(null) drops every pending post, so update events queued
        // before this call are never delivered.
        mainHandler.removeCallbacksAndMessages(null);
    }
}
