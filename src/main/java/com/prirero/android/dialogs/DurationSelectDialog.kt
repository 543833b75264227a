/*
 * Shows a list dialog over an adapter of rendered templates that must be handed in before the
 * dialog is created. A tap turns the picked item's "duration" value into minutes and passes them,
 * with the item's text, to the listener set on the dialog.
 */
package com.prirero.android.dialogs

import android.app.Dialog
import android.os.Bundle
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.prirero.android.helpers.CouchTyper
import com.prirero.android.modules.meeting.NewMeetingNavUi

/**
 * Lists the meeting durations; picking one tells the listener its minutes (the rendered
 * "duration", null when it is not a number) and its shown text.
 */
class DurationSelectDialog : DialogFragment() {

    interface DurationSelectDialogListener {
        fun onDurationSelected(duration: Int?, durationText: String)
    }

    private var listener: DurationSelectDialogListener? = null
    private var durationsAdapter: ArrayAdapter<NewMeetingNavUi.RenderedTemplate>? = null

    fun setDurationSelectDialogListener(listener: DurationSelectDialogListener?) {
        this.listener = listener
    }

    fun setDurationsAdapter(durationsAdapter: ArrayAdapter<NewMeetingNavUi.RenderedTemplate>) {
        this.durationsAdapter = durationsAdapter
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Copied to a local so the click handler uses the adapter set at creation, even if it is
        // replaced later.
        val adapter = durationsAdapter
        val builder = AlertDialog.Builder(requireContext())
        // Without an adapter the dialog is built with no list items.
        if (adapter != null) {
            builder.setAdapter(adapter) { _, which ->
                val item = adapter.getItem(which) ?: return@setAdapter
                val minutes = CouchTyper.toIntOrNull(item.rendered["duration"])
                listener?.onDurationSelected(minutes, item.toString())
            }
        }
        return builder.create()
    }
}
