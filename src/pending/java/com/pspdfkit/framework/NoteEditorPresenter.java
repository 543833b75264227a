/*
 * Connects a note editor view to a note annotation editor model: it fills the view with the root
 * note and its replies as cards, then turns toolbar, card, style box and status actions into model
 * updates. bindView must run first; every view call checks the view field, because detachView
 * clears it. Replies are loaded asynchronously and added to the same card list after the root
 * note. A dirty flag set by commitChanges stops detachView from writing the cards back into the
 * model.
 */
package com.pspdfkit.framework;

import android.text.TextUtils;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.annotations.note.AuthorState;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.single.SingleObserveOn;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import o.ParcelableVolumeInfo;
import o.ReviewRecord;
import o.containedType;
import o.findSymbol;
import o.isFinal;
import o.maxCollisionLength;

public class NoteEditorPresenter
implements Presenter {
    /**
     * Null when no view is bound; bindView sets it and detachView clears it.
     */
    private NoteEditorView view;
    private final NoteAnnotationEditor model;
    /**
     * Set by commitChanges; when set, detachView skips writing the cards back to the model. It is
     * reset on each detach.
     */
    private boolean dirty = false;

    public NoteEditorPresenter(NoteAnnotationEditor model) {
        this.model = model;
    }

    /**
     * Builds the menu options offered on reply cards: SHARE if content sharing is on, plus DELETE
     * and SET_STATUS unless the model is read-only. A fresh set is returned on each call.
     */
    private Set<NoteMenuOptions.MenuOption> getAvailableActions() {
        HashSet<NoteMenuOptions.MenuOption> reviewStateList = new HashSet<NoteMenuOptions.MenuOption>();
        if (this.model.isContentSharingEnabled()) {
            reviewStateList.add(NoteMenuOptions.MenuOption.SHARE);
        }
        if (!this.model.isReadOnly()) {
            reviewStateList.add(NoteMenuOptions.MenuOption.DELETE);
            reviewStateList.add(NoteMenuOptions.MenuOption.SET_STATUS);
        }
        return reviewStateList;
    }

    public void bindView(NoteEditorView noteEditorView, NoteEditorState noteEditorState) {
        this.view = noteEditorView;
        this.view.setPresenter(this);
        final AnnotationProperties noteModel = this.model.getModel();
        // The root note gets SHARE and SET_STATUS only. Unlike the replies' set from
        // getAvailableActions, it never includes DELETE.
        Set<NoteMenuOptions.MenuOption> set = new HashSet<NoteMenuOptions.MenuOption>();
        if (this.model.isContentSharingEnabled()) {
            set.add(NoteMenuOptions.MenuOption.SHARE);
        }
        if (!this.model.isReadOnly()) {
            set.add(NoteMenuOptions.MenuOption.SET_STATUS);
        }
        noteModel.setReviewStates(set);
        String contents = noteModel.getContents();
        // An empty or null content string falls back to a fixed string resource as the title.
        if (TextUtils.isEmpty((CharSequence)contents)) {
            this.view.setToolbarTitle(2132017451);
        } else {
            this.view.setToolbarTitle(contents);
        }
        this.view.setActionVisible(NoteEditorView.ToolbarAction.DELETE, this.model.canAddReply());
        this.view.setActionEnabled(NoteEditorView.ToolbarAction.UNDO, false);
        this.view.setActionEnabled(NoteEditorView.ToolbarAction.REDO, false);
        this.view.setStyleBoxDisplayed(this.model.canStyleNote());
        // When color or icons are not supported, an empty list is passed, so the picker receives
        // no choices.
        List<Integer> colors = this.model.supportsColor() ? this.model.getAvailableColors() : new ArrayList<Integer>();
        this.view.setStyleBoxPickerColors(colors);
        List<String> iconNames = this.model.supportsNoteIcon() ? this.model.getAvailableIconNames() : new ArrayList<String>();
        this.view.setStyleBoxPickerIcons(iconNames);
        // The new reply box is shown only when the model is not read-only.
        this.view.setAddNewReplyBoxDisplayed(this.model.isReadOnly() ^ true);
        // When a non-null icon name comes back, the style box is preselected with that icon, with
        // getFlags as its color and with the icon's label resource.
        String iconName = noteModel.hasReplyLicense();
        if (iconName != null) {
            int iconLabel = AnnotationHelper.getNoteIconLabelResource(iconName);
            this.view.setStyleBoxSelectedIcon(iconName);
            this.view.setStyleBoxSelectedColor(noteModel.getFlags());
            this.view.setStyleBoxText(iconLabel);
        }
        // Initial colors are applied without animation; later picks in onColorSelected animate.
        this.applyColors(this.model.getColor(), false);
        // The root note is always the first card, and replies are appended after it.
        final ArrayList<AnnotationProperties> cards = new ArrayList<AnnotationProperties>();
        cards.add(noteModel);
        if (this.model.hasReplyLicense()) {
            findSymbol<List<AnnotationProperties>> replies = this.model.getRepliesAsync();
            maxCollisionLength scheduler = AndroidSchedulers.mainThread();
            isFinal.write(scheduler, "scheduler is null");
            // Replies are delivered on the main thread; a registered assembly hook may wrap the source.
            findSymbol<List<AnnotationProperties>> observedReplies = new SingleObserveOn<>(replies, scheduler);
            containedType assemblyHook = ParcelableVolumeInfo.ResultReceiver;
            (assemblyHook != null ? (findSymbol<List<AnnotationProperties>>) ParcelableVolumeInfo.AudioAttributesCompatParcelizer(assemblyHook, observedReplies) : observedReplies)
                    .RemoteActionCompatParcelizer(replyList -> {
                // Each delivered reply gets the reply option set, computed once per delivery.
                Set<NoteMenuOptions.MenuOption> actions = NoteEditorPresenter.this.getAvailableActions();
                Iterator<AnnotationProperties> iterator = replyList.iterator();
                while (iterator.hasNext()) {
                    iterator.next().setReviewStates(actions);
                }
                cards.addAll(replyList);
                // The editor counts as having no content only when the root title is empty and no
                // replies arrived.
                boolean noContent = TextUtils.isEmpty((CharSequence)noteModel.getTitle()) && replyList.size() == 0;
                // This uses the view passed to bindView rather than the field, so it still reaches
                // that view even if detachView has cleared the field in the meantime.
                noteEditorView.setCards((List<AnnotationProperties>)cards, noContent);
            }, Functions.write);
        } else {
            // Without replies, only the root title decides whether there is no content.
            boolean noContent = TextUtils.isEmpty((CharSequence)noteModel.getTitle());
            this.view.setCards((List<AnnotationProperties>)cards, noContent);
        }
        // Restores the style box from a saved state. A non-null state must be the ExpandedState
        // produced by getState, or the cast fails.
        if (noteEditorState != null) {
            this.view.showStyleBox();
            this.view.setStyleBoxExpanded(((ExpandedState)noteEditorState).isExpanded());
        }
    }

    public boolean hasView() {
        return this.view != null;
    }

    /**
     * Does nothing without a bound view.
     */
    public void saveNote() {
        if (this.view != null) {
            // With an empty creator name, the view is asked to confirm and is handed this method
            // as the callback. The check therefore runs again after confirmation, and it asks
            // again while the name stays empty.
            if (TextUtils.isEmpty((CharSequence)this.model.getCreatorName())) {
                this.view.requestSaveConfirmation(this::saveNote);
                return;
            }
            // The new reply gets the same option set as loaded replies.
            AnnotationProperties annotationProperties = this.model.createReply();
            annotationProperties.setReviewStates(this.getAvailableActions());
            this.view.saveCard(annotationProperties, true);
            return;
        }
    }

    /**
     * FREETEXT annotations return early and leave the dirty flag untouched. Any other type marks
     * the presenter dirty before changing the model.
     */
    public void commitChanges() {
        AnnotationProperties annotationProperties = this.model.getModel();
        if (annotationProperties.getAnnotationType() == AnnotationType.FREETEXT) {
            return;
        }
        this.dirty = true;
        // A NOTE is removed as a reply. Other types have their text set to null, their replies
        // removed, and are then updated in the model.
        if (annotationProperties.getAnnotationType() == AnnotationType.NOTE) {
            this.model.removeReply(annotationProperties);
        } else {
            this.model.setText(annotationProperties, null);
            this.model.removeReplies(annotationProperties);
            this.model.updateReply(annotationProperties);
        }
        if (this.view != null) {
            this.view.notifyChanged();
        }
    }

    public void refreshView() {
        if (this.view != null) {
            // A collapsed style box also loses its selection and picker before the update; an
            // expanded one keeps them.
            if (!this.view.isStyleBoxExpanded()) {
                this.view.clearStyleBoxSelection();
                this.view.hideStyleBoxPicker();
            }
            this.view.updateStyleBox();
        }
    }

    public void onViewUpdated() {
        if (this.view != null) {
            this.view.notifyChanged();
        }
    }

    /**
     * Only the expansion flag of the style box is saved. Calling this without a bound view throws
     * IllegalStateException.
     */
    public NoteEditorState getState() {
        if (this.view == null) {
            throw new IllegalStateException("Trying to fetch the presenter state while not subscribed to the view.");
        }
        return new ExpandedState(this.view.isStyleBoxExpanded());
    }

    @Override
    public void detachView() {
        if (this.view != null) {
            // Unless commitChanges ran, the current cards are written back to the model. Cards
            // that are not AnnotationProperties are skipped.
            if (!this.dirty) {
                ArrayList<AnnotationProperties> replies = new ArrayList<AnnotationProperties>();
                for (SearchableItem card : this.view.getNoteEditorContentCards()) {
                    if (!(card instanceof AnnotationProperties)) continue;
                    replies.add((AnnotationProperties)card);
                }
                this.model.updateReplies(replies);
            }
            // The presenter is unlinked from the view and the dirty flag is cleared, so a later
            // bindView starts clean.
            this.view.setPresenter(null);
            this.view = null;
            this.dirty = false;
        }
    }

    /**
     * Does nothing without a view. The accent and status bar use the color as given, the
     * background uses it brightened by 0.2, and the toolbar foreground uses an accessible color
     * derived from it.
     */
    private void applyColors(int color, boolean animate) {
        if (this.view != null) {
            this.view.setBackgroundTint(UiUtils.brighten(color, 0.2f), animate);
            this.view.setAccentColor(color, animate);
            this.view.setToolbarForegroundColor(UiUtils.getAccessibleColor(color));
            this.view.setStatusBarColor(color);
            return;
        }
    }

    /**
     * Only DELETE is handled, and then only by asking the view to confirm; every other action is
     * ignored.
     */
    public void onToolbarAction(NoteEditorView.ToolbarAction toolbarAction) {
        if (toolbarAction == NoteEditorView.ToolbarAction.DELETE && this.view != null) {
            this.view.confirmDelete();
            return;
        }
    }

    /**
     * Records a review entry on the given card, stamped with the model's creator name and the
     * current time. The cast requires the item to be an AnnotationProperties.
     */
    public void onAuthorStateChanged(SearchableItem searchableItem, NoteMenuOptions.ReviewStateOption reviewStateOption) {
        AuthorState authorState = null;
        int ordinal = reviewStateOption.ordinal();
        // Maps by ordinal: 0 gives ACCEPTED, 1 REJECTED, 2 CANCELLED, 3 COMPLETED and 4 NONE. For
        // example, ordinal 3 becomes COMPLETED; any other ordinal leaves the state null.
        authorState = ordinal != 0 ? (ordinal != 1 ? (ordinal != 2 ? (ordinal != 3 ? (ordinal != 4 ? null : AuthorState.NONE) : AuthorState.COMPLETED) : AuthorState.CANCELLED) : AuthorState.REJECTED) : AuthorState.ACCEPTED;
        ReviewRecord reviewRecord = new ReviewRecord(this.model.getCreatorName(), authorState, Calendar.getInstance().getTime());
        this.model.setAuthorState((AnnotationProperties)((Object)searchableItem), reviewRecord);
        if (this.view != null) {
            this.view.updateCard(searchableItem);
            return;
        }
    }

    /**
     * The view is updated only when bound, but the model takes the icon in either case: first as
     * the default icon name, then on the root note.
     */
    public void onStyleBoxIconSelected(String iconName) {
        if (this.view != null) {
            this.view.setStyleBoxSelectedIcon(iconName);
            this.view.setStyleBoxText(AnnotationHelper.getNoteIconLabelResource(iconName));
            this.view.hideStyleBoxPicker();
            this.view.clearStyleBoxSelection();
        }
        this.model.setDefaultIconName(iconName);
        AnnotationProperties annotationProperties = this.model.getModel();
        this.model.setIconName(annotationProperties, iconName);
    }

    /**
     * Without a bound view this returns before anything else, so the color reaches neither the
     * view nor the model.
     */
    public void onColorSelected(int color) {
        if (this.view == null) {
            return;
        }
        this.view.hideStyleBoxPicker();
        this.view.clearStyleBoxSelection();
        this.view.setStyleBoxSelectedColor(color);
        this.applyColors(color, true);
        // The color is stored both as the model color and on the root note.
        this.model.setColor(color);
        AnnotationProperties annotationProperties = this.model.getModel();
        this.model.setColorIndex(annotationProperties, color);
    }

    /**
     * DELETE removes the item from the model first, then from the view if one is bound. SHARE and
     * SET_STATUS only act on a bound view. Other options are ignored.
     */
    public void onCardAction(SearchableItem searchableItem, NoteMenuOptions.MenuOption menuOption) {
        if (menuOption == NoteMenuOptions.MenuOption.DELETE) {
            this.model.removeReply((AnnotationProperties)((Object)searchableItem));
            if (this.view != null) {
                this.view.removeCard(searchableItem);
                return;
            }
        } else {
            if (menuOption == NoteMenuOptions.MenuOption.SHARE) {
                if (this.view != null) {
                    String title = searchableItem.getTitle();
                    String sharedText = title;
                    // A null title is shared as an empty string.
                    if (title == null) {
                        sharedText = "";
                    }
                    this.view.shareText(sharedText);
                    return;
                }
            } else {
                if (menuOption == NoteMenuOptions.MenuOption.SET_STATUS && this.view != null) {
                    this.view.showStatusMenu(searchableItem);
                    return;
                }
                return;
            }
        }
    }

    public void toggleChecked(SearchableItem searchableItem) {
        // The new expanded flag is the inverse of isEnabled, not of the current expanded value.
        searchableItem.setExpanded(searchableItem.isEnabled() ^ true);
        if (this.view != null) {
            this.view.updateCard(searchableItem);
            return;
        }
    }

    /**
     * Items that are not AnnotationProperties are ignored, and the view is not refreshed here.
     */
    public void updateText(SearchableItem searchableItem, String text) {
        if (searchableItem instanceof AnnotationProperties) {
            this.model.setText((AnnotationProperties)((Object)searchableItem), text);
            return;
        }
    }
}
