package com.prirero.android.fragments.conversation

import android.os.Bundle
import android.view.View
import com.prirero.android.fragments.NavFragment
import com.prirero.android.models.navdoc.MessageNavDoc
import com.roche.mytrialconnect.R
import o.NewMessageNavPresenter

/**
 * The new-message screen: the presenter fills the recipient and body fields from the nav doc.
 */
class NewMessageNavFragment : NavFragment<MessageNavDoc, NewMessageNavPresenter>(R.layout.fragment_new_message) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navView = NewMessageNavPresenter(this, navDoc, view)
        navView.bindViews()
    }

    override fun onReloadTriggered() {
        navView?.render()
    }
}
