package com.prirero.android.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.eventlist.EventListViewModel
import o.ServiceLocator

/** Asks before an installed event is removed from the device; confirming removes it through the event list's model. */
class RemoveInstalledEventDialog(private val viewModel: EventListViewModel, private val event: PrireRoEvent) : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val translator = ServiceLocator.translator()
        return AlertDialog.Builder(requireContext())
            .setTitle(translator.translate("accounts.remove_event.title"))
            .setMessage(translator.translate("accounts.remove_event.text"))
            .setPositiveButton(translator.translate("accounts.remove_event.remove")) { _, _ -> viewModel.removeEventClicked(event) }
            .setNegativeButton(translator.translate("accounts.remove_event.cancel"), null)
            .create()
    }
}
