/*
 * Shows a coverage section with two fixed information entries and a policy administration area
 * whose visibility and links follow policy updates. init reads the theme's primary colour and two
 * URL strings, then inflates the layout and wires the two fixed entries. Each of those entries
 * opens CoverageInfoActivity with a list of label and key pairs. As a PolicyListener, onPolicyInfo
 * shows the administration area and rebinds its three entries to external links, while onCleared
 * hides it with a fade. The two callbacks share the fadeOut field, so a policy that arrives during
 * a fade cancels the pending hide.
 */
package com.garnenex.protection.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnenex.common.helper.LogHelper;
import com.garnenex.base.helper.SessionHelper;
import com.garnenex.dm.ui.control.ProtectionFeatureItem;
import com.garnenex.protection.analytics.ProtectionAnalytics;
import com.garnenex.protection.helper.AnimationFactory;
import com.garnenex.protection.model.PolicyInfo;
import com.garnenex.protection.model.StringPair;
import com.garnenex.protection.provider.ExternalAlert;
import com.garnenex.protection.provider.PolicyListener;
import com.garnenex.protection.ui.ExternalLinkListener;
import com.garnenex.protection.ui.activity.CoverageInfoActivity;
import com.garvimex.uscellular.android.R;

import java.util.ArrayList;

public class BarClayGadgetCoverSectionView extends LinearLayout implements PolicyListener {

  private View policyAdminSection;
  private ProtectionFeatureItem phoneAndGadgetsItem;
  private ProtectionFeatureItem fileTrackClaimItem;
  private ProtectionFeatureItem manageAccountItem;
  /**
   * The context passed at construction is kept for starting activities, reading resources and
   * launching custom tabs from the click listeners.
   */
  private Context context;
  /**
   * Holds the fade-out started by onCleared while it runs; it is null otherwise, or once
   * onPolicyInfo cancels it.
   */
  private Animation fadeOut;
  private ProtectionAnalytics analytics;

  /**
   * Toolbar colour for custom tabs; init replaces 0 with the theme's colorPrimary, or with black
   * when the theme does not define it.
   */
  private int toolbarColor = 0;
  private String policyUrl = "";
  private String manageUrl = "";

  public BarClayGadgetCoverSectionView(Context context) {
    super(context);
    init(context);
  }

  public BarClayGadgetCoverSectionView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public BarClayGadgetCoverSectionView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  /**
   * Every constructor calls this, so the colour, URLs and child views are set up however the view
   * is created.
   */
  private void init(Context context) {
    this.context = context;
    analytics = new ProtectionAnalytics(context);
    int[] attrs = new int[] { R.attr.colorPrimary };
    TypedArray ta = context.getTheme().obtainStyledAttributes(attrs);
    // Index 0 refers to colorPrimary, the only attribute requested; the TypedArray is recycled
    // once the colour has been read.
    toolbarColor = ta.getColor(0, Color.BLACK);
    manageUrl = context.getString(R.string.barclay_manage_url);
    policyUrl = context.getString(R.string.barclay_my_policy_url);
    ta.recycle();
    inflateLayout(context);
  }

  private void inflateLayout(Context context) {
    // Inflating with this view as root attaches the layout's children directly, so the
    // findViewById calls below can resolve them.
    inflate(context, R.layout.barclay_gadget_cover_section_view, BarClayGadgetCoverSectionView.this);

    policyAdminSection = findViewById(R.id.policy_admin_section);
    // The review and help entries have fixed targets and are wired once here; the other three
    // entries wait for policy data.
    setReviewCoverageClick((ProtectionFeatureItem) findViewById(R.id.review_coverage));
    phoneAndGadgetsItem = (ProtectionFeatureItem) findViewById(R.id.phone_and_gadgets);
    fileTrackClaimItem = (ProtectionFeatureItem) findViewById(R.id.file_track_claim);
    setHelpfulInfoClick((ProtectionFeatureItem) findViewById(R.id.more_info));
    manageAccountItem = (ProtectionFeatureItem) findViewById(R.id.manage_account);

  }

  private void setReviewCoverageClick(ProtectionFeatureItem reviewCoverageItem) {
    reviewCoverageItem.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        analytics.trackItemTapped("Review your coverage");
        Intent intent = new Intent(context, CoverageInfoActivity.class);
        final Resources resources = context.getResources();

        // Ten pairs, each a localized label with a fixed key string, built in an instance
        // initializer; the order of the list is the order sent to the activity.
        ArrayList<StringPair> policyList = new ArrayList<StringPair>() {
          {
            add(new StringPair(resources.getString(R.string.barclay_premier_life), "barclays-premier-life"));
            add(new StringPair(resources.getString(R.string.barclay_premier_life_25),
                               "barclays-premier-life-25"));
            add(new StringPair(resources.getString(R.string.barclay_additions_active),
                               "barclays-additions-active"));
            add(new StringPair(resources.getString(R.string.barclay_current_account_plus),
                               "barclays-current-account-plus"));
            add(new StringPair(resources.getString(R.string.barclay_first_additions), "barclays-first-additions"));
            add(new StringPair(resources.getString(R.string.barclay_additions), "barclays-additions"));
            add(new StringPair(resources.getString(R.string.barclay_additions_plus), "barclays-additions-plus"));
            add(new StringPair(resources.getString(R.string.barclay_graduate_additions),
                               "barclays-graduation-additions"));
            add(new StringPair(resources.getString(R.string.barclay_tech_pack), "barclays-tech-pack"));
            add(new StringPair(resources.getString(R.string.barclay_premier_tech_pack), "barclays-premier-tech-pack"));
          }
        };

        intent.putExtra("extra_item_list", policyList);

        intent.putExtra("extra_title",
                        resources.getString(R.string.barclay_policies_screen_title));
        intent.putExtra("extra_header_title",
                        resources.getString(R.string.barclay_account_type));

        // The drawable is passed as its resource id, not as an image.
        intent.putExtra("extra_header_image", R.drawable.coverage_illustration_generic);

        context.startActivity(intent);
      }
    });
  }

  private void setHelpfulInfoClick(ProtectionFeatureItem helpfulInfoItem) {
    helpfulInfoItem.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        analytics.trackItemTapped("Helpful information");
        Intent intent = new Intent(context, CoverageInfoActivity.class);
        final Resources resources = context.getResources();

        // Five pairs in the same label and key form; unlike the review entry, no header title
        // extra is set.
        ArrayList<StringPair> infoItemList = new ArrayList<StringPair>() {
          {
            add(new StringPair(resources.getString(R.string.barclay_claims_process),
                               "barclays-claims-process"));
            add(new StringPair(resources.getString(R.string.barclay_registering_phone_gadget),
                               "barclays-registering-phone"));
            add(new StringPair(resources.getString(R.string.barclay_safety_tips),
                               "barclays-safety-tips"));
            add(new StringPair(resources.getString(R.string.barclay_faqs),
                               "barclays-faqs"));
            add(new StringPair(resources.getString(R.string.barclay_contact),
                               "barclays-contact"));
          }
        };


        intent.putExtra("extra_item_list", infoItemList);
        intent.putExtra("extra_title", resources.getString(R.string.barclay_more_info));
        intent.putExtra("extra_header_image", R.drawable.helpful_information_illustration_generic);

        context.startActivity(intent);
      }
    });
  }

  /**
   * Builds the click handler for one policy link. It records the tap, then opens the alert's URL
   * in a custom tab when a custom tabs package is found, or hands the click to
   * ExternalLinkListener when none is.
   */
  private View.OnClickListener createExternalLinkListener(final ExternalAlert alert, final String itemName) {
    return new OnClickListener() {
      public void onClick(final View view) {

        try {
          analytics.trackItemTapped(itemName);

          String CUSTOM_TAB_PACKAGE_NAME = SessionHelper.getCustomTabsPackage(context);
          if (CUSTOM_TAB_PACKAGE_NAME == null) {
            new ExternalLinkListener(context, alert).onClick(view); // no custom tabs package, fall back to the plain link listener
          } else {

            Uri uri = Uri.parse(alert.getUrl());
            CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
            // The tab toolbar uses the colour read from the theme in init.
            intentBuilder.setToolbarColor(toolbarColor);
            CustomTabsIntent customTabsIntent = intentBuilder.build();
            // Pinning the intent to the resolved package makes that browser open the tab directly
            // instead of a chooser.
            customTabsIntent.intent.setPackage(CUSTOM_TAB_PACKAGE_NAME);
            // This branch requires the view's context to be an Activity, because launchUrl
            // receives the context cast to one.
            customTabsIntent.launchUrl((Activity) context, uri);
          }
        } catch (ExternalAlert.UnknownException e) {
          new LogHelper(getClass().getName());
          e.getMessage();
        }

      }
    };
  }

  @Override
  public void onPolicyInfo(PolicyInfo policyInfo) {
    // The fade-in only plays when the section first becomes visible; later updates just rebind the
    // listeners and the name. A fade-out still running is cancelled.
    if (fadeOut != null) {
      // fadeOut is cleared before the animation is stopped, so if the cancelled fade's end
      // callback still fires, its identity check fails and the section stays visible.
      fadeOut = null;
      policyAdminSection.clearAnimation();
    }
    if (policyAdminSection.getVisibility() != VISIBLE) {
      policyAdminSection.setVisibility(VISIBLE);
      policyAdminSection.startAnimation(AnimationFactory.createFadeInAnimation());
    }


    // All three listeners are replaced on each update, so taps always use the URLs and carrier
    // alert resources of the latest policy.
    phoneAndGadgetsItem.setOnClickListener(createExternalLinkListener(new ExternalAlert(policyInfo.fileClaimUrl,
                                                                                        policyInfo.carrier.getPhoneGadgetAlertRes()),
                                                                      "Your phones and gadgets"));
    fileTrackClaimItem.setOnClickListener(createExternalLinkListener(new ExternalAlert(policyInfo.manageDevicesUrl,
                                                                                       policyInfo.carrier.getFileClaimAlertRes()),
                                                                     "File or track a claim"));
    manageAccountItem.setOnClickListener(createExternalLinkListener(new ExternalAlert(policyInfo.yourAccountUrl,
                                                                                      policyInfo.carrier.getManageAccountAlertRes()),
                                                                    "Your account"));

    // Looked up on each call because no field holds this view.
    TextView deviceName = (TextView) findViewById(R.id.device_policy_name);
    deviceName.setText(policyInfo.name);
  }

  @Override
  public void onCleared() {
    // Hiding waits until the fade ends so the section animates out; a section that is already GONE
    // is set directly.
    if (policyAdminSection.getVisibility() != GONE) {
      Animation anim = AnimationFactory.createFadeOutAnimation();
      anim.setAnimationListener(new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
          // Only the animation still stored in fadeOut may hide the section. A fade that
          // onPolicyInfo cancelled, or one replaced by a newer onCleared, leaves visibility alone.
          if (fadeOut == animation) {
            fadeOut = null;
            policyAdminSection.setVisibility(View.GONE);
          }
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
      });
      fadeOut = anim;
      policyAdminSection.startAnimation(anim);
    } else {
      policyAdminSection.setVisibility(View.GONE);
    }
  }
}
