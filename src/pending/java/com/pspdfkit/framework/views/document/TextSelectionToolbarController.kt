/*
 * Decides which popup toolbar floats over a PDF page: a text-selection menu built from document
 * permissions, configuration and application policy, or a one-item paste menu placed at a page
 * point. activePopupToolbar tracks the toolbar currently on screen, so showing either toolbar
 * first dismisses the other. Drag-handle callbacks hide the selection toolbar while a handle moves
 * and show it again when dragging stops. dragStatus records the drag so that a selection menu
 * built mid-drag is not shown. hideToolbar dismisses the active toolbar, and scheduleHide brings
 * it back 150 ms later on the main thread.
 */
package com.pspdfkit.framework.views.document

import android.graphics.PointF
import com.pspdfkit.configuration.policy.ApplicationPolicy
import com.pspdfkit.framework.AnnotationActionsProvider
import com.pspdfkit.framework.CommonUtils
import com.pspdfkit.framework.DeviceCapabilities
import com.pspdfkit.framework.TextSelectionDragHandler
import com.pspdfkit.framework.TextSelectionDragHandler.DragListener
import com.pspdfkit.framework.TextSelectionDragHandler.DragStatus
import com.pspdfkit.framework.TextSelectionSpecialModeHandler
import com.pspdfkit.ui.PdfFragment
import com.pspdfkit.ui.PopupToolbar
import com.pspdfkit.ui.toolbar.popup.PdfTextSelectionPopupToolbar
import com.roche.mytrialconnect.R
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import io.reactivex.internal.functions.Functions
import common.ApplicationPolicyHolder
import common.ImageType
import common.PopupMenuItem
import common.SchedulerProvider
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * Controller for the text selection toolbar and the paste toolbar.
 *
 *
 * Shows a toolbar when finger was removed from the screen (text selection cursor was released).
 *
 *
 * Hides the toolbar for all dragging actions.
 */
internal class TextSelectionToolbarController(private val fragment: PdfFragment) : DragListener {

    /**
     * Stays null when the configuration disables the selection toolbar; the drag callback and
     * showTextSelectionToolbar then do nothing.
     */
    private val textSelectionPopupToolbar: PdfTextSelectionPopupToolbar? by lazy {
        if (!fragment.configuration.isTextSelectionToolbarEnabled)
            null
        else
            PdfTextSelectionPopupToolbar(fragment)
    }

    /**
     * Built once, on first use, with the paste item as its only entry.
     */
    private val pasteToolbar: PopupToolbar by lazy {
        PopupToolbar(fragment).apply {
            menu.clear()
            menu.setMenuItems(listOf(PopupMenuItem(R.id.pspdf__text_selection_toolbar_item_paste_annotation, 2132017656)))
        }
    }

    /**
     * The toolbar currently on screen, or null.
     */
    private var activePopupToolbar: PopupToolbar? = null

    /**
     * The pending delayed re-show; it is disposed before a new one is scheduled, and also by
     * hideToolbar.
     */
    private var scheduledHide: Disposable? = null
    private var selectionMode: ImageType? = null

    private var dragStatus = DragStatus.NO_DRAG


    override fun onDragStatusChanged(handleDragStatus: DragStatus) {
        textSelectionPopupToolbar?.let { toolbar ->
            when (handleDragStatus) {
                TextSelectionDragHandler.DragStatus.DRAGGING_LEFT, TextSelectionDragHandler.DragStatus.DRAGGING_RIGHT -> {
                    // Remembered so that showTextSelectionToolbar holds the menu back while a
                    // handle is moving.
                    dragStatus = handleDragStatus
                    // whenever the user is interacting with any of the drag handles, hide the toolbar
                    toolbar.dismiss()
                }
                else -> {
                    // Any other status, including NO_DRAG, shows the toolbar and resets the stored
                    // status.
                    toolbar.show()
                    dragStatus = TextSelectionDragHandler.DragStatus.NO_DRAG
                }
            }
        }
    }

    // region Hide / Show Toolbar

    fun hideToolbar() {
        // Cancels a pending re-show so the toolbar stays hidden.
        CommonUtils.dispose(scheduledHide)
        activePopupToolbar?.let {
            it.dismiss()
            // The selection toolbar, by contrast, stays recorded as active and can be shown again
            // later.
            if (it == pasteToolbar) {
                // The paste toolbar is not shown again by scheduleHide().
                activePopupToolbar = null
            }
        }
    }

    /**
     * Cancels a pending re-show and shows the active toolbar again after a short delay.
     */
    fun scheduleHide() {
        CommonUtils.dispose(scheduledHide)


        // Runs after 150 ms on the main thread; if activePopupToolbar is null by then, nothing is
        // shown.
        scheduledHide = Completable.fromAction {
            activePopupToolbar?.let { toolbar ->
                if (toolbar is PdfTextSelectionPopupToolbar) {
                    // The selection toolbar positions itself; any other toolbar reuses the page
                    // and point where it was last shown.
                    toolbar.show()
                } else {
                    // Re-show the toolbar at its last position.
                    toolbar.show(toolbar.lastPageIndex, toolbar.lastX, toolbar.lastY)
                }

            }
        }
                .delay(150, TimeUnit.MILLISECONDS, SchedulerProvider.mainThread())
                .subscribe()
    }

    // region Show / Hide Text Selection Toolbar

    fun showTextSelectionToolbar(textSelectionSpecialModeHandler: TextSelectionSpecialModeHandler) {
        // Rebuilds the whole menu on each call from the handler's current flags, the application
        // policy and the paste manager.
        textSelectionPopupToolbar?.let { toolbar ->
            toolbar.textSelectionSpecialModeHandler = textSelectionSpecialModeHandler

            val items = ArrayList<PopupMenuItem>()

            items.add(PopupMenuItem(R.id.pspdf__text_selection_toolbar_item_copy, 2132017415)
                    .apply {
                        // Copy needs both the document's text extraction permission and the
                        // application policy allowing copy and paste; otherwise it is listed but
                        // disabled.
                        isEnabled = textSelectionSpecialModeHandler.isTextExtractionEnabledByDocumentPermissions && ApplicationPolicyHolder.get().isAllowed(ApplicationPolicy.PolicyEvent.TEXT_COPY_PASTE)
                    }
            )
            items.add(
                    PopupMenuItem(R.id.pspdf__text_selection_toolbar_item_highlight, 2132017567).apply {
                        isEnabled = textSelectionSpecialModeHandler.isTextHighlightingEnabledByConfiguration
                    }
            )
            // Strikeout and underline appear only on large displays, and they share the highlight
            // flag.
            if (DeviceCapabilities.isLargeDisplay(toolbar.fragment.requireContext())) {
                PopupMenuItem(R.id.pspdf__text_selection_toolbar_item_strikeout, 2132017578).apply {
                    isEnabled = textSelectionSpecialModeHandler.isTextHighlightingEnabledByConfiguration
                }.also {
                    items.add(it)
                }
                PopupMenuItem(R.id.pspdf__text_selection_toolbar_item_underline, 2132017580).apply {
                    isEnabled = textSelectionSpecialModeHandler.isTextHighlightingEnabledByConfiguration
                }.also {
                    items.add(it)
                }
            }
            // Items gated like this one are left out entirely, whereas copy, highlight, speak and
            // link stay listed but disabled.
            if (textSelectionSpecialModeHandler.isRedactionEnabledByConfiguration) {
                items.add(
                        PopupMenuItem(R.id.pspdf__text_selection_toolbar_item_redact, 2132017680)
                )
            }
            // Paste appears only when annotation paste is configured, a paste manager exists and
            // it reports something to paste.
            if (toolbar.fragment.configuration.isAnnotationPasteEnabled) {
                toolbar.fragment.pasteManager?.let {
                    if (it.canPaste()) {
                        items.add(PopupMenuItem(R.id.pspdf__text_selection_toolbar_item_paste_annotation, 2132017656))
                    }
                }
            }
            items.add(PopupMenuItem(R.id.pspdf__text_selection_toolbar_item_speak, 2132017416)
                    .apply {
                        // Speak is enabled if either the extraction permission or the speak
                        // permission is granted.
                        isEnabled = (textSelectionSpecialModeHandler.isTextExtractionEnabledByDocumentPermissions ||
                                textSelectionSpecialModeHandler.isTextSpeakEnabledByDocumentPermissions)
                    }
            )
            items.add(PopupMenuItem(R.id.pspdf__text_selection_toolbar_item_search, 2132017421))
            if (textSelectionSpecialModeHandler.isTextSharingEnabledByConfiguration) {
                items.add(PopupMenuItem(R.id.pspdf__text_selection_toolbar_item_share, 2132017720)
                        .apply {
                            isEnabled = (textSelectionSpecialModeHandler.isTextExtractionEnabledByDocumentPermissions &&
                                    ApplicationPolicyHolder.get().isAllowed(ApplicationPolicy.PolicyEvent.TEXT_COPY_PASTE))
                        }
                )
            }
            items.add(PopupMenuItem(R.id.pspdf__text_selection_toolbar_item_link, 2132017497).apply {
                isEnabled = textSelectionSpecialModeHandler.isLinkCreationEnabledByConfiguration
            })

            toolbar.apply {
                menu.clear()
                menu.setMenuItems(items)
            }
            // Dismisses whichever toolbar was up, including the paste toolbar.
            if (activePopupToolbar != null) {
                activePopupToolbar!!.dismiss()
            }
            // During a drag, the menu is prepared but not shown, and activePopupToolbar is left
            // unchanged; the drag callback shows the toolbar once the drag ends.
            if (dragStatus == DragStatus.NO_DRAG) {
                // Only show while no selection handle is dragged.
                toolbar.show()
                activePopupToolbar = toolbar
            }
        }
    }

    fun setSelectionMode(imageType: ImageType?) {
        selectionMode = imageType
    }

    /**
     * The same page point goes to show and to the click listener, so a paste lands where the
     * toolbar was opened. Nothing happens without a paste manager or without content to paste.
     */
    fun showPasteToolbar(pageIndex: Int, editingRectX: Float, docY: Float) {
        fragment.pasteManager?.let { pm ->
            if (pm.canPaste()) {
                pasteToolbar.onMenuItemClickListener = PasteItemClickListener(pm, this,
                        editingRectX, docY, pageIndex)
                if (activePopupToolbar != null) {
                    activePopupToolbar!!.dismiss()
                }
                pasteToolbar.show(pageIndex, editingRectX, docY)
                activePopupToolbar = pasteToolbar
            }
        }
    }

    /**
     * Unlike hideToolbar, this always clears activePopupToolbar, so a later scheduleHide shows
     * nothing.
     */
    fun dismissActivePopup() {
        activePopupToolbar?.dismiss()
        activePopupToolbar = null
    }

    /**
     * Holds the paste target that was captured when the paste toolbar was shown.
     */
    private class PasteItemClickListener(private val annotationActionsProvider: AnnotationActionsProvider, private val controller: TextSelectionToolbarController, private val x: Float, private val y: Float, private val pageIndex: Int) : PopupToolbar.OnMenuItemClickListener {

        override fun onItemClicked(popupToolbarMenuItem: PopupMenuItem): Boolean {
            if (popupToolbarMenuItem.id == R.id.pspdf__text_selection_toolbar_item_paste_annotation) {
                // Checks canPaste again at click time, not only when the toolbar was opened.
                if (annotationActionsProvider.canPaste()) {
                    val pointF = PointF(x, y)
                    annotationActionsProvider
                            .pasteAnnotation(pageIndex, pointF)
                            .subscribe(Functions.AudioAttributesCompatParcelizer(), Functions.write, Functions.IconCompatParcelizer)
                }
                // The toolbar is dismissed whether or not the paste ran, yet activePopupToolbar
                // still refers to it.
                controller.pasteToolbar.dismiss()
                return true
            }
            // Every click is reported as handled, including clicks on items other than paste.
            return true
        }
    }
}
