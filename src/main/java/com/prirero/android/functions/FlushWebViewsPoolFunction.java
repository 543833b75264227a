/*
 * Empties the shared web view pool: each pooled widget is sent to the pool's handler as a message
 * whose what is 0, and then the pool's map is cleared.
 */
package com.prirero.android.functions;

import androidx.fragment.app.Fragment;

import java.util.Map;
import java.util.Set;

import o.WebViewFactory;
import o.WebViewWidget;

public class FlushWebViewsPoolFunction extends PrireRoFunction {

    // -------------------------- Public methods --------------------------

    @Override
    public void execute(Fragment sourceFragment) {
        final WebViewFactory webViewPool = WebViewFactory.instance();

        final Set<Map.Entry<Integer, WebViewWidget>> entries = webViewPool.webViews.entrySet();

        for (Map.Entry<Integer, WebViewWidget> entry : entries) {
            final WebViewWidget webView = entry.getValue();
            // The handler processes these later, after the map below is already empty, so each
            // message carries its own widget reference.
            webViewPool.handler.obtainMessage(0, webView).sendToTarget();
        }

        // Clearing the entry set view also clears the backing map.
        entries.clear();
    }
}
