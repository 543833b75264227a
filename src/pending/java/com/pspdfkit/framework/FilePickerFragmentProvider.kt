package com.pspdfkit.framework

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import o.FragmentTransactionBuilder
import o.FragmentTransactionHandle

/**
 * The provider will return an instance of a [FilePickerFragment].
 */
class FilePickerFragmentProvider {

    /**
     * Finds an existing [FilePickerFragment] using the provided [FragmentManager]
     * by using a special tag known by the library or creates a new instance
     * of the fragment and adds it through the fragment manager.
     *
     * @param fragmentManager The [FragmentManager] used for finding or creating the fragment.
     * @param callback The callback the [FilePickerFragment] will use to return the picker's
     *                 result.
     * @return A fragment ready for launching the document picker.
     */
    fun findOrAddFragment(fragmentManager: FragmentManager,
                          callback: Function3<Int, Int, Intent?, Unit>): Fragment {
        // Reusing the tagged fragment avoids a second picker fragment. The callback is set either
        // way, so results reach the current caller.
        var fragment = fragmentManager.findFragmentByTag(FILE_PICKER_FRAGMENT_TAG)
        if (fragment == null) {
            fragment = FilePickerFragment()
        }

        (fragment as FilePickerFragment).setCallback(callback)

        // Only add the fragment if the current isn't already attached.
        if (!fragment.isAdded) {
            // An already added fragment is left in place rather than added to the manager a second
            // time.
            val transaction: FragmentTransactionHandle = FragmentTransactionBuilder(fragmentManager)
            transaction.addOperation(0, fragment, FILE_PICKER_FRAGMENT_TAG, 1)
            transaction.commit()
        }

        return fragment
    }

    companion object {
        /**
         * The tag used for the document picker fragment
         */
        private const val FILE_PICKER_FRAGMENT_TAG =
                "com.pspdfkit.framework.document.editor.DefaultFilePickerHandler.FRAGMENT_TAG"
    }
}
