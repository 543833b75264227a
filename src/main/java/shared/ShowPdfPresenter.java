package shared;

import com.prirero.android.models.navdoc.DocumentNavDoc;

/**
 * Drives the PDF screen from its document's settings: which toolbar buttons show, whether the
 * page bar shows, the portrait lock, and the search, grid and annotation overlays the buttons
 * open and back closes.
 */
public class ShowPdfPresenter implements ShowPdfContract.UserActionsListener {
    private final ShowPdfContract.PdfView view;
    private final DocumentNavDoc navDoc;

    public ShowPdfPresenter(ShowPdfContract.PdfView view, DocumentNavDoc navDoc) {
        this.view = view;
        this.navDoc = navDoc;
    }

    @Override
    public void start() {
        view.addToolbar();
        view.setToolbarTitle(navDoc.getTitle());

        if (navDoc.isPageBarEnabled()) {
            view.enableGrid();
            view.showThumbnailBar();
        } else {
            view.disableGrid();
            view.hideThumbnailBar();
        }
        if (navDoc.isTextSearchEnabled()) {
            view.enableSearch();
        } else {
            view.disableSearch();
        }
        if (navDoc.isFileSharingEnabled()) {
            view.enableSharing();
        } else {
            view.disableSharing();
        }
        if (navDoc.isAnyAnnotationsAllowed()) {
            view.enableEdit();
        } else {
            view.disableEdit();
        }
        if (navDoc.isHighlightAnnotationsAllowed()) {
            view.enableTextHighlight();
        } else {
            view.disableTextHighlight();
        }
        if (navDoc.isLiveVotingEnabled()) {
            view.enableQnA();
        } else {
            view.disableQnA();
        }
        if (navDoc.isPortraitOnly()) {
            view.lockScreenInPortraitMode();
        }
    }

    /** Nothing to do: the overlays and buttons keep their state while the screen is paused. */
    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void stop() {
        view.removeToolbar();
        if (navDoc.isPortraitOnly()) {
            view.clearScreenOrientationMode();
        }
    }

    @Override
    public boolean handleBack() {
        if (view.isSearchViewVisible()) {
            view.hideSearchView();
            return true;
        }
        if (view.isGridViewVisible()) {
            view.hideGridView();
            return true;
        }
        if (view.isCreationViewVisible()) {
            view.hideCreationView();
            return true;
        }
        return false;
    }

    @Override
    public void searchClicked() {
        if (view.isSearchViewVisible()) {
            view.hideSearchView();
        } else {
            if (view.isGridViewVisible()) {
                view.hideGridView();
            }
            view.showSearchView();
        }
    }

    @Override
    public void gridClicked() {
        if (view.isGridViewVisible()) {
            view.hideGridView();
        } else {
            if (view.isSearchViewVisible()) {
                view.hideSearchView();
            }
            view.showGridView();
        }
    }

    @Override
    public void editClicked() {
        if (view.isCreationViewVisible()) {
            view.hideCreationView();
        } else {
            view.showCreationView();
        }
    }

    @Override
    public void shareClicked() {
        view.showShareView(navDoc.getTitle());
    }
}
