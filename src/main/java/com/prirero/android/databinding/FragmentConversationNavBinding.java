/*
 * Binds the conversation layout, whose root is a ContainerView, to typed fields for its five
 * required children. The inflate overloads inflate R.layout.fragment_conversation_nav and pass the
 * root to bind. bind resolves the children in order and returns a binding only when all exist,
 * otherwise throwing with the first missing id.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.roche.mytrialconnect.R;

import o.ActionEditText;
import common.ButtonContainer;
import o.ContainerView;
import common.MarginSpacerView;
import androidx.viewbinding.ViewBindings;

public final class FragmentConversationNavBinding {
  /**
   * Typed ContainerView to match the cast in bind, and getRoot() returns this same object.
   */
  @NonNull
  private final ContainerView rootView;

  @NonNull
  public final ActionEditText actionEditText;

  @NonNull
  public final ButtonContainer buttonContainer;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final MarginSpacerView marginSpacer;

  @NonNull
  public final LinearLayout toolbar;

  private FragmentConversationNavBinding(@NonNull ContainerView rootView,
      @NonNull ActionEditText actionEditText, @NonNull ButtonContainer buttonContainer,
      @NonNull RecyclerView list, @NonNull MarginSpacerView marginSpacer,
      @NonNull LinearLayout toolbar) {
    this.rootView = rootView;
    this.actionEditText = actionEditText;
    this.buttonContainer = buttonContainer;
    this.list = list;
    this.marginSpacer = marginSpacer;
    this.toolbar = toolbar;
  }

  @NonNull
  public ContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConversationNavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConversationNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, supplies layout params for the root without the inflater attaching it.
    View root = inflater.inflate(R.layout.fragment_conversation_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConversationNavBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The labeled block lets each failed lookup jump straight to the shared error code instead of
    // repeating the throw five times.
    missingId: {
      id = R.id.action_edit_text;
      ActionEditText actionEditText = (ActionEditText) ViewBindings.findChildViewById(rootView, id);
      if (actionEditText == null) {
        break missingId;
      }

      id = R.id.button_container;
      ButtonContainer buttonContainer = (ButtonContainer) ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.list;
      // The found view is cast to RecyclerView, so a view with this id but of another class fails
      // with ClassCastException before the null check.
      RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.marginSpacer;
      MarginSpacerView marginSpacer = (MarginSpacerView) ViewBindings.findChildViewById(rootView, id);
      if (marginSpacer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayout toolbar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Only reached when all five lookups returned non-null views, matching the @NonNull fields.
      return new FragmentConversationNavBinding((ContainerView) rootView, actionEditText,
          buttonContainer, list, marginSpacer, toolbar);
    }
    // Example: with marginSpacer missing, the first three lookups succeed, id becomes
    // R.id.marginSpacer, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
