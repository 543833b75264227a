/*
 * Drives the text selection toolbar on a PDF page: it places the toolbar over the current
 * selection and maps each toolbar item to an action on that selection. Both paths read the
 * selection from selectionController, which is set from outside. When the controller or its
 * selection is null, scrolling does nothing and item clicks reach only the base class. Share, copy
 * and speak also log a perform_text_selection_action event with the action name and the
 * selection's read value as page_index.
 */
package o;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.widget.Toast;

import com.pspdfkit.datastructures.TextSelection;
import com.pspdfkit.framework.b;
import com.pspdfkit.framework.v0;
import com.pspdfkit.framework.yb;
import com.pspdfkit.ui.PdfFragment;
import com.pspdfkit.utils.PdfUtils;
import com.roche.mytrialconnect.R;

import io.reactivex.internal.functions.Functions;

public final class TextSelectionToolbarFeature extends ToolbarFeature {
    public SelectionController selectionController;

    /**
     * Shows the toolbar only when the union of the selection's rects overlaps the page's visible
     * PDF rect; a missing controller, a null selection or an empty rect list leaves it untouched.
     */
    public final void scrollToSelectionIfVisible() {
        TextSelection textSelection;
        SelectionController controller = this.selectionController;
        if (controller != null && controller.getTextSelection() != null && (textSelection = this.selectionController.getTextSelection()) != null && !textSelection.RemoteActionCompatParcelizer.isEmpty()) {
            RectF createPdfRectUnion = PdfUtils.createPdfRectUnion(textSelection.RemoteActionCompatParcelizer);
            RectF rectF = new RectF();
            fragment.getVisiblePdfRect(rectF, textSelection.read);
            // PDF rects have top above bottom, so both are flipped before intersecting.
            if (new RectF(rectF.left, rectF.bottom, rectF.right, rectF.top).intersect(new RectF(createPdfRectUnion.left, createPdfRectUnion.bottom, createPdfRectUnion.right, createPdfRectUnion.top))) {
                // Anchors at the horizontal center and at the higher of the two edges; a union
                // spanning x 100 to 300 anchors at x 200.
                showAt(textSelection.read, (createPdfRectUnion.left + createPdfRectUnion.right) / 2.0f, Math.max(createPdfRectUnion.bottom, createPdfRectUnion.top));
            }
        }
    }

    public TextSelectionToolbarFeature(PdfFragment pdfFragment) {
        super(pdfFragment);
    }

    /**
     * Every dismissal also calls yb.a(); the paste branch in onItemClick makes the same two calls
     * rather than calling this method.
     */
    @Override
    public final void dismiss() {
        super.dismiss();
        yb.a();
    }

    @Override
    public final boolean onItemClick(ToolbarItem item) {
        // Items the base class handles stop here with true.
        if (super.onItemClick(item)) {
            return true;
        }
        SelectionController controller = this.selectionController;
        TextSelection textSelection = controller != null ? controller.getTextSelection() : null;
        if (this.selectionController == null || textSelection == null) {
            // Without a controller or a selection the click still counts as consumed, but nothing
            // happens.
            return true;
        }
        int i = item.id;
        Context context = fragment.getContext();
        if (context == null) {
            // Returns false, leaving the click unhandled, when the fragment has no context.
            return false;
        }
        if (i == R.id.pspdf__text_selection_toolbar_item_share) {
            // Empty text skips both the chooser and the analytics event.
            if (!TextUtils.isEmpty(textSelection.write)) {
                String str = textSelection.write;
                if (!TextUtils.isEmpty(str)) {
                    context.startActivity(Intent.createChooser(ShareIntents.createTextShareIntent(str), null));
                }
                b.c().a("perform_text_selection_action").a("action", "share").a("page_index", textSelection.read).a();
            }
        } else if (i == R.id.pspdf__text_selection_toolbar_item_copy) {
            // A missing clipboard service returns false before anything is copied or logged.
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService("clipboard");
            if (clipboardManager == null) {
                return false;
            }
            // The clip has an empty label; after copying, a toast is shown and the controller
            // leaves its active mode.
            clipboardManager.setPrimaryClip(ClipData.newPlainText("", textSelection.write));
            Toast.makeText(context, 2132017752, 0).show();
            this.selectionController.exitActiveMode();
            b.c().a("perform_text_selection_action").a("action", "clipboard").a("page_index", textSelection.read).a();
        } else if (i == R.id.pspdf__text_selection_toolbar_item_highlight) {
            // Highlight, redact, strikeout and underline are handed to the controller without
            // logging.
            this.selectionController.highlightSelectedText();
        } else if (i == R.id.pspdf__text_selection_toolbar_item_redact) {
            this.selectionController.redactSelectedText();
        } else if (i == R.id.pspdf__text_selection_toolbar_item_strikeout) {
            this.selectionController.strikeoutSelectedText();
        } else if (i == R.id.pspdf__text_selection_toolbar_item_underline) {
            this.selectionController.underlineSelectedText();
        } else if (i == R.id.pspdf__text_selection_toolbar_item_speak) {
            yb.a(context, textSelection.write);
            b.c().a("perform_text_selection_action").a("action", "tts").a("page_index", textSelection.read).a();
        } else if (i == R.id.pspdf__text_selection_toolbar_item_search) {
            SelectionController searchController = this.selectionController;
            if (searchController != null) {
                searchController.searchSelectedText();
            }
        } else if (i == R.id.pspdf__text_selection_toolbar_item_link) {
            SelectionController linkController = this.selectionController;
            if (linkController != null) {
                linkController.createLinkAboveSelectedText();
            }
        } else if (i == R.id.pspdf__text_selection_toolbar_item_paste_annotation && this.selectionController != null) {
            v0 pasteManager = fragment.getPasteManager();
            // Pasting needs a paste manager whose a() returns true; the paste point is the
            // horizontal center of the selection's union at its top edge, passed with the same
            // read value.
            if (pasteManager != null && pasteManager.a()) {
                RectF createPdfRectUnion = PdfUtils.createPdfRectUnion(textSelection.RemoteActionCompatParcelizer);
                pasteManager.a(textSelection.read, new PointF((createPdfRectUnion.right + createPdfRectUnion.left) / 2.0f, createPdfRectUnion.top)).IconCompatParcelizer(Functions.AudioAttributesCompatParcelizer(), Functions.write, Functions.IconCompatParcelizer);
                super.dismiss();
                yb.a();
            }
        }
        // Any other item id, including unknown ones, is reported as handled.
        return true;
    }

    @Override
    public final int getToolbarId() {
        return R.id.pspdf__text_selection_toolbar;
    }
}
