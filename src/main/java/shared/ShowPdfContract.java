/*
 * Defines the two sides of the PDF screen: PdfView takes toolbar, overlay, feature, controller and
 * listener calls, and UserActionsListener receives lifecycle events and toolbar clicks. Each
 * overlay has a visibility query plus show and hide, which lets the presenter flip it on a toggle.
 * Each feature comes as an enable and disable pair.
 */
package shared;

import com.pspdfkit.annotations.Annotation;

/** The PDF screen: what its view shows and what its presenter does on the user's actions. */
public interface ShowPdfContract {

    /** The view side: toolbars, thumbnails, search, annotation modes, sharing and orientation. */
    interface PdfView {
        /**
         * Read before showToolbar or hideToolbar so that a toggle can flip the current state.
         */
        boolean isToolbarVisible();

        void showToolbar();

        void hideToolbar();

        boolean isThumbnailBarVisible();

        void showThumbnailBar();

        void hideThumbnailBar();

        void addToolbar();

        void removeToolbar();

        void setToolbarTitle(String title);

        void enableGrid();

        void disableGrid();

        void enableSearch();

        void disableSearch();

        void enableSharing();

        void disableSharing();

        void enableEdit();

        void disableEdit();

        void enableTextHighlight();

        void disableTextHighlight();

        void enableQnA();

        void disableQnA();

        boolean isGridViewVisible();

        void showGridView();

        void hideGridView();

        boolean isSearchViewVisible();

        void showSearchView();

        void hideSearchView();

        boolean isCreationViewVisible();

        void showCreationView();

        void hideCreationView();

        /**
         * Takes the file's uri as a String, not a Uri.
         */
        void showShareView(String fileUri);

        void showToastMessage(String message);

        void notifyAnnotationHasChanged(Annotation annotation);

        /**
         * Pairs with clearScreenOrientationMode, which undoes this orientation setting.
         */
        void lockScreenInPortraitMode();

        void clearScreenOrientationMode();

        /**
         * Each bind has a matching unbind that takes no argument, so the view holds at most the
         * one controller of each kind that was bound last.
         */
        void bindAnnotationCreationController(AnnotationCreationModeController controller);

        void unbindAnnotationCreationController();

        void bindAnnotationEditingController(AnnotationEditingModeController controller);

        void unbindAnnotationEditingController();

        void bindTextSelectionController(TextSelectionModeController controller);

        void unbindTextSelectionController();

        /**
         * Three separate calls give the same LoadedDocument type to the thumbnail bar, the search
         * view and the grid.
         */
        void setThumbnailBarDocument(LoadedDocument document);

        void setModularSearchViewDocument(LoadedDocument document);

        void setThumbnailGridDocument(LoadedDocument document);

        /**
         * Each register call has an unregister that takes the same listener, so the caller must
         * keep that instance to remove it.
         */
        void registerDocumentListener(PdfDocumentListener documentListener);

        void unregisterDocumentListener(PdfDocumentListener documentListener);

        void registerAnnotationCreationModeChangeListener(AnnotationModeListeners.CreationModeChangeListener listener);

        void unregisterAnnotationCreationModeChangeListener(AnnotationModeListeners.CreationModeChangeListener listener);

        void registerAnnotationEditingModeChangeListener(AnnotationModeListeners.EditingModeChangeListener listener);

        void unregisterAnnotationEditingModeChangeListener(AnnotationModeListeners.EditingModeChangeListener listener);

        void registerTextSelectionModeChangeListener(TextSelectionListeners.ModeChangeListener listener);

        void unregisterTextSelectionModeChangeListener(TextSelectionListeners.ModeChangeListener listener);
    }

    /** The presenter side: the screen's lifecycle, back presses and toolbar clicks. */
    interface UserActionsListener {
        /**
         * Lifecycle hooks the screen forwards to the presenter.
         */
        void onAttached();

        void onResume();

        void onPause();

        void onToolbarTeardown();

        /** Whether the back press was used (an open overlay closed). */
        boolean onBackPressed();

        /**
         * Each toggle matches a PdfView group of visibility query, show and hide.
         */
        void onSearchToggled();

        void onGridToggled();

        void onCreationToggled();

        /**
         * The view side's showShareView takes the file uri to share.
         */
        void onShare();
    }
}
