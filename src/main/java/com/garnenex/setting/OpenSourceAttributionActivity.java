/*
 * Shows the open source attribution page full screen in a web view with JavaScript enabled and a
 * white background, loading an HTML file bundled in the app's assets.
 */
package com.garnenex.setting;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;

import com.garnenex.base.ui.activity.ThemedActionBarActivity;
import com.garnenex.base.ui.control.MDWebView;

/**
 * Simple activity to display the open source attributions rendered in an html page located in
 * the assets.
 */

public class OpenSourceAttributionActivity extends ThemedActionBarActivity {
  @SuppressLint("SetJavaScriptEnabled")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    MDWebView web = new MDWebView(this);
    web.getSettings().setJavaScriptEnabled(true);
    web.setBackgroundColor(Color.WHITE);
    web.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

    web.loadUrl("file:///android_asset/legal/legal.html");

    setContentView(web);
  }
}
