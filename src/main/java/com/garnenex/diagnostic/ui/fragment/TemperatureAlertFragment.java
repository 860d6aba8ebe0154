/*
 * Shows a battery-temperature alert. bindAlert reads the current, minimum and maximum temperature
 * and the overheating flag from the alert, converts them to Fahrenheit unless Celsius is
 * requested, and then switches the visible actions between an overheating path and a
 * low-temperature path. onCreateView must run first, because bindAlert uses the views it looks up.
 * A local HTML infographic is loaded into a WebView, and when it finishes loading, the stored
 * values are passed to the page's setGauge script, so the fields must be set before the page
 * finishes.
 */
package com.garnenex.diagnostic.ui.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.garnenex.base.helper.AppActionHelper;
import com.garnenex.base.ui.control.MDWebView;
import com.garnenex.troubleshooting.ui.control.TroubleshootingArticleLinkView;
import com.garvimex.alerts.BatteryTemperatureAlert;
import com.garvimex.uscellular.android.R;

public class TemperatureAlertFragment extends AlertFragment {

    /**
     * The temperature fields hold the alert's readings in Celsius until bindAlert converts them in
     * place. If the alert is not a BatteryTemperatureAlert, they stay at zero and overheating
     * stays false, so the low-temperature layout is shown.
     */
    double temperature = 0.0f;
    double minTemperature = 0.0f;
    double maxTemperature = 0.0f;
    boolean overheating = false;
    boolean useCelsius;

    private Button highTemperatureButton;
    private View lowTemperatureAction;
    TroubleshootingArticleLinkView articleLinkView;
    ProgressBar progressBar;
    MDWebView infographicView;


    public TemperatureAlertFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Each id must exist in temperature_alert_fragment. Otherwise findViewById returns null
        // and bindAlert fails when it uses that view.
        progressBar = (ProgressBar) view.findViewById(R.id.alert_fragment_infographic_progressbar);
        infographicView = (MDWebView) view.findViewById(R.id.alert_fragment_infographic);
        lowTemperatureAction = view.findViewById(R.id.alert_fragment_primary_action_low_temperature);
        highTemperatureButton = (Button) view.findViewById(R.id.alert_fragment_primary_button_hi_temperature);
        articleLinkView = (TroubleshootingArticleLinkView) view.findViewById(R.id.troubleshooting_article_link_view);

        return view;
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.temperature_alert_fragment;
    }

    @Override
    protected final void bindAlert() {
        super.bindAlert();
        // The fields are re-read from the alert before any conversion, so a second bindAlert call
        // does not convert an already converted value again.
        if (alert instanceof BatteryTemperatureAlert) {
            BatteryTemperatureAlert temperatureAlert = (BatteryTemperatureAlert) alert;
            overheating = temperatureAlert.isOverheating();
            temperature = temperatureAlert.getTemperature();
            minTemperature = temperatureAlert.getMinTemperature();
            maxTemperature = temperatureAlert.getMaxTemperature();
            useCelsius = temperatureAlert.useCelsius();
            if (!useCelsius) {
                // convert to F
                temperature = temperature * 1.8 + 32;
                // The min and max use the same formula as the current value, so the gauge compares
                // like units; for example, a 45 °C maximum becomes 45 * 1.8 + 32 = 113 °F.
                minTemperature = minTemperature * 1.8 + 32;
                maxTemperature = maxTemperature * 1.8 + 32;
            }
        }

        // Only one action set is visible at a time: this branch shows the close-apps button and
        // article link and hides the low-temperature action, and the else branch does the reverse.
        if (overheating) {
            highTemperatureButton.setVisibility(View.VISIBLE);
            articleLinkView.setVisibility(View.VISIBLE);
            lowTemperatureAction.setVisibility(View.GONE);
            highTemperatureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Asks for confirmation first. Only the positive button closes background
                    // processes, shows feedback and resolves the alert; the negative button just
                    // cancels the dialog.
                    new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.alert_close_running_apps_question)
                            .setMessage(R.string.alert_high_battery_temperature_primary_action_message)
                            .setPositiveButton(R.string.alert_high_battery_temperature_primary_action_dialog_positive_action, new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialogInterface, int i) {
                                    trackEvent("High Temperature", "Close background processes");
                                    AppActionHelper.closeBackgroundProcesses(getActivity());
                                    Toast.makeText(getActivity(), getResources().getString(R.string.alert_close_running_apps_feedback),
                                            Toast.LENGTH_SHORT).show();
                                    resolveAlert();
                                }
                            })
                            .setNegativeButton(R.string.alert_high_battery_temperature_primary_action_dialog_negative_action, new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.cancel();
                                }
                            })
                            .create()
                            .show();
                }
            });

            articleLinkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    trackArticleOpen("High Temperature");
                    openArticle("high-temperature");
                }
            });
        } else {
            highTemperatureButton.setVisibility(View.GONE);
            articleLinkView.setVisibility(View.GONE);
            lowTemperatureAction.setVisibility(View.VISIBLE);
            lowTemperatureAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    trackEvent("Low Temperature", "Troubleshooting article");
                    openArticle("low-temperature");
                }
            });
        }

        WebSettings webSettings = infographicView.getSettings();
        // JavaScript must be enabled for the javascript:setGauge call in onPageFinished to run.
        // Wide viewport and overview mode scale the page to the view's width.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // Renders the WebView in software rather than with hardware acceleration.
        infographicView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        infographicView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(final WebView view, final String url) {
                // The page can finish loading after the fragment is detached, and getResources
                // would then throw IllegalStateException, so the callback stops here.
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.INVISIBLE);
                infographicView.setVisibility(View.VISIBLE);
                infographicView.setBackgroundColor(Color.TRANSPARENT);
                final double t = temperature;
                final double minT = minTemperature;
                final double maxT = maxTemperature;
                final boolean over = overheating;
                // The label is wrapped in single quotes to form a JavaScript string literal, so
                // the resource text must not contain an unescaped single quote.
                final String label = "'" + getResources().getString(R.string.alert_battery_temperature_range) + "'";
                final boolean isC = useCelsius;
                // Doubles and booleans are concatenated in Java's text form, e.g. setGauge(104.0,
                // 32.0, 113.0, true, 'Range', false). The fields are read when the page finishes,
                // not when the client was created.
                infographicView.loadUrl("javascript:setGauge(" + t + ", " + minT + ", " + maxT + ", " + over + ", " + label + ", " + isC + ");");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView on the infographic by ignoring any navigation
                // the page requests.
                return true;
            }
        });
        // Loaded after the client is set, so that onPageFinished fires for this page.
        infographicView.loadUrl("file:///android_asset/temperature_infographic/index.html");
    }
}
