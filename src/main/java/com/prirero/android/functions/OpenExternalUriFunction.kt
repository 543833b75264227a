/*
 * Reads the "uri" parameter and, when it is present, navigates to the custom tab destination with
 * that URI; a missing value does nothing.
 */
package com.prirero.android.functions

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.roche.mytrialconnect.R
import core.CustomTabArgs

class OpenExternalUriFunction : PrireRoFunction() {

    override fun execute(fragment: Fragment) {
        parameters[uriParameter]?.let {
            // The value must be a String, or the cast throws.
            fragment.findNavController().navigate(R.id.to_custom_tab, CustomTabArgs.forUri(it as String), null, null)
        }
    }

    companion object {
        const val uriParameter = "uri"
    }
}
