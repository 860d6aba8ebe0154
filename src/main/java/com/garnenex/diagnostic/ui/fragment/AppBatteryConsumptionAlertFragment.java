/*
 * Alert screen for an app that drained the battery: it fills an app pill with the app's icon,
 * name, package and battery drop, appends an estimate of the time to empty to the description, and
 * wires the close, article and more-options controls to listener classes that act back on this
 * fragment through its package-visible fields. While resumed it listens for the
 * app-inventory-finished broadcast and, when the app can no longer be fetched, resolves the alert.
 */
package com.garnenex.diagnostic.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.garnenex.appinventory.data.model.AndroidApp;
import com.garnenex.appinventory.sync.AppFetcher;
import com.garnenex.base.ui.icon.IconProvider;
import com.garnenex.base.ui.icon.PackageIconProvider;
import com.garnenex.common.util.TimeUtils;
import com.garnenex.common.util.UICallback;
import com.garnenex.diagnostic.data.model.BatteryInfo;
import com.garnenex.diagnostic.data.provider.BatteryDataProvider;
import com.garnenex.diagnostic.ui.control.AppInfoPillLayout;
import com.garnenex.troubleshooting.ui.control.TroubleshootingArticleLinkView;
import com.garvimex.alerts.AppBatteryConsumptionAlert;
import com.garvimex.uscellular.android.R;

public class AppBatteryConsumptionAlertFragment extends AlertFragment {

  AppInfoPillLayout pillLayout;
  String packageName;
  String appName;
  TroubleshootingArticleLinkView articleLink;
  /**
   * Chooses which more-options list MoreOptionsClickListener shows; stays false unless the alert
   * is an AppBatteryConsumptionAlert.
   */
  boolean systemApp = false;

  private Button primaryButton;
  private Button moreButton;

  private UICallback<AndroidApp> appCallback = new UICallback<AndroidApp>() {
    @Override
    protected void onComplete(AndroidApp app) {
      // A null app from the fetch resolves the alert, which also closes the overlay.
      if (app == null) {
        resolveAlert();
      }
    }
  };

  BroadcastReceiver inventoryReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      AppFetcher oneUseCase = new AppFetcher(packageName);
      oneUseCase.fetch(appCallback);
    }
  };

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The base class returns the scroll frame holding this fragment's layout, so all views are
    // looked up inside it.
    View layoutRoot = super.onCreateView(inflater, container, savedInstanceState);
    pillLayout = (AppInfoPillLayout) layoutRoot.findViewById(R.id.app_info_pill_container);
    primaryButton = (Button) layoutRoot.findViewById(R.id.alert_fragment_primary_button);
    articleLink = (TroubleshootingArticleLinkView) layoutRoot.findViewById(
        R.id.troubleshooting_article_link_view);
    moreButton = (Button) layoutRoot.findViewById(R.id.alert_fragment_more_button);

    return layoutRoot;
  }

  @Override
  protected void bindAlert() {
    super.bindAlert();

    if (alert instanceof AppBatteryConsumptionAlert) {
      AppBatteryConsumptionAlert appAlert = (AppBatteryConsumptionAlert) alert;
      packageName = appAlert.getPackageName();
      appName = appAlert.getName();
      systemApp = appAlert.isSystemApp();

      IconProvider iconProvider = new PackageIconProvider(getActivity(),
          getActivity().getPackageManager());

      Drawable iconDrawable = iconProvider.getIcon(packageName);
      String appName = this.appName;
      int batteryDrop = appAlert.getBatteryPercentageDropCausedByApp();
      // Minutes to milliseconds, e.g. 30 minutes gives 1,800,000 ms.
      long millis = appAlert.getDurationInMinutes() * 60000L;

      pillLayout.setAppIcon(iconDrawable);
      pillLayout.setAppName(appName);
      pillLayout.setPackageName(packageName);
      pillLayout.setAppUsageTitle(getActivity().getResources().
          getString(R.string.alert_app_battery_consumption_usage));
      pillLayout.setAppUsage(batteryDrop + "%");

      BatteryDataProvider batteryProvider = new BatteryDataProvider(hostContext);
      BatteryInfo currentBattery = batteryProvider.getBatteryInfo();
      double timeToEmpty = Double.NaN;

      if (currentBattery.hasValidLevel()) {
        // Scales the observed duration by the current level over the observed drop: 30 minutes,
        // level 50 and a 10 percent drop give 1,800,000 × 50 / 10 = 9,000,000 ms, i.e. two and a
        // half hours.
        timeToEmpty = millis * currentBattery.getScaledLevel(100) / batteryDrop;
      }

      // timeToEmpty stays NaN when the level is invalid, and then the description is the plain
      // alert message.
      boolean hasValidTime = !Double.isNaN(timeToEmpty);
      String description = alert.getMessage();

      if (hasValidTime) {
        String format = hostContext.getString(R.string.battery_consumption_alert_message_time_to_empty);
        description += " " + format.replace("{time_to_empty}", TimeUtils.humanFormatHourMinuteShort(hostContext, (long) timeToEmpty));
      }

      setDescription(description);
    }

    // The listeners keep this fragment and read its fields at click time, so they see the values
    // bound above.
    primaryButton.setText(hostContext.getString(R.string.close_app).replace("{app_name}", appName));
    primaryButton.setOnClickListener(new CloseAppClickListener(this));
    articleLink.setOnClickListener(new ArticleLinkClickListener(this));
    moreButton.setOnClickListener(new MoreOptionsClickListener(this));
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.app_battery_consumption_alert_fragment_layout;
  }

  @Override
  public void onResume() {
    super.onResume();

    // Registered in onResume and removed in onPause, so the inventory broadcast only triggers a
    // fetch while the fragment is in the foreground.
    LocalBroadcastManager.getInstance(hostContext).registerReceiver(inventoryReceiver,
        new IntentFilter("com.garnenex.APP_INVENTORY_FINISHED"));
  }

  @Override
  public void onPause() {
    super.onPause();
    LocalBroadcastManager.getInstance(hostContext).unregisterReceiver(inventoryReceiver);
  }
}
