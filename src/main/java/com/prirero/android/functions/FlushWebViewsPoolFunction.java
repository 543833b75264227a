package com.prirero.android.functions;

import androidx.fragment.app.Fragment;

import java.util.Map;
import java.util.Set;

import o.PooledWebView;
import o.WebViewPool;

public class FlushWebViewsPoolFunction extends PrireRoFunction {

    // -------------------------- Public methods --------------------------

    @Override
    public void execute(Fragment sourceFragment) {
        final WebViewPool webViewPool = WebViewPool.getInstance();

        final Set<Map.Entry<Integer, PooledWebView>> entries = webViewPool.webViews.entrySet();

        for (Map.Entry<Integer, PooledWebView> entry : entries) {
            final PooledWebView webView = entry.getValue();
            webViewPool.handler.obtainMessage(0, webView).sendToTarget();
        }

        entries.clear();
    }
}
