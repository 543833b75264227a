package com.prirero.android.fragments.dialogs.feed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment

/**
 * Shown while a captured video is compressed; it can't be cancelled and is dismissed by its
 * caller when compression ends.
 */
class CompressingVideoDialog : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ProgressBar(requireContext())

    companion object {
        @JvmStatic
        fun newInstance() = CompressingVideoDialog()
    }
}
