package com.prirero.android.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.eventlist.EventListViewModel
import o.ServiceLocator

/**
 * Asks before an installed event is removed from the device; confirming removes it through the event list's model,
 * which the event list hands again to a dialog restored with its screen.
 */
class RemoveInstalledEventDialog : DialogFragment() {
    var viewModel: EventListViewModel? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val translator = ServiceLocator.translator()
        // The stored event is removed by its key, which its eid and pid make.
        val event = PrireRoEvent(requireArguments().getString("eid")!!, requireArguments().getString("pid")!!, emptyList())
        return AlertDialog.Builder(requireContext())
            .setTitle(translator.translate("accounts.remove_event.title"))
            .setMessage(translator.translate("accounts.remove_event.text"))
            .setPositiveButton(translator.translate("accounts.remove_event.remove")) { _, _ -> viewModel?.removeEventClicked(event) }
            .setNegativeButton(translator.translate("accounts.remove_event.cancel"), null)
            .create()
    }

    companion object {
        fun newInstance(viewModel: EventListViewModel, event: PrireRoEvent) = RemoveInstalledEventDialog().apply {
            this.viewModel = viewModel
            arguments = Bundle().apply { putString("eid", event.eid); putString("pid", event.pid) }
        }
    }
}
