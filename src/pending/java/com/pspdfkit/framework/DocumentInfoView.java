/*
 * A tab of the outline view that shows document info through a content view, with presenters built
 * from the host passed to setConfiguration. Value and content listeners are kept in lists of their
 * own, so they outlive presenter changes: each new presenter pair gets all stored listeners, and
 * add or remove calls also reach the current pair. A null host drops both presenters and passes
 * null to the content view.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.framework.ui.documentinfo.DocumentInfoTabContent;
import com.roche.mytrialconnect.R;

import repackaged.DocumentInfoContentListener;
import repackaged.DocumentInfoValueListener;

/**
 * View which shows document info.
 */
public class DocumentInfoView extends TabItem<DocumentInfoTabContent> {
    // Listeners that are attached to every new presenter.
    private final ObserverList<DocumentInfoValueListener> valueListeners = new ObserverList<>();
    private final ObserverList<DocumentInfoContentListener> contentListeners = new ObserverList<>();

    private final DocumentInfoContentView contentView;

    /**
     * Both fields are null until setConfiguration gets a non-null host, and again after it gets a
     * null one.
     */
    private DocumentInfoViewPresenter documentInfoPresenter;
    /**
     * Content listeners attach to this instance, while value listeners attach to the view
     * presenter that wraps it.
     */
    private DocumentInfoPresenter documentInfoSource;

    public DocumentInfoView(Context context) {
        super(context);

        contentView = new DocumentInfoContentView(context);
        addView(
                contentView,
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                )
        );
    }

    @Override
    public String getTitle() {
        // Title string resource.
        return UiUtils.getLocalizedString(getContext(), 2132017545);
    }

    @Override
    public int getTabButtonId() {
        return R.id.pspdf__menu_pdf_outline_view_document_info;
    }

    @Override
    public void setInteractionSettings(OutlineViewStyle interactionSettings) {
        contentView.setInteractionSettings(interactionSettings);
    }

    @Override
    public void setConfiguration(AnnotationHost source, PdfConfiguration configuration) {
        // Each non-null host builds a fresh pair of presenters. The listeners attached to the
        // previous pair are not removed from it here.
        if (source != null) {
            // Create the new presenter instance.
            documentInfoSource = new DocumentInfoPresenter(getContext(), source);
            documentInfoPresenter = new DocumentInfoViewPresenter(documentInfoSource);

            // Attach all listeners added before.
            for (DocumentInfoValueListener listener : valueListeners) {
                documentInfoPresenter.addValueListener(listener);
            }
            for (DocumentInfoContentListener listener : contentListeners) {
                documentInfoSource.addListener(listener);
            }
        } else {
            // Remove old presenter instances.
            documentInfoPresenter = null;
            documentInfoSource = null;
        }
        // Notify the content view about presenter changes.
        contentView.setPresenter(documentInfoPresenter);
    }

    public void addValueListener(final DocumentInfoValueListener listener) {
        // Stored first so the listener is replayed onto any presenter created later, and attached
        // now if a presenter exists.
        valueListeners.add(listener);
        if (documentInfoPresenter != null) {
            documentInfoPresenter.addValueListener(listener);
        }
    }

    public void removeValueListener(final DocumentInfoValueListener listener) {
        // Removed from the stored list so later presenters do not get it back, and from the
        // current presenter if there is one.
        valueListeners.remove(listener);
        if (documentInfoPresenter != null) {
            documentInfoPresenter.removeValueListener(listener);
        }
    }

    public void addContentListener(final DocumentInfoContentListener listener) {
        // Content listeners go to the info source, not to the view presenter.
        contentListeners.add(listener);
        if (documentInfoSource != null) {
            documentInfoSource.addListener(listener);
        }
    }

    public void removeContentListener(final DocumentInfoContentListener listener) {
        contentListeners.remove(listener);
        if (documentInfoSource != null) {
            documentInfoSource.removeListener(listener);
        }
    }
}
