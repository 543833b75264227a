/*
 * Wraps the row_diagnostic_notices layout in an object holding the title, subtitle and date-time
 * text views of one notice row. bind looks them up by id in the order date-time, subtitle, title,
 * and throws at the first one missing with that id's resource name. The inflate overloads only
 * build or attach the LinearLayout root before delegating to bind.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.roche.mytrialconnect.R;

import androidx.viewbinding.ViewBindings;

/**
 * A view binding giving direct access to the views inside row_diagnostic_notices.xml.
 */
public final class RowDiagnosticNoticesBinding {
  private final LinearLayout rootView;

  public final TextView noticeDateTime;

  public final TextView noticeSubtitle;

  public final TextView noticeTitle;

  public final View getRoot() {
    return getRootView();
  }

  private RowDiagnosticNoticesBinding(LinearLayout rootView, TextView noticeDateTime,
                                      TextView noticeSubtitle, TextView noticeTitle) {
    this.rootView = rootView;
    this.noticeDateTime = noticeDateTime;
    this.noticeSubtitle = noticeSubtitle;
    this.noticeTitle = noticeTitle;
  }

  public final LinearLayout getRootView() {
    return rootView;
  }

  public static RowDiagnosticNoticesBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowDiagnosticNoticesBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                    boolean attachToParent) {
    // attachToRoot is fixed at false so attaching happens only in the explicit addView, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.row_diagnostic_notices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RowDiagnosticNoticesBinding bind(View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    // findChildViewById returns null when the root is not a ViewGroup. In that case the first
    // lookup already breaks out and the error names notice_date_time.
    missingId: {
      id = R.id.notice_date_time;
      TextView noticeDateTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noticeDateTime == null) {
        break missingId;
      }

      id = R.id.notice_subtitle;
      TextView noticeSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noticeSubtitle == null) {
        break missingId;
      }

      id = R.id.notice_title;
      TextView noticeTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noticeTitle == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed, so a missing child is reported
      // before any ClassCastException from a root that is not a LinearLayout.
      return new RowDiagnosticNoticesBinding((LinearLayout) rootView, noticeDateTime, noticeSubtitle,
          noticeTitle);
    }
    // With notice_subtitle absent, for example, the loop of checks stops there, notice_title is
    // never searched, and this line resolves notice_subtitle's name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
