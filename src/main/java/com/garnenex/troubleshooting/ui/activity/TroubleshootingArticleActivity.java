/*
 * Shows one help article in a web view, taking its URL from an intent extra that start and
 * startById fill in. onCreate wires the views and calls loadArticle. loadArticle configures the
 * web view, then closes the screen if the URL is empty, shows the no-connection view if the device
 * is offline or the host is not allowed, and otherwise loads the page with an Accept-Language
 * header. ArticleWebViewClient then switches between the loading layout, the web view and the
 * no-connection view, and hands tel and mailto links to other apps. The refresh button reruns
 * loadArticle after a short delay.
 */
package com.garnenex.troubleshooting.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garnenex.backup.network.NetworkChecker;
import com.garnenex.base.ui.activity.BaseActionBarActivity;
import com.garnenex.base.ui.control.MDWebView;
import com.garnenex.base.util.ClientSession;
import com.garnenex.common.util.StringUtils;
import com.garnenex.home.ui.control.LoadingLayout;
import com.garnenex.setting.AppSettings;
import com.garnenex.troubleshooting.api.ArticleUrlBuilder;
import com.garnenex.troubleshooting.ui.control.NoConnectionResultView;
import com.garvimex.uscellular.android.R;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;

public class TroubleshootingArticleActivity extends BaseActionBarActivity {

	// Only articles from these hosts are loaded into the web view
	private static final HashSet<String> allowedHosts = new HashSet<String>() {
		{
			add("vendor.example");
			add("www.vendor.example");
			add("staging-partner.vendor.example");
			add("helpdesk.example");
			add("portal.helpdesk.example");
			add("helpdeskportal.example");
			add("www.techsupport.example");
			add("support.carrier.example");
			add(AppSettings.getApiHost());
		}
	};

	private NoConnectionResultView noConnectionView;
	private MDWebView webView;
	private LoadingLayout loadingLayout;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow enabled in onCreate just closes this screen.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.troubleshooting_article_activity);

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		this.loadingLayout = (LoadingLayout) findViewById(R.id.troubleshooting_article_loading_layout);
		this.webView = (MDWebView) findViewById(R.id.troubleshooting_article_webview);
		this.noConnectionView = (NoConnectionResultView) findViewById(R.id.troubleshooting_article_no_connection);
		this.noConnectionView.setTitleText(getString(R.string.could_not_connect));
		// Refresh sets the title to "refreshing" and slows the spinner after 1250 ms. After the
		// same 1250 ms it retries the load and restores the original title, so the view shows the
		// right text again if it stays visible.
		this.noConnectionView.setOnRefreshClicked(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				TroubleshootingArticleActivity.this.noConnectionView.slowDownSpinnerAfter(1250);
				TroubleshootingArticleActivity.this.noConnectionView.setTitleText(getString(R.string.refreshing));
				// The Handler is created on the UI thread inside the click, so the delayed retry
				// also runs there, where views may be changed.
				new Handler().postDelayed(new Runnable() {
					@Override
					public final void run() {
						loadArticle();
						TroubleshootingArticleActivity.this.noConnectionView.setTitleText(getString(R.string.could_not_connect));
					}
				}, 1250L);
			}
		});
		this.loadArticle();
	}

	/**
	 * Used both for pre-load failures here and from ArticleWebViewClient.onReceivedError; hides
	 * the loading layout and the web view together.
	 */
	private void showNoConnection() {
		this.loadingLayout.setVisibility(View.GONE);
		this.webView.setVisibility(View.GONE);
		this.noConnectionView.setVisibility(View.VISIBLE);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void loadArticle() {
		// The key must match the one written by start().
		String articleUrl = this.getIntent().getStringExtra("article_url_key");

		// A new client on every call starts with loadFailed false, so a successful retry after an
		// error can reveal the web view again.
		ArticleWebViewClient client = new ArticleWebViewClient();
		this.webView.setWebViewClient(client);
		this.webView.setBackgroundColor(getResources().getColor(R.color.first_zebra_stripe));
		WebSettings webSettings = this.webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.OFF);
		webSettings.setAllowFileAccess(false);
		// The text zoom follows the system font size.
		webSettings.setTextZoom(this.getTextZoomPercent());
		webSettings.setAllowContentAccess(false);
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setAllowUniversalAccessFromFileURLs(false);
		// finish() does not return early, but every other step sits in the else branch, so an
		// empty URL loads nothing.
		if (StringUtils.isEmpty(articleUrl)) {
			this.finish();
		} else {
			this.setTitle(this.getResources().getString(R.string.help));
			if (NetworkChecker.isNetworkAvailable(this)) {
				Uri url = Uri.parse(articleUrl);
				String host = url.getHost();
				// A disallowed host shows the same no-connection view as being offline. The page
				// is never requested.
				if (!allowedHosts.contains(host)) {
					showNoConnection();
					return;
				}

				ClientSession cs = new ClientSession();
				String clientLanguage = cs.getLanguage();
				// The language from ClientSession goes out as the Accept-Language header of this
				// request.
				Map<String, String> headers = Collections.singletonMap("Accept-Language", clientLanguage);
				this.webView.loadUrl(articleUrl, headers);
			} else {
				showNoConnection();
			}
		}
	}

	/**
	 * Turns the font scale factor into a percentage, with the fraction dropped by the cast, e.g.
	 * fontScale 1.5 gives 150.
	 */
	private int getTextZoomPercent() {
		return (int) (getResources().getConfiguration().fontScale * 100);
	}

	public static void start(Context startFrom, String articleUrl) {
		Bundle extras = new Bundle();
		extras.putString("article_url_key", articleUrl);
		Intent intent = new Intent(startFrom, TroubleshootingArticleActivity.class);
		intent.putExtras(extras);
		// NEW_TASK lets callers start this screen from a Context that is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startFrom.startActivity(intent);
	}
	
	public static void startById(Context startFrom, String articleId) {
		// Builds the article URL from its id with ArticleUrlBuilder, then follows the same path as
		// start().
		ArticleUrlBuilder urlBuilder = ArticleUrlBuilder.create(startFrom);
		String url = urlBuilder.getFormattedUrl(articleId);
		TroubleshootingArticleActivity.start(startFrom, url);
	}

	@Override
	protected String getAnalyticsId() {
		return "troubleshooting_article";
	}

	private final class ArticleWebViewClient extends WebViewClient {
		/**
		 * Set by onReceivedError and checked in onPageFinished. onPageFinished still fires after
		 * an error, and without this check it would show the web view over the error panel.
		 */
		private boolean loadFailed;

		private ArticleWebViewClient() {
		}

		@Override
		public final boolean shouldOverrideUrlLoading(WebView view, String url) {
			Uri uri = Uri.parse(url);
			// A tel link opens the dialer with the number and closes the article. A mailto link
			// opens an email app with only the To address. Both return true, so the web view does
			// not navigate. Other schemes return false and load in the web view.
			if (uri.getScheme().equals("tel")) {
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(intent);
				finish();
				return true;
			} else if (uri.getScheme().equals("mailto")) {
				MailTo mailTo = MailTo.parse(url);
				Intent i = new Intent(Intent.ACTION_SENDTO);
				// The bare "mailto:" data limits matching apps to email clients, and the recipient
				// goes in EXTRA_EMAIL. The resolveActivity check skips the launch when no app can
				// handle it.
				i.setData(Uri.parse("mailto:"));
				i.putExtra(Intent.EXTRA_EMAIL, new String[]{mailTo.getTo()});
				if (i.resolveActivity(getPackageManager()) != null) {
					startActivity(i);
				}
				return true;
			} else {
				return false;
			}
		}

		@Override
		public final void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (this.loadFailed) {
				return;
			}
			TroubleshootingArticleActivity.this.loadingLayout.setVisibility(View.GONE);
			TroubleshootingArticleActivity.this.noConnectionView.setVisibility(View.GONE);
			TroubleshootingArticleActivity.this.webView.setVisibility(View.VISIBLE);
		}

		@Override
		public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			super.onReceivedError(view, request, error);
			this.loadFailed = true;
			TroubleshootingArticleActivity.this.showNoConnection();
		}
	}
}
