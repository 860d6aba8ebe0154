/*
 * Keeps a chart WebView on its page and, when loading finishes, has the owning low-battery
 * fragment render the chart from the stored URL.
 */
package com.garnenex.diagnostic.ui.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class BatteryChartWebViewClient extends WebViewClient {

    final LowBatteryAlertFragment fragment;
    final String url;

    BatteryChartWebViewClient(LowBatteryAlertFragment fragment, String url){
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url){
        // Returning true cancels every navigation, so links never leave the page.
        return true;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        // After the fragment is detached, nothing is rendered.
        if(fragment.isAdded()) {
            LowBatteryAlertFragment.renderChart(fragment, this.url);
        }
    }

}
