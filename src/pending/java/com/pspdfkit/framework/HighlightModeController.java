/*
 * Tool controller for the highlight tool: it reports the HIGHLIGHT tool and the highlight
 * annotation group type, and its group factory builds a MeasurementGroup over a copy of each
 * non-empty sublist, returning null for an empty one.
 */
package com.pspdfkit.framework;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;

import java.util.ArrayList;
import java.util.List;

import common.AnnotationGroupBase;
import common.MeasurementGroup;

public class HighlightModeController extends BaseToolController {

  /**
   * All setup is left to the base controller.
   */
  public HighlightModeController(@NonNull AnnotationContext context, @NonNull AnnotationToolVariant variant) {
    super(context, variant);
  }

  @Nullable
  @Override
  protected AnnotationGroupBase createAnnotationGroup(@NonNull List sublist) {
    // An empty sublist yields no group. Otherwise the group starts with a new list holding the
    // sublist entries.
    return sublist.isEmpty() ? null : new MeasurementGroup(this.annotationContext, new ArrayList<>(sublist));
  }

  @NonNull
  @Override
  public AnnotationTool getAnnotationTool() {
    return AnnotationTool.HIGHLIGHT;
  }

  @NonNull
  @Override
  public AnnotationGroup getAnnotationType() {
    return AnnotationGroup.HIGHLIGHT_ANNOTATIONS;
  }
}
