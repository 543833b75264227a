/*
 * Binds the views of the new-meeting form layout to typed fields. inflate creates the layout's
 * view tree and passes it to bind, which looks up each required child by resource id and hands all
 * of them to the private constructor. Lookup stops at the first absent child and throws a
 * NullPointerException naming that id, so a binding object exists only when every listed view was
 * found. The root is a ScrollView, held privately and also exposed as the public scroller field;
 * both refer to the same object, and every field is fixed once construction finishes.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.google.android.material.textfield.TextInputLayout;
import com.roche.mytrialconnect.R;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import o.ContainerView;
import com.google.android.material.textfield.TextInputEditText;
import androidx.viewbinding.ViewBindings;

public final class FragmentNewmeetingNavBinding {
  /**
   * Root of the inflated tree, returned by getRoot and getTypedRoot; it is the same object as
   * scroller.
   */
  private final ScrollView rootView;

  public final Button createButton;

  public final ProgressBar createProgressBar;

  public final TextInputEditText dateTextInputEdit;

  public final TextInputLayout dateTextInputLayout;

  public final Button deleteButton;

  public final TextInputEditText durationTextInputEdit;

  public final TextInputLayout durationTextInputLayout;

  public final TextInputEditText locationTextInputEdit;

  public final TextInputLayout locationTextInputLayout;

  /**
   * The generic lookup result is assigned to this type, so bind throws ClassCastException if the
   * view under R.id.meeting_container is not a ContainerView or a subtype of it.
   */
  public final ContainerView meetingContainer;

  public final TextInputEditText notesTextInputEdit;

  public final TextInputLayout notesTextInputLayout;

  public final AppCompatAutoCompleteTextView participantsAutoCompleteContainerEdit;

  public final TextInputLayout participantsAutoCompleteContainerLayout;

  public final LinearLayout participantsContainerList;

  public final ProgressBar participantsSearchProgress;

  /**
   * Not looked up by id: bind fills it by casting the root, so it always equals rootView.
   */
  public final ScrollView scroller;

  public final Button selectDateButton;

  public final Button selectDurationButton;

  public final TextInputEditText titleTextInputEdit;

  public final TextInputLayout titleTextInputLayout;

  /**
   * Private, so instances come only from bind after every view has been checked for null; the
   * arguments are stored in order without further checks.
   */
  private FragmentNewmeetingNavBinding(ScrollView rootView,
      Button createButton, ProgressBar createProgressBar,
      TextInputEditText dateTextInputEdit,
      TextInputLayout dateTextInputLayout,
      Button deleteButton,
      TextInputEditText durationTextInputEdit,
      TextInputLayout durationTextInputLayout,
      TextInputEditText locationTextInputEdit,
      TextInputLayout locationTextInputLayout,
      ContainerView meetingContainer,
      TextInputEditText notesTextInputEdit,
      TextInputLayout notesTextInputLayout,
      AppCompatAutoCompleteTextView participantsAutoCompleteContainerEdit,
      TextInputLayout participantsAutoCompleteContainerLayout,
      LinearLayout participantsContainerList,
      ProgressBar participantsSearchProgress,
      ScrollView scroller, Button selectDateButton,
      Button selectDurationButton,
      TextInputEditText titleTextInputEdit,
      TextInputLayout titleTextInputLayout) {
    this.rootView = rootView;
    this.createButton = createButton;
    this.createProgressBar = createProgressBar;
    this.dateTextInputEdit = dateTextInputEdit;
    this.dateTextInputLayout = dateTextInputLayout;
    this.deleteButton = deleteButton;
    this.durationTextInputEdit = durationTextInputEdit;
    this.durationTextInputLayout = durationTextInputLayout;
    this.locationTextInputEdit = locationTextInputEdit;
    this.locationTextInputLayout = locationTextInputLayout;
    this.meetingContainer = meetingContainer;
    this.notesTextInputEdit = notesTextInputEdit;
    this.notesTextInputLayout = notesTextInputLayout;
    this.participantsAutoCompleteContainerEdit = participantsAutoCompleteContainerEdit;
    this.participantsAutoCompleteContainerLayout = participantsAutoCompleteContainerLayout;
    this.participantsContainerList = participantsContainerList;
    this.participantsSearchProgress = participantsSearchProgress;
    this.scroller = scroller;
    this.selectDateButton = selectDateButton;
    this.selectDurationButton = selectDurationButton;
    this.titleTextInputEdit = titleTextInputEdit;
    this.titleTextInputLayout = titleTextInputLayout;
  }

  /**
   * Returns the root as a plain View by delegating to getTypedRoot, for callers that need only the
   * View type.
   */
  public final View getRoot() {
    return getTypedRoot();
  }

  /**
   * Typed access lets callers use ScrollView methods on the root without casting.
   */
  public final ScrollView getTypedRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached anywhere.
   */
  public static FragmentNewmeetingNavBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since parent.addView is called on it
   * directly.
   */
  public static FragmentNewmeetingNavBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout parameters suited to parent, while
    // attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_newmeeting_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  /**
   * Looks up each required child in the fixed order below and builds the binding; the first null
   * ends the search.
   */
  public static FragmentNewmeetingNavBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A break out of this labeled block skips the return and falls through to the error path; the
    // only normal exit is the return at its end.
    missingId: {
      id = R.id.createButton;
      Button createButton = ViewBindings.findChildViewById(rootView, id);
      if (createButton == null) {
        break missingId;
      }

      // Each lookup assigns id before checking for null, so at a break id always names the view
      // that failed.
      id = R.id.createProgressBar;
      ProgressBar createProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (createProgressBar == null) {
        break missingId;
      }

      id = R.id.dateTextInputEdit;
      TextInputEditText dateTextInputEdit = ViewBindings.findChildViewById(rootView, id);
      if (dateTextInputEdit == null) {
        break missingId;
      }

      id = R.id.dateTextInputLayout;
      TextInputLayout dateTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateTextInputLayout == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      Button deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.durationTextInputEdit;
      TextInputEditText durationTextInputEdit = ViewBindings.findChildViewById(rootView, id);
      if (durationTextInputEdit == null) {
        break missingId;
      }

      id = R.id.durationTextInputLayout;
      TextInputLayout durationTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (durationTextInputLayout == null) {
        break missingId;
      }

      id = R.id.locationTextInputEdit;
      TextInputEditText locationTextInputEdit = ViewBindings.findChildViewById(rootView, id);
      if (locationTextInputEdit == null) {
        break missingId;
      }

      id = R.id.locationTextInputLayout;
      TextInputLayout locationTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationTextInputLayout == null) {
        break missingId;
      }

      // The resource id is meeting_container while the field is meetingContainer, so renaming the
      // id in the layout also needs this reference changed.
      id = R.id.meeting_container;
      ContainerView meetingContainer = ViewBindings.findChildViewById(rootView, id);
      if (meetingContainer == null) {
        break missingId;
      }

      id = R.id.notesTextInputEdit;
      TextInputEditText notesTextInputEdit = ViewBindings.findChildViewById(rootView, id);
      if (notesTextInputEdit == null) {
        break missingId;
      }

      id = R.id.notesTextInputLayout;
      TextInputLayout notesTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (notesTextInputLayout == null) {
        break missingId;
      }

      id = R.id.participantsAutoCompleteContainerEdit;
      AppCompatAutoCompleteTextView participantsAutoCompleteContainerEdit = ViewBindings.findChildViewById(rootView, id);
      if (participantsAutoCompleteContainerEdit == null) {
        break missingId;
      }

      id = R.id.participantsAutoCompleteContainerLayout;
      TextInputLayout participantsAutoCompleteContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (participantsAutoCompleteContainerLayout == null) {
        break missingId;
      }

      id = R.id.participantsContainerList;
      LinearLayout participantsContainerList = ViewBindings.findChildViewById(rootView, id);
      if (participantsContainerList == null) {
        break missingId;
      }

      id = R.id.participantsSearchProgress;
      ProgressBar participantsSearchProgress = ViewBindings.findChildViewById(rootView, id);
      if (participantsSearchProgress == null) {
        break missingId;
      }

      // The root itself is used here, not a child, so it is cast instead of looked up and id keeps
      // its previous value; a root that is not a ScrollView throws ClassCastException at this
      // point.
      ScrollView scroller = (ScrollView) rootView;

      id = R.id.selectDateButton;
      Button selectDateButton = ViewBindings.findChildViewById(rootView, id);
      if (selectDateButton == null) {
        break missingId;
      }

      id = R.id.selectDurationButton;
      Button selectDurationButton = ViewBindings.findChildViewById(rootView, id);
      if (selectDurationButton == null) {
        break missingId;
      }

      id = R.id.titleTextInputEdit;
      TextInputEditText titleTextInputEdit = ViewBindings.findChildViewById(rootView, id);
      if (titleTextInputEdit == null) {
        break missingId;
      }

      id = R.id.titleTextInputLayout;
      TextInputLayout titleTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleTextInputLayout == null) {
        break missingId;
      }

      // rootView is cast again for the private field, so the root and scroller arguments are the
      // same object.
      return new FragmentNewmeetingNavBinding((ScrollView) rootView, createButton,
          createProgressBar, dateTextInputEdit, dateTextInputLayout, deleteButton,
          durationTextInputEdit, durationTextInputLayout, locationTextInputEdit,
          locationTextInputLayout, meetingContainer, notesTextInputEdit, notesTextInputLayout,
          participantsAutoCompleteContainerEdit, participantsAutoCompleteContainerLayout,
          participantsContainerList, participantsSearchProgress, scroller, selectDateButton,
          selectDurationButton, titleTextInputEdit, titleTextInputLayout);
    }
    // Example: if only deleteButton is absent, id still holds R.id.deleteButton at the break, so
    // the message ends with that resource's full name, of the form package:id/deleteButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
