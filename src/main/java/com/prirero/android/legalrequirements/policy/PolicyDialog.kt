/*
 * Builds the dialog from its arguments alone: the toolbar of the inflated layout takes the title,
 * and the WebView either loads the URL or renders the text as HTML.
 */
package com.prirero.android.legalrequirements.policy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import com.roche.mytrialconnect.R

/** Shows one legal document: its title, and its page (url_policy_arg) or else its text. */
class PolicyDialog : DialogFragment() {
    /**
     * requireArguments throws if the dialog was shown without an arguments bundle.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.policy_dialog, container, false)
        view.findViewById<Toolbar>(R.id.toolbar).title = requireArguments().getString("title_policy_arg")
        val webView = view.findViewById<WebView>(R.id.webview)
        val url = requireArguments().getString("url_policy_arg")
        // A null or empty URL falls back to the text, and missing text renders an empty page.
        if (!url.isNullOrEmpty()) webView.loadUrl(url)
        else webView.loadDataWithBaseURL(null, requireArguments().getString("text_policy_arg") ?: "", "text/html", "UTF-8", null)
        return view
    }
}
