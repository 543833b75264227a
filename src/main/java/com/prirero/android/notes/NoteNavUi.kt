package com.prirero.android.notes

import android.os.Bundle
import android.view.View
import com.prirero.android.fragments.NavFragment
import com.prirero.android.notes.model.NoteNavDoc
import com.roche.mytrialconnect.R
import o.NoteEditor

/**
 * The note screen: NoteEditor edits the note document of the nav doc in this fragment's view.
 */
class NoteNavUi : NavFragment<NoteNavDoc, NoteEditor>(R.layout.fragment_note) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navView = NoteEditor(this, navDoc, view)
    }

    override fun onReloadTriggered() {
        navView?.render()
    }
}
