/*
 * Wraps the row_conversation layout in an object that holds its message body, time text and
 * video-chat button, plus a chat_row view found by id. The inflate overloads create the tree and
 * bind resolves the four children in order. The first absent child ends the lookups with a
 * NullPointerException that names it, and only a complete set yields a binding.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.roche.mytrialconnect.R;

import ui.CardContainer;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding giving direct access to the views inside row_conversation.xml.
 */
public final class RowConversationBinding {
  private final CardContainer rootView;

  public final TextView body;

  /**
   * This view is looked up among the root's descendants, so it is a different object from rootView
   * even though both are CardContainers.
   */
  public final CardContainer chatRow;

  public final Button joinVideoChat;

  public final TextView time;

  public final View getRoot() {
    return getRootView();
  }

  private RowConversationBinding(CardContainer rootView, TextView body, CardContainer chatRow,
                                 Button joinVideoChat, TextView time) {
    this.rootView = rootView;
    this.body = body;
    this.chatRow = chatRow;
    this.joinVideoChat = joinVideoChat;
    this.time = time;
  }

  public final CardContainer getRootView() {
    return rootView;
  }

  public static RowConversationBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowConversationBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                               boolean attachToParent) {
    // The layout is always inflated detached so the parent can size it without adding it. The
    // manual addView then makes attachment optional, but it needs a non-null parent.
    View root = inflater.inflate(R.layout.row_conversation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RowConversationBinding bind(View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    // Every failed check breaks out of this block to the throw below. Falling through to the
    // return means all four lookups succeeded.
    missingId: {
      id = R.id.body;
      TextView body = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.chat_row;
      CardContainer chatRow = (CardContainer) ViewBindings.findChildViewById(rootView, id);
      if (chatRow == null) {
        break missingId;
      }

      id = R.id.join_video_chat;
      Button joinVideoChat = (Button) ViewBindings.findChildViewById(rootView, id);
      if (joinVideoChat == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      return new RowConversationBinding((CardContainer) rootView, body, chatRow, joinVideoChat, time);
    }
    // getResourceName turns the id in hand into its package:type/entry name. If time is absent,
    // for example, body, chat_row and join_video_chat were found first and the message names time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
