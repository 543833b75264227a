/*
 * Binds the view_highlighted_question_card layout to a ContainerLayout root and six typed
 * children: answering-now text, expand button, participant image, a TopOfView, participant name
 * and question text. Both inflate overloads pass the inflated root to bind. bind resolves every
 * child before building the binding, or throws naming the first missing id. Resource ids are in
 * snake_case, while fields use camelCase.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.roche.mytrialconnect.R;

import o.ContainerLayout;
import o.TopOfView;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding that represents the contents of 'R.layout.view_highlighted_question_card' layout
 * resource.
 */
public final class ViewHighlightedQuestionCardBinding {
  /**
   * bind casts the root to ContainerLayout, so the layout's top element must be that class.
   */
  @NonNull
  private final ContainerLayout rootView;

  @NonNull
  public final TextView answeringNowText;

  @NonNull
  public final ImageButton expand;

  @NonNull
  public final ImageView participantImage;

  /**
   * Resolved by id like the other children, so the layout must contain it even if it draws
   * nothing.
   */
  @NonNull
  public final TopOfView participantImageAndNameBarrier;

  @NonNull
  public final TextView participantName;

  @NonNull
  public final TextView questionText;

  private ViewHighlightedQuestionCardBinding(@NonNull ContainerLayout rootView,
      @NonNull TextView answeringNowText, @NonNull ImageButton expand,
      @NonNull ImageView participantImage, @NonNull TopOfView participantImageAndNameBarrier,
      @NonNull TextView participantName, @NonNull TextView questionText) {
    this.rootView = rootView;
    this.answeringNowText = answeringNowText;
    this.expand = expand;
    this.participantImage = participantImage;
    this.participantImageAndNameBarrier = participantImageAndNameBarrier;
    this.participantName = participantName;
    this.questionText = questionText;
  }

  @NonNull
  public ContainerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHighlightedQuestionCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, so the inflater returns the layout root. It is added to parent by
   * hand only when asked, which needs a non-null parent.
   */
  @NonNull
  public static ViewHighlightedQuestionCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_highlighted_question_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHighlightedQuestionCardBinding bind(@NonNull View rootView) {
    // When the block is left early, id holds the first required view that is missing.
    int id;
    missingId: {
      // Ids are snake_case, so a missing answeringNowText is reported as answering_now_text in the
      // exception.
      id = R.id.answering_now_text;
      TextView answeringNowText = ViewBindings.findChildViewById(rootView, id);
      if (answeringNowText == null) {
        break missingId;
      }

      id = R.id.expand;
      ImageButton expand = ViewBindings.findChildViewById(rootView, id);
      if (expand == null) {
        break missingId;
      }

      id = R.id.participant_image;
      ImageView participantImage = ViewBindings.findChildViewById(rootView, id);
      if (participantImage == null) {
        break missingId;
      }

      // A TopOfView must exist under this id. If it is absent, bind fails even when all visible
      // parts are present.
      id = R.id.participant_image_and_name_barrier;
      TopOfView participantImageAndNameBarrier = ViewBindings.findChildViewById(rootView, id);
      if (participantImageAndNameBarrier == null) {
        break missingId;
      }

      id = R.id.participant_name;
      TextView participantName = ViewBindings.findChildViewById(rootView, id);
      if (participantName == null) {
        break missingId;
      }

      id = R.id.question_text;
      TextView questionText = ViewBindings.findChildViewById(rootView, id);
      if (questionText == null) {
        break missingId;
      }

      // Reached only with all six children found. The root cast then needs a ContainerLayout.
      return new ViewHighlightedQuestionCardBinding((ContainerLayout) rootView, answeringNowText,
          expand, participantImage, participantImageAndNameBarrier, participantName, questionText);
    }
    // getResourceName returns the snake_case resource name, for example one ending in
    // id/question_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
