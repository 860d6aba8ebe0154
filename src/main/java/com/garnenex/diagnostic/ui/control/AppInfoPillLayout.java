/*
 * A compound view that shows one app's icon, name, package and a usage figure with its title. The
 * constructor inflates the layout and caches each child once; the setters then write straight into
 * those cached views, and the usage block can be hidden as a whole.
 */
package com.garnenex.diagnostic.ui.control;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvimex.uscellular.android.R;

public class AppInfoPillLayout extends RelativeLayout {

  private ImageView iconView;
  private TextView nameView;
  private TextView packageView;
  private LinearLayout usageContainer;
  private TextView usageTitleView;
  private TextView usageView;
  
  public AppInfoPillLayout(Context context) {
    this(context, null);
  }

  public AppInfoPillLayout(Context context, AttributeSet attrs) {
    // Without an explicit style attribute, the theme's alertAppPillStyle supplies the defaults.
    this(context, attrs, R.attr.alertAppPillStyle);
  }

  public AppInfoPillLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inflate(context, R.layout.app_info_pill_layout, this);

    // The inflated layout must contain every id looked up here, or the matching setter fails on a
    // null view.
    iconView = (ImageView) findViewById(R.id.app_icon);
    nameView = (TextView) findViewById(R.id.app_name);
    packageView = (TextView) findViewById(R.id.app_package);
    usageContainer = (LinearLayout) findViewById(R.id.app_usage_info);
    usageTitleView = (TextView) findViewById(R.id.app_usage_title);
    usageView = (TextView) findViewById(R.id.app_usage);
  }

  public void setAppIcon(Drawable icon) {
    iconView.setImageDrawable(icon);
  }

  public void setAppName(String name) {
    nameView.setText(name);
  }

  public void setPackageName(String packageName) {
    packageView.setText(packageName);
  }

  public void setAppUsageTitle(String title) {
    usageTitleView.setText(title);
  }

  public void setAppUsage(String usage) {
    usageView.setText(usage);
  }

  /**
   * Takes a View visibility constant, e.g. View.GONE, and applies it to the container alone, so
   * its children follow it.
   */
  public void setUsageContainerVisibility(int visibility) {
    usageContainer.setVisibility(visibility);
  }
}
