/*
 * Binds the note screen layout, whose root is a RelativeLayout, to public typed fields. inflate
 * builds the tree and calls bind, which looks up ten children by id in order and stops at the
 * first missing one with a NullPointerException naming it. noteRL is not looked up: it is the root
 * itself, so the private rootView and the public noteRL refer to the same object. A binding is
 * created only through bind, so every field is non-null once the object exists.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.roche.mytrialconnect.R;

import o.ContainerView;
import o.GuidelineView;
import o.IconView;
import o.NoteParent;
import androidx.viewbinding.ViewBindings;

public final class FragmentNoteBinding {
  /**
   * Returned by both getRoot and getTypedRoot; this is the same object as noteRL.
   */
  private final RelativeLayout rootView;

  public final ContainerView attachImagesLayout;

  public final GuidelineView gCenter;

  public final IconView ivCamera;

  public final IconView ivGallery;

  public final NoteParent noteParent;

  /**
   * Holds the root, not a child; bind sets it by casting.
   */
  public final RelativeLayout noteRL;

  public final ScrollView noteScrollView;

  /**
   * Declared as a plain View, so bind accepts any view type under R.id.noteSeparator and checks
   * only that it is present.
   */
  public final View noteSeparator;

  public final LinearLayout notesLayout;

  public final ImageView parentIcon;

  public final TextView parentTitle;

  /**
   * Also a plain View: only its presence under R.id.popupMenuAnchor is checked.
   */
  public final View popupMenuAnchor;

  /**
   * Private, so the fields are assigned once, from arguments that bind has already checked.
   */
  private FragmentNoteBinding(RelativeLayout rootView,
      ContainerView attachImagesLayout,
      GuidelineView gCenter, IconView ivCamera,
      IconView ivGallery, NoteParent noteParent,
      RelativeLayout noteRL,
      ScrollView noteScrollView, View noteSeparator,
      LinearLayout notesLayout,
      ImageView parentIcon, TextView parentTitle,
      View popupMenuAnchor) {
    this.rootView = rootView;
    this.attachImagesLayout = attachImagesLayout;
    this.gCenter = gCenter;
    this.ivCamera = ivCamera;
    this.ivGallery = ivGallery;
    this.noteParent = noteParent;
    this.noteRL = noteRL;
    this.noteScrollView = noteScrollView;
    this.noteSeparator = noteSeparator;
    this.notesLayout = notesLayout;
    this.parentIcon = parentIcon;
    this.parentTitle = parentTitle;
    this.popupMenuAnchor = popupMenuAnchor;
  }

  public final View getRoot() {
    return getTypedRoot();
  }

  public final RelativeLayout getTypedRoot() {
    return rootView;
  }

  /**
   * Short form that inflates with no parent and no attach.
   */
  public static FragmentNoteBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentNoteBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The false flag leaves attaching to the addView call below, which needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentNoteBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A break from here jumps past the return to the error path; reaching the return means all ten
    // lookups succeeded.
    missingId: {
      id = R.id.attachImagesLayout;
      ContainerView attachImagesLayout = ViewBindings.findChildViewById(rootView, id);
      if (attachImagesLayout == null) {
        break missingId;
      }

      id = R.id.gCenter;
      GuidelineView gCenter = ViewBindings.findChildViewById(rootView, id);
      if (gCenter == null) {
        break missingId;
      }

      id = R.id.ivCamera;
      IconView ivCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivCamera == null) {
        break missingId;
      }

      id = R.id.ivGallery;
      IconView ivGallery = ViewBindings.findChildViewById(rootView, id);
      if (ivGallery == null) {
        break missingId;
      }

      id = R.id.noteParent;
      NoteParent noteParent = ViewBindings.findChildViewById(rootView, id);
      if (noteParent == null) {
        break missingId;
      }

      // Cast, not lookup, so id still holds R.id.noteParent here; no null check is needed because
      // rootView itself is used.
      RelativeLayout noteRL = (RelativeLayout) rootView;

      id = R.id.noteScrollView;
      ScrollView noteScrollView = ViewBindings.findChildViewById(rootView, id);
      if (noteScrollView == null) {
        break missingId;
      }

      id = R.id.noteSeparator;
      View noteSeparator = ViewBindings.findChildViewById(rootView, id);
      if (noteSeparator == null) {
        break missingId;
      }

      id = R.id.notesLayout;
      LinearLayout notesLayout = ViewBindings.findChildViewById(rootView, id);
      if (notesLayout == null) {
        break missingId;
      }

      id = R.id.parentIcon;
      ImageView parentIcon = ViewBindings.findChildViewById(rootView, id);
      if (parentIcon == null) {
        break missingId;
      }

      id = R.id.parentTitle;
      TextView parentTitle = ViewBindings.findChildViewById(rootView, id);
      if (parentTitle == null) {
        break missingId;
      }

      id = R.id.popupMenuAnchor;
      View popupMenuAnchor = ViewBindings.findChildViewById(rootView, id);
      if (popupMenuAnchor == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as noteRL.
      return new FragmentNoteBinding((RelativeLayout) rootView, attachImagesLayout, gCenter, ivCamera, ivGallery, noteParent, noteRL, noteScrollView, noteSeparator, notesLayout, parentIcon, parentTitle, popupMenuAnchor);
    }
    // Example: a layout without parentTitle breaks with id equal to R.id.parentTitle, so the
    // message carries that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
