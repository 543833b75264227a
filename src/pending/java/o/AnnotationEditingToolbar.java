/*
 * Drives the contextual toolbar shown while an annotation is selected for editing. It builds its
 * menu from the selected annotation's type, the fragment configuration and the document
 * permissions, and it routes clicks to the editing controller, the fragment's undo manager or its
 * paste manager. attach stores the controller, registers this toolbar on the annotation manager
 * and, when undo is enabled, on the undo manager, then rebuilds the items; detach removes those
 * listeners and clears the controller and any pending share action. The controller field is the
 * shared state: the click, rebuild, visibility and share-check paths all return early or yield
 * false while it is null, so the toolbar stays inert until attach. Annotation updates refresh
 * enablement and visibility, editing-mode changes rebuild the whole list, and undo history changes
 * refresh only the undo and redo items.
 */
package o;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.pspdfkit.annotations.AnnotationFlags;
import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.annotations.configuration.AnnotationProperty;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.configuration.sharing.ShareFeatures;
import com.pspdfkit.document.DocumentPermissions;
import com.pspdfkit.framework.ac;
import com.pspdfkit.framework.b;
import com.pspdfkit.framework.gg;
import com.pspdfkit.framework.lj;
import com.pspdfkit.framework.o3;
import com.pspdfkit.framework.tj;
import com.pspdfkit.framework.u4;
import com.pspdfkit.framework.uf;
import com.pspdfkit.framework.v0;
import com.pspdfkit.ui.PdfFragment;
import com.pspdfkit.ui.toolbar.ContextualToolbarMenuItem;
import com.roche.mytrialconnect.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as a listener for annotation updates, editing-mode changes and (via the undo manager) undo
 * history, so the same instance is registered and unregistered in attach and detach.
 */
public class AnnotationEditingToolbar extends ContextualToolbar<AnnotationEditingController> implements AnnotationProvider.AnnotationManagerListener, AnnotationManager.AnnotationEditingModeListener, ToolbarStateHolder {

    /**
     * Styleable array read by loadStyleAttributes.
     */
    private static final int[] ATTRS = PdfResources.styleable.AnnotationEditingToolbar;

    /**
     * Passed as the default style attribute so the theme supplies colors and icons when no
     * attribute set is given.
     */
    private static final int DEFAULT_STYLE_ATTR = 2130969433;

    /**
     * Used for the close button, the toolbar background, the picker icon and as the first color of
     * every menu item; it must be loaded before init applies it.
     */
    private int primaryColor;

    private int secondaryColor;

    private int editIconRes;

    private int deleteIconRes;

    private int shareIconRes;

    private int noteIconRes;

    private int copyIconRes;

    private int cutIconRes;

    private int undoIconRes;

    private int redoIconRes;

    private int playIconRes;

    private int recordIconRes;

    /**
     * Created only in rebuildMenuItems when undo items are added; updateUndoRedoItems pushes
     * canUndo and canRedo into it, and it keeps the instance from the most recent rebuild.
     */
    private tj undoRedoDrawable;

    /**
     * Non-null only after attach found undo enabled in the configuration, and cleared by detach;
     * while null, undo and redo clicks and refreshes do nothing.
     */
    private UndoManager undoManager;

    /**
     * Null whenever the toolbar is detached; isAttached reports exactly this.
     */
    private AnnotationEditingController controller;

    /**
     * Kept so that detach can call a() on the last share action and drop it.
     */
    private ac shareAction;

    public AnnotationEditingToolbar(android.content.Context context) {
        // Every constructor finishes with init, so the id, styling and grouping rule are set
        // whichever inflation path is used.
        super(context);
        init(context);
    }

    public AnnotationEditingToolbar(android.content.Context context, android.util.AttributeSet set) {
        super(context, set);
        init(context);
    }

    public AnnotationEditingToolbar(android.content.Context context, android.util.AttributeSet set, int defaultStyle) {
        super(context, set, defaultStyle);
        init(context);
    }

    private void init(android.content.Context context) {
        // Fixed id so the toolbar can be found by id in a view hierarchy.
        setId(com.roche.mytrialconnect.R.id.pspdf__annotation_editing_toolbar);

        // Must run first, because the close button color and the background below read
        // primaryColor.
        loadStyleAttributes(context);

        // Adjust the close button color to the primary color.
        closeButton.setIconColor(primaryColor);

        applyBackgroundColor(primaryColor);

        // Explicitly set a toolbar grouping rule for toolbar item grouping.
        setMenuItemGroupingRule(new ToolbarGroupingRule(getContext()));
    }

    private void loadStyleAttributes(android.content.Context context) {
        // A null attribute set means values come only from the theme and the default style, not
        // from layout XML attributes passed to the constructor.
        android.content.res.TypedArray a = context.getTheme().obtainStyledAttributes(null, ATTRS, DEFAULT_STYLE_ATTR, 0);

        // The two colors are read by fixed index and fall back to the toolbar's default colors
        // when unset.
        primaryColor = a.getColor(5, getDefaultPrimaryColor());
        secondaryColor = a.getColor(6, getDefaultSecondaryColor());
        // Each icon falls back to the bundled drawable when the theme does not override it.
        editIconRes = a.getResourceId(PdfResources.styleable.AnnotationEditingToolbar_editIcon, com.roche.mytrialconnect.R.drawable.pspdf__ic_edit);
        deleteIconRes = a.getResourceId(PdfResources.styleable.AnnotationEditingToolbar_deleteIcon, com.roche.mytrialconnect.R.drawable.pspdf__ic_delete);
        shareIconRes = a.getResourceId(PdfResources.styleable.AnnotationEditingToolbar_shareIcon, com.roche.mytrialconnect.R.drawable.pspdf__ic_share);
        noteIconRes = a.getResourceId(PdfResources.styleable.AnnotationEditingToolbar_noteIcon, com.roche.mytrialconnect.R.drawable.pspdf__ic_note);
        copyIconRes = a.getResourceId(PdfResources.styleable.AnnotationEditingToolbar_copyIcon, com.roche.mytrialconnect.R.drawable.pspdf__ic_content_copy);
        cutIconRes = a.getResourceId(PdfResources.styleable.AnnotationEditingToolbar_cutIcon, com.roche.mytrialconnect.R.drawable.pspdf__ic_content_cut);
        undoIconRes = a.getResourceId(PdfResources.styleable.AnnotationEditingToolbar_undoIcon, com.roche.mytrialconnect.R.drawable.pspdf__ic_undo);
        redoIconRes = a.getResourceId(PdfResources.styleable.AnnotationEditingToolbar_redoIcon, com.roche.mytrialconnect.R.drawable.pspdf__ic_redo);
        playIconRes = a.getResourceId(PdfResources.styleable.AnnotationEditingToolbar_playIcon, com.roche.mytrialconnect.R.drawable.pspdf__ic_play);
        recordIconRes = a.getResourceId(PdfResources.styleable.AnnotationEditingToolbar_recordIcon, com.roche.mytrialconnect.R.drawable.pspdf__ic_record);

        // The TypedArray is returned to the pool, so it must not be read after this point.
        a.recycle();
    }

    /**
     * Creation, removal and z-order changes do not touch the menu; only updates and editing-mode
     * changes do.
     */
    @Override
    public void onAnnotationCreated(AnnotationItem annotation) {

    }

    @Override
    public void onAnnotationRemoved(AnnotationItem annotation) {

    }

    @Override
    public void onAnnotationZOrderChanged(int z_order, List<AnnotationItem> beforeReselection, List<AnnotationItem> afterReselection) {

    }

    @Override
    public void onAnnotationUpdated(AnnotationItem annotation) {
        // Refreshes the existing items without rebuilding them; for example, locking the
        // annotation disables delete and the picker.
        updateMenuItemVisibility();
    }

    @Override
    public void onChangeAnnotationEditingMode(AnnotationEditingController annotationEditingController) {
        // Swaps in the new controller and rebuilds the whole list, since the selected annotation
        // and its type may now differ.
        controller = annotationEditingController;

        rebuildMenuItems();
    }

    @Override
    public void onEnterAnnotationEditingMode(AnnotationEditingController annotationEditingController) {

    }

    @Override
    public void onExitAnnotationEditingMode(AnnotationEditingController annotationEditingController) {

    }

    @Override
    public final void refreshUndoRedo() {
        // Hook from ToolbarStateHolder; delegates to the same refresh that undo history changes
        // use.
        updateUndoRedoItems();
    }

    @Override
    public final boolean isAttached() {
        return controller != null;
    }

    @Override
    protected final void onItemClick(ContextualToolbarMenuItem item) {
        // If this item was a subitem, then get its parent.
        if (item.AudioAttributesCompatParcelizer != null) {
            item = item.AudioAttributesCompatParcelizer;
        }

        // Disabled items are ignored, so a delete item disabled for a locked annotation does
        // nothing when tapped.
        if (item == null || controller == null || !item.isEnabled()) {
            // Can't handle toolbar clicks if we're not attached or the item is disabled.
            return;
        }

        int id = item.getId();

        if (id == closeButton.getId()) {
            controller.exitActiveMode();
            return;
        }

        // The edit and picker items share one path: a NOTE opens its editor, any other type
        // toggles the inspector.
        if (id == com.roche.mytrialconnect.R.id.pspdf__annotation_editing_toolbar_item_edit || id == com.roche.mytrialconnect.R.id.pspdf__annotation_editing_toolbar_item_picker) {
            editSelectedAnnotation(false);
            return;
        }

        if (id == com.roche.mytrialconnect.R.id.pspdf__annotation_editing_toolbar_item_annotation_note) {
            editSelectedAnnotation(true);
            return;
        }

        if (id == com.roche.mytrialconnect.R.id.pspdf__annotation_editing_toolbar_item_share) {
            if (controller != null) {
                AnnotationItem annotation = controller.getCurrentlySelectedAnnotation();
                // Share permission is checked again at click time, because the selection or its
                // contents may have changed since the menu was built.
                if (annotation != null && canShare()) {
                    // The action is kept in shareAction so detach can call a() on it and release
                    // it.
                    shareAction = ac.a(controller.getFragment(), annotation);
                    shareAction.b();
                }
            }
            return;
        }

        if (id == com.roche.mytrialconnect.R.id.pspdf__annotation_editing_toolbar_item_delete) {
            controller.deleteCurrentlySelectedAnnotation();
            return;
        }

        // The grouped undo/redo item performs undo, because its action item carries the undo id.
        if (id == com.roche.mytrialconnect.R.id.pspdf__annotation_editing_toolbar_item_undo || id == com.roche.mytrialconnect.R.id.pspdf__annotation_editing_toolbar_item_undo_redo) {
            if (undoManager != null && undoManager.canUndo()) {
                undoManager.undo();
            }

            return;
        }

        if (id == com.roche.mytrialconnect.R.id.pspdf__annotation_editing_toolbar_item_redo) {
            if (undoManager != null && undoManager.canRedo()) {
                undoManager.redo();
            }

            return;
        }

        if (id == com.roche.mytrialconnect.R.id.pspdf__annotation_editing_toolbar_item_play) {
            controller.enterAudioPlaybackMode();
            return;
        }

        if (id == com.roche.mytrialconnect.R.id.pspdf__annotation_editing_toolbar_item_record) {
            controller.enterAudioRecordingMode();
            return;
        }

        // Only copy and cut reach this point; with no selection or no paste manager the click is
        // dropped silently.
        final AnnotationItem annotation = controller.getCurrentlySelectedAnnotation();
        v0 pasteManager = controller.getFragment().getPasteManager();
        if (annotation == null || pasteManager == null) {
            return;
        }

        if (id == com.roche.mytrialconnect.R.id.pspdf__annotation_editing_toolbar_item_copy) {
            // After the copy completes, editing mode is exited; controller is checked again
            // because detach may clear it before the callback runs.
            pasteManager.a(annotation).subscribe(() -> {
                if (controller != null) {
                    controller.exitActiveMode();
                }
            });
        } else if (item.getId() == com.roche.mytrialconnect.R.id.pspdf__annotation_editing_toolbar_item_cut) {
            // Cut is started with no completion callback, so the toolbar keeps its current mode.
            pasteManager.b(annotation).subscribe();
        }
    }

    /**
     * A NOTE always opens its editor whatever showEditor says; for other types, true (from the
     * note item) opens the editor and false (from edit or picker) toggles the inspector.
     */
    private void editSelectedAnnotation(boolean showEditor) {
        if (controller == null) {
            return;
        }

        final AnnotationItem annotation = controller.getCurrentlySelectedAnnotation();

        if (annotation == null) {
            return;
        }

        if (annotation.getType() == AnnotationType.NOTE) {
            final NoteAnnotation noteAnnotation = (NoteAnnotation) annotation;
            controller.showAnnotationEditor(noteAnnotation);
        } else if (showEditor) {
            controller.showAnnotationEditor(annotation);
        } else {
            controller.toggleAnnotationInspector();
        }
    }

    /**
     * Adjusts items already present rather than adding them; findItem returns null for items
     * rebuildMenuItems skipped, such as the picker for a NOTE, so each block is null-guarded.
     */
    private void updateMenuItemVisibility() {
        if (controller == null || controller.getCurrentlySelectedAnnotation() == null) {
            return;
        }

        // Inspector button.
        ContextualToolbarMenuItem pickerButton = findItem(com.roche.mytrialconnect.R.id.pspdf__annotation_editing_toolbar_item_picker);
        if (pickerButton != null) {
            if (controller.shouldDisplayPicker()) {
                // The picker icon is rebuilt from the current annotation on each refresh, and the
                // picker is disabled when the annotation's contents are locked.
                boolean isLocked = controller.getCurrentlySelectedAnnotation().hasFlag(AnnotationFlags.LOCKEDCONTENTS);
                int rotateIcon = gg.a(controller.getCurrentlySelectedAnnotation());
                pickerButton.setIcon(lj.a(getContext(), primaryColor, rotateIcon));
                pickerButton.setEnabled(!isLocked);
                pickerButton.setVisibility(View.VISIBLE);
            } else {
                pickerButton.setVisibility(View.GONE);
            }
        }

        View deleteItem = findItem(com.roche.mytrialconnect.R.id.pspdf__annotation_editing_toolbar_item_delete);
        if (deleteItem != null) {
            // Delete is disabled for locked annotations, so onItemClick then ignores taps on it.
            deleteItem.setEnabled(!controller.getCurrentlySelectedAnnotation().isLocked());
        }

        ContextualToolbarMenuItem shareMenuItem = findItem(com.roche.mytrialconnect.R.id.pspdf__annotation_editing_toolbar_item_share);
        if (shareMenuItem != null) {
            // The share item is added on looser type and feature checks; here the full canShare
            // test decides whether it can be used.
            shareMenuItem.setEnabled(canShare());
        }

        // Audio playback button.
        View playItem = findItem(com.roche.mytrialconnect.R.id.pspdf__annotation_editing_toolbar_item_play);
        if (playItem != null) {
            // Play and record visibility follow the controller's decision on each refresh.
            if (controller.shouldDisplayPlayAudioButton()) {
                playItem.setVisibility(View.VISIBLE);
            } else {
                playItem.setVisibility(View.GONE);
            }
        }

        // Audio recording button.
        View recordItem = findItem(com.roche.mytrialconnect.R.id.pspdf__annotation_editing_toolbar_item_record);
        if (recordItem != null) {
            if (controller.shouldDisplayRecordAudioButton()) {
                recordItem.setVisibility(View.VISIBLE);
            } else {
                recordItem.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only FREETEXT and NOTE annotations share their text, each gated by its own share feature;
     * every other type, and no selection, returns false.
     */
    private boolean canShareAnnotation() {
        if (controller != null) {
            final AnnotationItem currentAnnotation = controller.getCurrentlySelectedAnnotation();
            if (currentAnnotation != null) {
                if (currentAnnotation.getType() == AnnotationType.FREETEXT) {
                    return isShareFeatureEnabled(ShareFeatures.FREE_TEXT_ANNOTATION_SHARING);
                } else if (currentAnnotation.getType() == AnnotationType.NOTE) {
                    return isShareFeatureEnabled(ShareFeatures.NOTE_ANNOTATION_SHARING);
                }
            }
        }
        return false;
    }

    private boolean isShareFeatureEnabled(ShareFeatures features) {
        // Reads the enabled share features from the fragment's configuration, so changes there
        // apply on the next check.
        return controller != null && controller.getFragment().getConfiguration().getEnabledShareFeatures().contains(features);
    }

    private boolean canShareImage() {
        // Image sharing needs the IMAGE_SHARING feature and a selected STAMP annotation that has
        // an image.
        return isShareFeatureEnabled(ShareFeatures.IMAGE_SHARING) &&
                controller != null &&
                controller.getCurrentlySelectedAnnotation() != null &&
                controller.getCurrentlySelectedAnnotation().getType() == AnnotationType.STAMP &&
                ((StampAnnotation) controller.getCurrentlySelectedAnnotation()).hasImage();
    }

    private boolean canShareFile() {
        // File sharing needs the EMBEDDED_FILE_SHARING feature and a selected FILE annotation;
        // canShare additionally requires an embedded file.
        return isShareFeatureEnabled(ShareFeatures.EMBEDDED_FILE_SHARING) && controller != null &&
                controller.getCurrentlySelectedAnnotation() != null &&
                controller.getCurrentlySelectedAnnotation().getType() == AnnotationType.FILE;
    }

    private boolean canShareSound() {
        // Sound sharing needs the SOUND_SHARING feature and a selected SOUND annotation; canShare
        // additionally checks the recording.
        return isShareFeatureEnabled(ShareFeatures.SOUND_SHARING) && controller != null &&
                controller.getCurrentlySelectedAnnotation() != null &&
                controller.getCurrentlySelectedAnnotation().getType() == AnnotationType.SOUND;
    }

    /**
     * Tries text, file, image and sound sharing in that order, stopping at the first success;
     * every route also requires the EXTRACT permission. For example, a FREETEXT annotation with
     * empty contents fails the text route and matches no other route's type, so the result is
     * false.
     */
    private boolean canShare() {
        boolean canShare = false;
        // The text route needs non-empty contents, so an empty note or free-text annotation cannot
        // be shared.
        if (canShareAnnotation() && canExtract() && controller != null && controller.getCurrentlySelectedAnnotation() != null &&
                !TextUtils.isEmpty(controller.getCurrentlySelectedAnnotation().getContents())) {
            canShare = true;
        }

        if (!canShare) {
            canShare = canShareFile() && canExtract() && controller != null && controller.getCurrentlySelectedAnnotation() != null;
            if (canShare && controller != null && controller.getCurrentlySelectedAnnotation() != null &&
                    controller.getCurrentlySelectedAnnotation().getType() == AnnotationType.FILE) {
                final FileAnnotation fileAnnotation = (FileAnnotation) controller.getCurrentlySelectedAnnotation();
                // A FILE annotation passing the feature and permission checks is still refused
                // when it has no embedded file.
                canShare = fileAnnotation.getEmbeddedFile() != null;
            }
        }

        if (!canShare) {
            canShare = canShareImage() && canExtract();
        }

        if (!canShare) {
            canShare = canShareSound() && canExtract() && controller != null && controller.getCurrentlySelectedAnnotation() != null &&
                    controller.getCurrentlySelectedAnnotation().getType() == AnnotationType.SOUND;
            if (canShare) {
                final SoundAnnotation soundAnnotation = (SoundAnnotation) controller.getCurrentlySelectedAnnotation();
                final o3 audioRecording = soundAnnotation.audioRecording;

                // A SOUND annotation is shareable only if it has a recording and both of these
                // checks on it pass.
                canShare = audioRecording != null && audioRecording.h() && u4.f.b(soundAnnotation);
            }
        }

        return canShare;
    }

    private boolean canExtract() {
        // Returns false when no document is loaded, and otherwise only when the document's
        // permissions include EXTRACT.
        return controller != null && controller.getFragment().getDocument() != null &&
                controller.getFragment().getDocument().getPermissions().contains(DocumentPermissions.EXTRACT);
    }

    /**
     * Attach to an annotation editing controller.
     */
    public final void attach(AnnotationEditingController annotationEditingController) {
        // The controller must be stored before registering listeners, because registerUndoListener
        // and rebuildMenuItems both read it.
        controller = annotationEditingController;

        controller.getAnnotationManager().addOnAnnotationUpdatedListener(this);
        controller.getAnnotationManager().addOnAnnotationEditingModeChangeListener(this);

        // Registering the undo listener before the rebuild gives rebuildMenuItems an undo manager,
        // so the undo items start with the right enabled state.
        registerUndoListener();
        rebuildMenuItems();
    }

    /**
     * Detach from an annotation editing controller.
     */
    public final void detach() {
        // Remove any listeners, if possible.
        if (controller != null) {
            // Unregisters from the same annotation manager that attach registered on, so this must
            // run before controller is cleared.
            controller.getAnnotationManager().removeOnAnnotationUpdatedListener(this);
            controller.getAnnotationManager().removeOnAnnotationEditingModeChangeListener(this);

            controller = null;

            if (undoManager != null) {
                undoManager.removeOnUndoHistoryChangeListener(this);
                undoManager = null;
            }
        }

        // Releases a pending share action even when no controller is attached.
        if (shareAction != null) {
            shareAction.a();
            shareAction = null;
        }
    }

    /**
     * When undo is disabled in the configuration, undoManager stays null and every undo and redo
     * refresh is skipped.
     */
    private void registerUndoListener() {
        if (controller == null) {
            return;
        }

        final PdfFragment fragment = controller.getFragment();
        if (fragment.getConfiguration().isUndoEnabled()) {
            undoManager = fragment.getUndoManager();
            undoManager.addOnUndoHistoryChangeListener(this);
        }
    }

    /**
     * Builds the list from scratch on each call; with no selected annotation an empty list is set,
     * which clears every item.
     */
    private void rebuildMenuItems() {
        if (controller == null) {
            // We are not attached or there is no annotation controller.
            return;
        }

        final Context context = getContext();
        final AnnotationItem annotation = controller.getCurrentlySelectedAnnotation();
        final PdfFragment fragment = controller.getFragment();

        final List<ContextualToolbarMenuItem> menuItems = new ArrayList<>(4);

        if (annotation != null) {
            final PdfConfiguration configuration =  controller.getConfiguration();

            // Add undo and redo menu items if required.
            final boolean undoEnabled = (controller != null && controller.getCurrentlySelectedAnnotation() != null &&
                    controller.getCurrentlySelectedAnnotation().getType() != AnnotationType.FILE) &&
                    ((configuration == null) || configuration.isUndoEnabled());
            if (undoEnabled) {
                // Standalone undo and redo items are added together with a group item, and the
                // grouping rule set in init decides how they are shown.
                menuItems.add(ContextualToolbarMenuItem.createSingleItem(context, com.roche.mytrialconnect.R.id.pspdf__annotation_editing_toolbar_item_undo,
                        ToolbarIcons.getIcon(context, undoIconRes), uf.d(context, 2132017755), primaryColor, secondaryColor, ContextualToolbarMenuItem.Position.END, false));

                if ((configuration == null) || configuration.isRedoEnabled()) {
                    menuItems.add(ContextualToolbarMenuItem.createSingleItem(context, com.roche.mytrialconnect.R.id.pspdf__annotation_editing_toolbar_item_redo,
                            ToolbarIcons.getIcon(context, redoIconRes), uf.d(context, 2132017682), primaryColor, secondaryColor, ContextualToolbarMenuItem.Position.END, false));
                }

                final boolean undoSupported = ((configuration == null) || configuration.isUndoEnabled());
                final boolean redoSupported = ((configuration == null) || configuration.isRedoEnabled());

                // The combined drawable is given both support flags and both icons, and
                // updateUndoRedoItems later feeds it the current possibilities.
                undoRedoDrawable = new tj(context, undoSupported, redoSupported, undoIconRes, redoIconRes);
                ContextualToolbarMenuItem undoRedoActionItem = ContextualToolbarMenuItem.createSingleItem(context, com.roche.mytrialconnect.R.id.pspdf__annotation_editing_toolbar_item_undo,
                        undoRedoDrawable, uf.d(context, 2132017755), primaryColor, secondaryColor, ContextualToolbarMenuItem.Position.END, false);

                // The group's action item reuses the undo id, while the group itself has the
                // undo_redo id that updateUndoRedoItems enables.
                ContextualToolbarMenuItem undoRedoItem = ContextualToolbarMenuItem.createGroupItem(com.roche.mytrialconnect.R.id.pspdf__annotation_editing_toolbar_item_undo_redo, ContextualToolbarMenuItem.Position.END, false, new ArrayList<ContextualToolbarMenuItem>(), undoRedoActionItem);
                // Tapping the group runs its action instead of opening a submenu, and a choice
                // made inside the submenu does not close it.
                undoRedoItem.setOpenSubmenuOnClick(false);
                undoRedoItem.setCloseSubmenuOnItemClick(false);
                menuItems.add(undoRedoItem);
                // Primes the drawable straight away; the call at the end of the rebuild repeats it
                // once the items are in place.
                updateUndoRedoItems();
            }

            // The note option needs the annotation type to support the note property, plus either
            // the gg.l check or a FREETEXT annotation passing the b.j() check against the fragment
            // configuration.
            final boolean editNoteSupported = fragment.getAnnotationConfiguration().isAnnotationPropertySupported(annotation.getType(), AnnotationProperty.ANNOTATION_NOTE);
            final boolean shouldShowNoteOption = (gg.l(annotation) && editNoteSupported)
                    || (annotation.getType() == AnnotationType.FREETEXT &&
                    editNoteSupported &&
                    b.j().c(fragment.getConfiguration()));

            if (shouldShowNoteOption) {
                final ContextualToolbarMenuItem item = ContextualToolbarMenuItem.createSingleItem(context, com.roche.mytrialconnect.R.id.pspdf__annotation_editing_toolbar_item_annotation_note, ToolbarIcons.getIcon(context, noteIconRes),
                        uf.d(context, 2132017573), primaryColor, secondaryColor, ContextualToolbarMenuItem.Position.END, false);
                // Asks the grouping rule to keep this item outside any overflow submenu when space
                // allows.
                item.setDisplayOutsideOfSubmenuIfPossible(true);
                menuItems.add(item);
            }

            if (annotation.getType() != AnnotationType.NOTE && annotation.getType() != AnnotationType.SOUND) {
                // Every type except NOTE and SOUND gets the picker; updateMenuItemVisibility may
                // still hide it or replace its icon.
                final ContextualToolbarMenuItem menuItem = ContextualToolbarMenuItem.createSingleItem(context, com.roche.mytrialconnect.R.id.pspdf__annotation_editing_toolbar_item_picker,
                        lj.a(context, primaryColor, secondaryColor), uf.d(context, 2132017564), primaryColor, secondaryColor, ContextualToolbarMenuItem.Position.END, false);
                // Tinting is turned off so the icon built with the toolbar colors is shown
                // unchanged.
                menuItem.setTintingEnabled(false);
                menuItems.add(menuItem);
            }

            if (annotation.getType() == AnnotationType.NOTE) {
                // A NOTE gets a plain edit item instead of the picker; both routes lead to
                // editSelectedAnnotation(false).
                menuItems.add(ContextualToolbarMenuItem.createSingleItem(context, com.roche.mytrialconnect.R.id.pspdf__annotation_editing_toolbar_item_edit,
                        ToolbarIcons.getIcon(context, editIconRes), uf.d(context, 2132017562), primaryColor, secondaryColor, ContextualToolbarMenuItem.Position.END, false));
            }

            // Audio playback and recording buttons.
            if (annotation.getType() == AnnotationType.SOUND) {
                // Both audio items are always added for SOUND; updateMenuItemVisibility then shows
                // or hides each one.
                final ContextualToolbarMenuItem playItem = ContextualToolbarMenuItem.createSingleItem(context, com.roche.mytrialconnect.R.id.pspdf__annotation_editing_toolbar_item_play,
                        ToolbarIcons.getIcon(context, playIconRes), uf.d(context, 2132017467), primaryColor, secondaryColor, ContextualToolbarMenuItem.Position.END, false);
                playItem.setDisplayOutsideOfSubmenuIfPossible(true);
                menuItems.add(playItem);

                final ContextualToolbarMenuItem recordItem = ContextualToolbarMenuItem.createSingleItem(context, com.roche.mytrialconnect.R.id.pspdf__annotation_editing_toolbar_item_record,
                        ToolbarIcons.getIcon(context, recordIconRes), uf.d(context, 2132017468), primaryColor, secondaryColor, ContextualToolbarMenuItem.Position.END, false);
                recordItem.setDisplayOutsideOfSubmenuIfPossible(true);
                menuItems.add(recordItem);
            }

            // These checks skip the contents, embedded-file, recording and EXTRACT tests, so the
            // item can appear but stay disabled; for example, a NOTE with sharing enabled but
            // empty contents shows a disabled share item.
            if (canShareAnnotation() || canShareFile() || canShareImage() || canShareSound()) {
                final ContextualToolbarMenuItem shareItem = ContextualToolbarMenuItem.createSingleItem(context, com.roche.mytrialconnect.R.id.pspdf__annotation_editing_toolbar_item_share,
                        ToolbarIcons.getIcon(context, shareIconRes), uf.d(context, 2132017720), primaryColor, secondaryColor, ContextualToolbarMenuItem.Position.END, false);
                shareItem.setDisplayOutsideOfSubmenuIfPossible(true);
                menuItems.add(shareItem);
            }

            // FILE annotations never get a delete item.
            final boolean deleteEnabled = controller != null && controller.getCurrentlySelectedAnnotation() != null && controller.getCurrentlySelectedAnnotation().getType() != AnnotationType.FILE;
            if (deleteEnabled) {
                menuItems.add(ContextualToolbarMenuItem.createSingleItem(context, com.roche.mytrialconnect.R.id.pspdf__annotation_editing_toolbar_item_delete,
                        ToolbarIcons.getIcon(context, deleteIconRes), uf.d(context, 2132017506), primaryColor, secondaryColor, ContextualToolbarMenuItem.Position.END, false));
            }

            // Copy needs copy-paste enabled in the fragment configuration and the selected
            // annotation passing the b.d() check.
            final boolean copyEnabled = controller != null && controller.getFragment().getConfiguration().isCopyPasteEnabled()
                    && controller.getCurrentlySelectedAnnotation() != null
                    && b.d().a(controller.getCurrentlySelectedAnnotation());

            if (copyEnabled) {
                menuItems.add(ContextualToolbarMenuItem.createSingleItem(context, com.roche.mytrialconnect.R.id.pspdf__annotation_editing_toolbar_item_copy,
                        ToolbarIcons.getIcon(context, copyIconRes), uf.d(context, 2132017496), primaryColor, secondaryColor, ContextualToolbarMenuItem.Position.START, false));

                // Cut is offered only where copy is, and additionally only when the annotation is
                // neither locked nor has locked contents.
                final boolean cutEnabled = controller != null && controller.getCurrentlySelectedAnnotation() != null && !controller.getCurrentlySelectedAnnotation().isLocked() && !controller.getCurrentlySelectedAnnotation().hasFlag(AnnotationFlags.LOCKEDCONTENTS);
                if (cutEnabled) {
                    // Copy and cut are placed at the START position, while every other item goes
                    // to the END.
                    menuItems.add(ContextualToolbarMenuItem.createSingleItem(context, com.roche.mytrialconnect.R.id.pspdf__annotation_editing_toolbar_item_cut,
                            ToolbarIcons.getIcon(context, cutIconRes), uf.d(context, 2132017503), primaryColor, secondaryColor, ContextualToolbarMenuItem.Position.START, false));

                }
            }
        }

        // The items must be set before the visibility and undo passes, because both look items up
        // by id.
        setMenuItems(menuItems);
        updateMenuItemVisibility();
        updateUndoRedoItems();
    }

    /**
     * The group item is enabled when undo is supported and possible or redo is supported and
     * possible, while the standalone items follow only canUndo and canRedo. For example, with undo
     * disabled in the configuration and canRedo true, the group is still enabled.
     */
    private void updateUndoRedoItems() {

        if (undoManager == null) {
            return;
        }

        // With no controller, a missing configuration counts as both undo and redo being
        // supported.
        final PdfConfiguration configuration = controller != null ? controller.getConfiguration() : null;
        final boolean undoEnabled = (configuration == null || configuration.isUndoEnabled());
        final boolean redoEnabled = (configuration == null || configuration.isRedoEnabled());
        final boolean canUndo = undoManager.canUndo();
        final boolean canRedo = undoManager.canRedo();
        // enabled if undo OR redo is possible and supported
        setItemEnabled(com.roche.mytrialconnect.R.id.pspdf__annotation_editing_toolbar_item_undo_redo, (undoEnabled && canUndo) || (redoEnabled && canRedo));
        setItemEnabled(com.roche.mytrialconnect.R.id.pspdf__annotation_editing_toolbar_item_undo, canUndo);
        setItemEnabled(com.roche.mytrialconnect.R.id.pspdf__annotation_editing_toolbar_item_redo, canRedo);
        if (undoRedoDrawable != null) {
            // The drawable receives the raw possibilities, not the configuration-filtered ones.
            undoRedoDrawable.b(canUndo);
            undoRedoDrawable.a(canRedo);
        }
    }
}
