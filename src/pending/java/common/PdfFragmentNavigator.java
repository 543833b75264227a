package common;

import com.pspdfkit.framework.c;
import com.pspdfkit.ui.PdfFragment;

/**
 * This class ties together a {@link PdfFragment} and handles all necessary user interaction
 * for altering the document position or chosen selection based on user input.
 */
public final class PdfFragmentNavigator implements NavigationCallbacks.ActionListener,
        NavigationCallbacks.AnnotationSelectionListener {

    private final PdfFragment fragment;

    public PdfFragmentNavigator(final PdfFragment fragment) {
        c.a(fragment, "fragment");
        this.fragment = fragment;
    }

    @Override public final void onActionTriggered(ActionEvent event) {
        // Events without an action are ignored.
        if (event.action != null) {
            fragment.executeAction(event.action);
        }
    }

    @Override public final void onAnnotationSelected(Annotation annotation) {
        final int pageIndex = annotation.pageIndexHolder.a(1, Integer.MIN_VALUE);
        // A negative page index means no navigation and no selection happen.
        if (pageIndex < 0) {
            return;
        }

        // The page change and the selection are bracketed as one navigation step, and the page is
        // set without animation.
        fragment.beginNavigation();
        fragment.setPageIndex(pageIndex, false);
        fragment.setSelectedAnnotation(annotation);
        fragment.endNavigation();
    }
}
