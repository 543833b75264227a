/*
 * Binds one note item into a recycled row: header texts, the editable content, per-state review
 * counts with author lists, and an options popup. bind() runs top to bottom, first undoing what
 * the previous item left on the shared views (text watcher, listeners, visibility), then filling
 * them from the new item. Edits, focus on a placeholder, review-state clicks and menu choices go
 * back through the listener, which each callback casts to NoteEditorPresenter. State kept across
 * binds is the attached watcher and the one-shot focus flag, and bindWithFocus must set that flag
 * before bind reads it.
 */
package com.pspdfkit.framework;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.pspdfkit.annotations.note.AuthorState;
import com.roche.mytrialconnect.R;

import java.util.List;
import java.util.Map;
import java.util.Set;

import o.SavedStateRegistry$1;

/**
 * Shows one note or reply in the note editor. The holder is recycled, so bind() resets every view
 * it touches before setting it.
 */
public class NoteEditorViewHolder extends BaseViewHolder<SearchableItem>
{
    /**
     * Each of the four review states (accepted, completed, cancelled, rejected) uses three views:
     * a status view holding the author count, a label, and a text box with the joined names. bind
     * hides all twelve and shows a group again only when that state has authors.
     */
    private final TextView acceptedAuthorsLabel;
    private final TextView acceptedAuthorsText;
    private final TextView acceptedStatusView;
    private final TextView authorNameView;
    private final TextView cancelledAuthorsLabel;
    private final TextView cancelledAuthorsText;
    private final TextView cancelledStatusView;
    private final TextView completedAuthorsLabel;
    private final TextView completedAuthorsText;
    private final TextView completedStatusView;
    private final TextView createdDateView;
    private final EditText contentEditor;
    /**
     * One-shot flag. bindWithFocus sets it and bind consumes and clears it, so a plain bind()
     * after that never requests focus again.
     */
    private boolean focusOnBind;
    /**
     * The watcher now attached to contentEditor. It is kept so the next bind can remove it;
     * otherwise the previous item's watcher would keep reporting edits under the old item.
     */
    private TextWatcher textWatcher;
    private final ImageView optionsButton;
    private final TextView rejectedAuthorsLabel;
    private final TextView rejectedAuthorsText;
    private final TextView rejectedStatusView;
    private final LinearLayout reviewStateListLayout;
    private final LinearLayout reviewsLayout;
    private final LinearLayout statusDetailsLayout;
    
    /**
     * Looks up every child view once so bind can reuse them. Each id must exist in the inflated
     * layout, because findViewById returns null for a missing id and bind would then throw on
     * first use.
     */
    public NoteEditorViewHolder(final View view) {
        super(view);
        this.focusOnBind = false;
        this.authorNameView = (TextView)view.findViewById(R.id.pspdf__note_editor_item_author_name);
        this.createdDateView = (TextView)view.findViewById(R.id.pspdf__note_editor_item_created_date);
        this.optionsButton = (ImageView)view.findViewById(R.id.pspdf__note_editor_item_options_item);
        this.contentEditor = (EditText)view.findViewById(R.id.pspdf__note_editor_item_content);
        this.reviewsLayout = (LinearLayout)view.findViewById(R.id.pspdf__note_item_reviews_layout);
        this.reviewStateListLayout = (LinearLayout)view.findViewById(R.id.pspdf__note_item_review_state_list_layout);
        this.statusDetailsLayout = (LinearLayout)view.findViewById(R.id.pspdf__note_item_status_details);
        this.acceptedStatusView = (TextView)view.findViewById(R.id.pspdf__note_status_accepted_text_view);
        this.completedStatusView = (TextView)view.findViewById(R.id.pspdf__note_status_completed_text_view);
        this.cancelledStatusView = (TextView)view.findViewById(R.id.pspdf__note_status_cancelled_text_view);
        this.rejectedStatusView = (TextView)view.findViewById(R.id.pspdf__note_status_rejected_text_view);
        this.acceptedAuthorsLabel = (TextView)view.findViewById(R.id.pspdf__accepted_authors_label);
        this.completedAuthorsLabel = (TextView)view.findViewById(R.id.pspdf__completed_authors_label);
        this.cancelledAuthorsLabel = (TextView)view.findViewById(R.id.pspdf__cancelled_authors_label);
        this.rejectedAuthorsLabel = (TextView)view.findViewById(R.id.pspdf__rejected_authors_label);
        this.acceptedAuthorsText = (TextView)view.findViewById(R.id.pspdf__accepted_authors_text_box);
        this.completedAuthorsText = (TextView)view.findViewById(R.id.pspdf__completed_authors_text_box);
        this.cancelledAuthorsText = (TextView)view.findViewById(R.id.pspdf__cancelled_authors_text_box);
        this.rejectedAuthorsText = (TextView)view.findViewById(R.id.pspdf__rejected_authors_text_box);
    }
    
    /**
     * Joins with ", ". An empty list gives "" and ["A", "B"] gives "A, B".
     */
    private String joinAuthors(final List<String> list) {
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); ++i) {
            sb.append(list.get(i));
            if (i < list.size() - 1) {
                sb.append(", ");
            }
        }
        return sb.toString();
    }
    
    public void bind(final SearchableItem item, final NoteEditorListener noteEditorListener) {
        final boolean locked = item.isLocked();
        // In Android, 8 is View.GONE and 0 is View.VISIBLE, the values used for every
        // setVisibility call in this class.
        this.authorNameView.setVisibility(locked ? 8 : 0);
        this.createdDateView.setVisibility(locked ? 8 : 0);
        this.optionsButton.setVisibility(locked ? 8 : 0);
        // Whether the editor is enabled comes from isVisible(), not from locked, so a locked
        // placeholder can still be enabled and take focus.
        this.contentEditor.setEnabled(item.isVisible());
        // The old watcher is detached before setText below. Otherwise replacing the text would
        // send the new item's label to the presenter as an edit of the previous item.
        if (this.textWatcher != null) {
            this.contentEditor.removeTextChangedListener(this.textWatcher);
            this.textWatcher = null;
        }
        // A locked item acts as a placeholder. Author, date and options are hidden and the text is
        // cleared.
        if (locked) {
            final EditText contentEditor = this.contentEditor;
            contentEditor.setHint((CharSequence)UiUtils.getLocalizedString(contentEditor.getContext(), 2132017594));
        }
        else {
            this.contentEditor.setHint((CharSequence)"");
        }
        // No watcher is attached at this point, so filling in the label is not reported as a text
        // change. The new watcher is added only after this.
        final EditText contentEditor2 = this.contentEditor;
        String label;
        if (!locked) {
            label = item.getLabel();
        }
        else {
            label = "";
        }
        contentEditor2.setText((CharSequence)label);
        // Clears any click listener left over from the item this holder showed before.
        this.reviewStateListLayout.setOnClickListener((View.OnClickListener)null);
        if (locked) {
            this.reviewsLayout.setVisibility(8);
            // Focus is passed to the listener and then dropped, so the placeholder is never edited
            // in place.
            this.contentEditor.setOnFocusChangeListener((view, hasFocus) -> {
                if (noteEditorListener != null && hasFocus) {
                    ((NoteEditorPresenter)noteEditorListener).onReplyPlaceholderFocused();
                    this.contentEditor.clearFocus();
                }
            });
            this.optionsButton.setVisibility(8);
            // Returning here skips the text watcher and options setup, so a locked item never
            // reports text changes.
            this.focusOnBind = false;
            return;
        }
        // With no saved state only reviewsLayout is hidden. The per-state views and
        // statusDetailsLayout keep whatever the previous bind gave them.
        final SavedStateRegistry$1 savedState = item.getSavedState();
        if (savedState == null) {
            this.reviewsLayout.setVisibility(8);
        }
        else {
            // Resets every state view and label from the previous bind. Only states that have
            // authors are shown again below.
            this.acceptedStatusView.setVisibility(8);
            this.completedStatusView.setVisibility(8);
            this.cancelledStatusView.setVisibility(8);
            this.rejectedStatusView.setVisibility(8);
            this.acceptedStatusView.setSelected(false);
            this.completedStatusView.setSelected(false);
            this.cancelledStatusView.setSelected(false);
            this.rejectedStatusView.setSelected(false);
            this.acceptedAuthorsLabel.setVisibility(8);
            this.completedAuthorsLabel.setVisibility(8);
            this.cancelledAuthorsLabel.setVisibility(8);
            this.rejectedAuthorsLabel.setVisibility(8);
            this.acceptedAuthorsText.setVisibility(8);
            this.completedAuthorsText.setVisibility(8);
            this.cancelledAuthorsText.setVisibility(8);
            this.rejectedAuthorsText.setVisibility(8);
            this.reviewsLayout.setVisibility(0);
            // The click listener is set again for each bind because it captures this item. The
            // locked path cleared it earlier and never sets it.
            this.reviewStateListLayout.setClickable(true);
            this.reviewStateListLayout.setOnClickListener(view -> {
                if (noteEditorListener != null) {
                    ((NoteEditorPresenter)noteEditorListener).onReviewStatesClicked(item);
                }
            });
            // Maps each state to its author names. A state with no key or an empty list is
            // skipped. For example {ACCEPTED: ["A", "B"]} shows the count "2" and the text "A, B",
            // while {NONE: ["A"]} alone hides the reviews layout.
            final Map<AuthorState, List<String>> authorsByState = savedState.write;
            // Reviews are hidden when no author set any state other than NONE
            final boolean noReviews = authorsByState.isEmpty() || (authorsByState.size() == 1 && authorsByState.containsKey(AuthorState.NONE));
            // This overrides the VISIBLE set just above when there are no reviews.
            this.reviewsLayout.setVisibility(noReviews ? 8 : 0);
            final List<String> list = authorsByState.get(AuthorState.ACCEPTED);
            if (list != null && !list.isEmpty()) {
                this.acceptedStatusView.setVisibility(0);
                this.acceptedStatusView.setText((CharSequence)Integer.toString(list.size()));
                // The state equal to savedState.read is shown as selected.
                this.acceptedStatusView.setSelected((savedState.read == AuthorState.ACCEPTED));
                this.acceptedAuthorsText.setVisibility(0);
                this.acceptedAuthorsText.setText((CharSequence)this.joinAuthors(list));
                this.acceptedAuthorsLabel.setVisibility(0);
            }
            final List<String> list2 = authorsByState.get(AuthorState.COMPLETED);
            if (list2 != null && !list2.isEmpty()) {
                this.completedStatusView.setVisibility(0);
                this.completedStatusView.setText((CharSequence)Integer.toString(list2.size()));
                this.completedStatusView.setSelected((savedState.read == AuthorState.COMPLETED));
                this.completedAuthorsText.setVisibility(0);
                this.completedAuthorsText.setText((CharSequence)this.joinAuthors(list2));
                this.completedAuthorsLabel.setVisibility(0);
            }
            final List<String> list3 = authorsByState.get(AuthorState.CANCELLED);
            if (list3 != null && !list3.isEmpty()) {
                this.cancelledStatusView.setVisibility(0);
                this.cancelledStatusView.setText((CharSequence)Integer.toString(list3.size()));
                this.cancelledStatusView.setSelected((savedState.read == AuthorState.CANCELLED));
                this.cancelledAuthorsText.setVisibility(0);
                this.cancelledAuthorsText.setText((CharSequence)this.joinAuthors(list3));
                this.cancelledAuthorsLabel.setVisibility(0);
            }
            final List<String> list4 = authorsByState.get(AuthorState.REJECTED);
            if (list4 != null && !list4.isEmpty()) {
                this.rejectedStatusView.setVisibility(0);
                this.rejectedStatusView.setText((CharSequence)Integer.toString(list4.size()));
                this.rejectedStatusView.setSelected((savedState.read == AuthorState.REJECTED));
                this.rejectedAuthorsText.setVisibility(0);
                this.rejectedAuthorsText.setText((CharSequence)this.joinAuthors(list4));
                this.rejectedAuthorsLabel.setVisibility(0);
            }
            // The status details are shown only for an enabled item. This is set only when a saved
            // state exists.
            final LinearLayout statusDetailsLayout = this.statusDetailsLayout;
            int visibility;
            if (item.isEnabled()) {
                visibility = 0;
            }
            else {
                visibility = 8;
            }
            statusDetailsLayout.setVisibility(visibility);
        }
        // The item's title and tag fill the author name and created date views, which were made
        // visible again at the top of bind.
        this.authorNameView.setText((CharSequence)item.getTitle());
        this.createdDateView.setText((CharSequence)item.getTag());
        // Removes the placeholder focus listener a recycled holder may still have.
        this.contentEditor.setOnFocusChangeListener((View.OnFocusChangeListener)null);
        // A new watcher is created per bind and tied to this item and listener, so later edits are
        // reported for the correct item.
        this.textWatcher = new TextChangeWatcher(item, noteEditorListener);
        this.contentEditor.addTextChangedListener(this.textWatcher);
        // The option set is captured by the click lambda, so the popup reflects the options the
        // item had when it was bound, not when it is clicked.
        final Set items = item.getItems();
        if (items.isEmpty()) {
            this.optionsButton.setVisibility(8);
        }
        else {
            // An empty option set hides the button. Otherwise the menu shows only the options the
            // item offers.
            this.optionsButton.setOnClickListener(view -> {
                final PopupMenu popupMenu = new PopupMenu(this.itemView.getContext(), (View)this.optionsButton);
                // The menu is inflated again on each click. The loop only turns entries on, so
                // entries not offered by the item keep the visibility the inflated menu gives
                // them.
                popupMenu.getMenuInflater().inflate(2131689486, popupMenu.getMenu());
                // Only the options offered by the item are shown
                for (final NoteEditorItem.Option option : (Set<NoteEditorItem.Option>)items) {
                    final MenuItem menuItem = popupMenu.getMenu().findItem(option.getMenuItemId());
                    if (menuItem != null) {
                        menuItem.setVisible(true);
                    }
                }
                popupMenu.setOnMenuItemClickListener(clickedItem -> {
                    // Focus and keyboard are dropped before any option runs, including when there
                    // is no listener.
                    this.contentEditor.clearFocus();
                    KeyboardUtils.hideKeyboard((View)this.contentEditor);
                    // Without a listener the click is reported as unhandled, even though focus and
                    // keyboard were already dropped.
                    if (noteEditorListener == null) {
                        return false;
                    }
                    if (clickedItem.getItemId() == R.id.pspdf__note_editor_option_delete_reply) {
                        ((NoteEditorPresenter)noteEditorListener).onOptionSelected(item, NoteEditorItem.Option.DELETE);
                        return true;
                    }
                    if (clickedItem.getItemId() == R.id.pspdf__note_editor_option_set_reply_status) {
                        ((NoteEditorPresenter)noteEditorListener).onOptionSelected(item, NoteEditorItem.Option.SET_STATUS);
                        return true;
                    }
                    // SHARE is sent to the presenter but still falls through to return false.
                    // DELETE and SET_STATUS return true, and unknown ids return false.
                    if (clickedItem.getItemId() == R.id.pspdf__note_editor_option_share) {
                        ((NoteEditorPresenter)noteEditorListener).onOptionSelected(item, NoteEditorItem.Option.SHARE);
                    }
                    return false;
                });
                popupMenu.show();
            });
        }
        // The focus request is one-shot: the flag is reset even when the item is not visible.
        // Posting waits until the view is attached and laid out, so requestFocus and the keyboard
        // can take effect.
        if (this.focusOnBind) {
            if (item.isVisible()) {
                // The runnable reads the field through the outer instance at run time, so if the
                // holder is rebound before it runs, it focuses the same editor view.
                this.contentEditor.post((Runnable)new Runnable() {
                    @Override
                    public void run() {
                        NoteEditorViewHolder.this.contentEditor.requestFocus();
                        KeyboardUtils.showKeyboard((View)NoteEditorViewHolder.this.contentEditor, 2);
                    }
                });
            }
            this.focusOnBind = false;
        }
    }
    
    /**
     * Sets the one-shot focus flag before binding, so bind() can use it and then reset it.
     */
    public void bindWithFocus(final SearchableItem searchableItem, final NoteEditorListener noteEditorListener, final boolean focusOnBind) {
        this.focusOnBind = focusOnBind;
        this.bind(searchableItem, noteEditorListener);
    }
    
    /**
     * Drops focus and hides the keyboard the same way a menu click does, for callers outside bind.
     */
    public void clearEditorFocus() {
        this.contentEditor.clearFocus();
        KeyboardUtils.hideKeyboard((View)this.contentEditor);
    }
    
    /**
     * Sends the editor's full text to the presenter on every change. Nothing is sent when there is
     * no listener.
     */
    static class TextChangeWatcher implements TextWatcher
    {
        SearchableItem item;
        NoteEditorListener listener;
        
        /**
         * Item and listener are fixed at construction. bind creates a new watcher per item instead
         * of changing these fields.
         */
        TextChangeWatcher(final SearchableItem item, final NoteEditorListener listener) {
            this.item = item;
            this.listener = listener;
        }
        
        @Override
        public void afterTextChanged(final Editable editable) {
        }
        
        @Override
        public void beforeTextChanged(final CharSequence text, final int start, final int count, final int after) {
        }
        
        @Override
        public void onTextChanged(final CharSequence text, final int start, final int before, final int count) {
            // toString() turns the current contents into a String, so the presenter gets a value
            // that later edits don't change. The other two callbacks are empty, so updates come
            // only from here.
            if (this.listener != null) {
                ((NoteEditorPresenter)this.listener).updateText(this.item, text.toString());
            }
        }
    }
}
