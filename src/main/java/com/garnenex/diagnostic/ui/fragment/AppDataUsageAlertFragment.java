/*
 * Shows an alert about one app's mobile data use and gives the user ways to act on it. bindAlert
 * copies the package, name, usage and system flag from an AppDataUsageAlert into fields, fills the
 * app info pill and wires the buttons, whose click handlers read those fields later. A
 * package-removed receiver is registered when the view is created and unregistered when it is
 * destroyed, and it resolves the alert if the bound app is uninstalled. bindAlert uses the view
 * fields found in onCreateView, so it has to run after it.
 */
package com.garnenex.diagnostic.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.garnenex.base.helper.AppActionHelper;
import com.garnenex.base.ui.icon.IconProvider;
import com.garnenex.base.ui.icon.PackageIconProvider;
import com.garnenex.base.util.DataSizeFormatter;
import com.garnenex.diagnostic.ui.control.AppInfoPillLayout;
import com.garnenex.troubleshooting.ui.control.TroubleshootingArticleLinkView;
import com.garvimex.alerts.AppDataUsageAlert;
import com.garvimex.uscellular.android.R;

public class AppDataUsageAlertFragment extends AlertFragment {
    /**
     * Filled by bindAlert so the click listeners and the removal receiver can read them after
     * binding; packageName stays null until an AppDataUsageAlert is bound.
     */
    String packageName;
    String appName;
    long totalDataUsage;
    boolean systemApp = false;

    AppInfoPillLayout appInfoPill;
    TroubleshootingArticleLinkView articleLinkView;
    private Button primaryButton;
    private Button moreButton;

    /**
     * Resolves the alert only when the removed package is the bound app and the removal is a real
     * uninstall, not one step of an update.
     */
    BroadcastReceiver packageRemovedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast data is a package URI, so for "package:com.example.app" splitting at
            // ":" gives "com.example.app" at index 1.
            String removedPackage = intent.getData().toString().split(":")[1];
            // EXTRA_REPLACING is true when the removal is part of a reinstall or update, and the
            // alert stays open in that case.
            Boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            // Before bindAlert runs, packageName is null and no broadcast can resolve the alert.
            if (packageName != null && packageName.equals(removedPackage) && !replacing) {
                resolveAlert();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        appInfoPill = (AppInfoPillLayout) view.findViewById(R.id.app_info_pill_container);
        primaryButton = (Button) view.findViewById(R.id.alert_fragment_primary_button);
        moreButton = (Button) view.findViewById(R.id.alert_fragment_more_button);
        articleLinkView = (TroubleshootingArticleLinkView) view.findViewById(R.id.troubleshooting_article_link_view);

        // register the package removed receiver
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
        // ACTION_PACKAGE_REMOVED intents carry a package: URI, and a filter without a matching
        // data scheme would never receive them.
        filter.addDataScheme("package");
        getContext().registerReceiver(packageRemovedReceiver, filter);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView, so each created view registers the receiver
        // once and drops it here before the base class tears down.
        hostContext.unregisterReceiver(packageRemovedReceiver);
        super.onDestroyView();
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.app_data_usage_alert_fragment;
    }

    @Override
    protected final void bindAlert() {
        super.bindAlert();

        // For any other alert type this block is skipped: the fields keep their defaults and none
        // of the buttons get listeners.
        if (alert instanceof AppDataUsageAlert) {
            final AppDataUsageAlert appAlert = (AppDataUsageAlert) alert;

            packageName = appAlert.getPackageName();
            appName = appAlert.getAppName();
            totalDataUsage = appAlert.getTotalMobileDataUsage();
            systemApp = appAlert.isSystemApp();

            DataSizeFormatter appDataUsageFormatter = new DataSizeFormatter(hostContext);
            // formatSize returns the number and the unit as separate strings, which are joined
            // without a separator for the pill.
            Pair<String, String> dataUsageParts = appDataUsageFormatter.formatSize(totalDataUsage);
            // The icon is looked up by package name through the activity's package manager.
            IconProvider iconProvider = new PackageIconProvider(getActivity(), getActivity().getPackageManager());

            appInfoPill.setAppIcon(iconProvider.getIcon(packageName));
            appInfoPill.setAppName(appName);
            appInfoPill.setPackageName(packageName);
            appInfoPill.setAppUsageTitle(getActivity().getResources().getString(R.string.data_plan_settings_offset_title));
            appInfoPill.setAppUsage(dataUsageParts.first + dataUsageParts.second);

            // The {app_name} placeholder in the resource string is replaced with the bound app
            // name, and the toast below builds its text the same way.
            primaryButton.setText(hostContext.getString(R.string.close_app).replace("{app_name}", appName));
            primaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    trackEvent("Data Usage", "Close background processes");
                    AppActionHelper.closeApp(hostContext, packageName);
                    Toast.makeText(hostContext, hostContext.getString(R.string.app_closed).replace("{app_name}", appName), Toast.LENGTH_SHORT).show();
                    resolveAlert();
                }
            });

            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // System apps get a shorter list with no uninstall entry, so the same index
                    // means different actions in the two dialogs; each case number must match the
                    // order of entries in its array resource.
                    if (systemApp) {
                        showOptionsDialog(R.array.system_app_usage_more_options, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        trackEvent("Data Usage", "Show data usage info");
                                        AppActionHelper.openDataUsageSettings(hostContext);
                                        break;
                                    case 1:
                                        trackAction("Data Usage", "Close alert");
                                        resolveAlert();
                                        break;
                                }
                            }
                        });
                    } else {
                        showOptionsDialog(R.array.app_usage_more_options, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        trackEvent("Data Usage", "Show data usage info");
                                        AppActionHelper.openDataUsageSettings(hostContext);
                                        break;
                                    case 1:
                                        // Uninstall does not resolve the alert here; the
                                        // package-removed receiver resolves it once the app is
                                        // actually gone, so a cancelled uninstall leaves the alert
                                        // showing.
                                        trackAction("Data Usage", "Uninstall");
                                        AppActionHelper.uninstallApp(hostContext, packageName);
                                        break;
                                    case 2:
                                        trackAction("Data Usage", "Close alert");
                                        resolveAlert();
                                        break;
                                }
                            }
                        });
                    }
                }
            });

            articleLinkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The article key is fixed, so every app's alert opens the same article.
                    trackArticleOpen("Data Usage");
                    openArticle("high-data-usage-per-app");
                }
            });
        }
    }
}
