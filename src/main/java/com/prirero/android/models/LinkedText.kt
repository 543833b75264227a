/*
 * Holds one JSON-mapped piece of linked text (label, metadata, position and icon URL) and can mark
 * that label inside a Spannable as bold and clickable. applyStyle attaches a LinkedTextSpan that
 * runs when tapped: it copies its AppScriptInfo's params, adds the label under "text" and runs the
 * script through the app-scripts executor. equals, hashCode and toString are written by hand over
 * the same four fields. The secondary constructors fill any omitted fields with empty strings and
 * zero.
 */
package com.prirero.android.models

import android.graphics.Typeface
import android.text.Spannable
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.View
import com.fasterxml.jackson.annotation.JsonProperty
import o.ServiceLocator
import common.ErrorReporter
import java.io.IOException
import java.io.Serializable
import java.util.Arrays

data class LinkedText(
  @JsonProperty("text") var label: String = "",
  @JsonProperty("metadata") var metadata: Any?,
  @JsonProperty("index") var startIndex: Int = 0,
  @JsonProperty("icon_url") var iconUrl: String = ""): Serializable {

  class LinkedTextSpan(val linkedText: LinkedText) : ClickableSpan() {
    /**
     * While null, a click does nothing.
     */
    var action: AppScriptInfo? = null

    override fun onClick(v: View) {
      try {
        action?.let {
          // The copied params get the label under "text", replacing any earlier value, and are set
          // back on the action before it runs.
          val allParams = it.cloneParams()
          allParams["text"] = linkedText.label
          it.params = allParams

          ServiceLocator.appScriptsExecutor().executeAppScript(it)
        }
      } catch (ex: IOException) {
        // Only IOException is caught and reported here; any other exception propagates out of
        // onClick.
        ErrorReporter.error(ex)
      }
    }

    override fun updateDrawState(ds: TextPaint) {
      super.updateDrawState(ds)
      // Drops the underline while keeping the rest of ClickableSpan's drawing.
      ds.isUnderlineText = false
    }
  }

  /**
   * The parameter shadows the startIndex property. Both spans cover [startIndex, startIndex +
   * label.length): a start of 4 with label "Ann" covers 4 to 7. That range must lie inside the
   * Spannable, or setSpan throws.
   */
  fun applyStyle(targetSpannable: Spannable, startIndex: Int, actionInfo: AppScriptInfo?) {
    val bss = StyleSpan(Typeface.BOLD)
    val clickSpan = LinkedTextSpan(this)
    clickSpan.action = actionInfo
    targetSpannable.setSpan(clickSpan, startIndex, startIndex + label.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    // With EXCLUSIVE_EXCLUSIVE, text inserted at either edge of the span is not covered by it.
    targetSpannable.setSpan(bss, startIndex, startIndex + label.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || javaClass != other.javaClass) return false
    val linkedText = other as LinkedText
    return startIndex == linkedText.startIndex &&
            iconUrl == linkedText.iconUrl &&
            label == linkedText.label &&
            metadata == linkedText.metadata
  }

  override fun hashCode(): Int {
    // Uses the same four fields as equals, so equal objects hash equally; a null metadata is
    // accepted.
    return Arrays.hashCode(arrayOf(startIndex, iconUrl, label, metadata))
  }

  override fun toString(): String {
    return "LinkedText{iconUrl='$iconUrl', label='$label', metadata=$metadata, startIndex=$startIndex}"
  }

  companion object {
    private const val serialVersionUID = 5677583653529076755L
  }

  constructor(@JsonProperty("metadata") metadata: Any?) : this("", metadata, 0, "")
  constructor(@JsonProperty("text") label: String, @JsonProperty("metadata") metadata: Any?) : this(label, metadata, 0, "")
  constructor(@JsonProperty("text") label: String, @JsonProperty("metadata") metadata: Any?, @JsonProperty("index") startIndex: Int) : this(label, metadata, startIndex, "")
}
