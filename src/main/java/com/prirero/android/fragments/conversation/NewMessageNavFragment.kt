/*
 * Sets up the new-message screen once its view exists: it creates the presenter, makes it the nav
 * view, gives the recipient field an empty dropdown adapter, binds the views and then loads
 * recipients. Each list the source loader emits replaces the dropdown's contents, leaving out
 * recipients already chosen; a load failure goes to the presenter's onError. A reload trigger
 * re-renders the presenter.
 */
package com.prirero.android.fragments.conversation

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import androidx.lifecycle.asLiveData
import com.prirero.android.fragments.NavFragment
import com.prirero.android.models.Recipient
import com.prirero.android.models.navdoc.MessageNavDoc
import com.roche.mytrialconnect.R
import kotlinx.coroutines.flow.catch
import o.NewMessageNavPresenter

/**
 * The new-message screen: the presenter fills the recipient and body fields from the nav doc. The
 * recipients offered while typing come from the nav doc's data source, one per row.
 */
class NewMessageNavFragment : NavFragment<MessageNavDoc, NewMessageNavPresenter>(R.layout.fragment_new_message) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val presenter = NewMessageNavPresenter(this, navDoc, view)
        // onReloadTriggered renders through navView, so it must hold the presenter.
        navView = presenter
        presenter.recipientAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, ArrayList<Recipient>())
        presenter.views.recipientField.setAdapter(presenter.recipientAdapter)
        presenter.bindViews()
        loadRecipients(presenter)
    }

    private fun loadRecipients(presenter: NewMessageNavPresenter) {
        // Without a nav doc or source loader, the dropdown stays empty.
        val loader = navDoc?.sourceLoader ?: return
        loader.load<List<Map<String, Any?>>>()
            .catch { presenter.onError(it) }
            .asLiveData()
            .observe(viewLifecycleOwner) { rows ->
                val chosen = presenter.selectedIds
                // Each emission replaces the list, with the chosen ids read afresh; rows with ids
                // 1, 2 and 3 and chosen {2} leave 1 and 3.
                presenter.recipientAdapter.clear()
                presenter.recipientAdapter.addAll(
                    rows.map { Recipient(it, navDoc?.mustacheTemplates) }.filter { it.id !in chosen }
                )
            }
    }

    override fun onReloadTriggered() {
        navView?.render()
    }
}
