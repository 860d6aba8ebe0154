/*
 * Runs a first-launch walkthrough as a swipeable pager whose pages come from parallel title,
 * detail and drawable resource arrays. The first page holds terms text and, when the "gdpr"
 * feature toggle is off, a consent checkbox that must be checked before Next, Skip or swiping
 * work; when the toggle is on, page 1 instead shows separate consent items. Next, previous and
 * skip taps are logged with the current page's analytics tag, then either move the pager or call
 * continueToNextStep. That method routes on the READ_PHONE_STATE permission: without it a
 * permission screen is started for result 12, and its return reruns the same routing; with it the
 * user goes to auto-registration, phone verification (result 21) or the settings section. The
 * gdprConsentGiven flag is shared by the Next handler and a page listener so that setGdprConsent
 * runs at most once per activity instance.
 */
package com.garnenex.base.ui.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnenex.GarneNexApplication;
import com.garnenex.base.app.AppBootstrap;
import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.contract.ClientFeatureStore;
import com.garnenex.base.device.CarrierChecker;
import com.garnenex.base.device.TelephonyPhoneInfo;
import com.garnenex.base.deviceupdate.consent.ConsentsManager;
import com.garnenex.base.ui.activity.navigation.ActivityMonitor;
import com.garnenex.base.ui.control.ScrollDisablableViewPager;
import com.garnenex.base.ui.fragment.PagerIndicator;
import com.garnenex.base.userconsent.ui.control.OnBoardingConsentItem;
import com.garnenex.common.helper.PreferenceHelper;
import com.garnenex.common.provider.BuildProvider;
import com.garnenex.common.util.Maybe;
import com.garnenex.gdpr.helper.GdprController;
import com.garnenex.gdpr.helper.GdprPreferences;
import com.garnenex.lean.AnalyticsHelper;
import com.garnenex.lean.data.model.Analytic;
import com.garnenex.permissions.ActivityPermissionsGateway;
import com.garnenex.permissions.ActivityPermissionsGatewayImpl;
import com.garnenex.permissions.ContextPermissionChecker;
import com.garnenex.permissions.PermissionChecker;
import com.garnenex.permissions.dialog.PermissionRequest;
import com.garnenex.registration.RegistrationManager;
import com.garnenex.registration.auto.carrier.CarrierValidator;
import com.garnenex.registration.auto.carrier.SimCarrierValidator;
import com.garnenex.registration.data.model.AccountInfo;
import com.garnenex.registration.permissions.prompt.ui.ReadPhoneStatePermissionPromptActivity;
import com.garnenex.registration.permissions.required.ui.ReadPhoneStatePermissionNoticeRequiredActivity;
import com.garnenex.registration.permissions.store.PreferenceReadPhoneStateStore;
import com.garnenex.registration.permissions.store.ReadPhoneStateStore;
import com.garnenex.registration.ui.fragment.SpannableRegistration;
import com.garnenex.verify.flags.RemoteVerificationFeatures;
import com.garnenex.verify.request.VerificationRequestActivity;
import com.garvimex.uscellular.android.R;

public class OnboardingActivity extends AppCompatActivity implements View.OnClickListener {

	/**
	 * Per-page analytics tags indexed by the pager's current position, so the array needs at least
	 * as many entries as there are pages or a tap on a later page throws
	 * ArrayIndexOutOfBoundsException; being static, it is shared by every instance.
	 */
	private static String[] analyticsIds;
	private ScrollDisablableViewPager viewPager;
	/**
	 * Set only by setGdprConsent and read before calling it, so consent bootstrapping is not
	 * repeated when both the Next handler and the page listener see a consented page.
	 */
	private boolean gdprConsentGiven;
	private TextView nextButton;
	private Button skipButton;
	/**
	 * Hidden on page 0 and shown on every other page by the page-change listener registered in
	 * onCreate.
	 */
	ImageView prevImage;
	private ActivityPermissionsGateway permissionsGateway;
	PermissionRequest phoneStatePermissions;
	private ReadPhoneStateStore phoneStatePermissionStore;
	private PermissionChecker permissionChecker;
	private ActivityMonitor activityMonitor;
	/**
	 * Decides in continueToNextStep whether the SIM's carrier qualifies for auto-registration; it
	 * reads phone state through permissionChecker.
	 */
	private CarrierValidator autoRegistrationChecker;

	private OnboardingPagerAdapter pagerAdapter;

	/**
	 * Holds the objection-shown flag used for the one-time snackbar and the data-restriction flag
	 * cleared by setGdprConsent.
	 */
	private GdprController gdprConsentStore;

	/**
	 * Stores the consent timestamp and analytics consent written by saveConsents; the timestamp is
	 * also sent with the consent analytics event.
	 */
	private GdprPreferences gdprHelper;

	/**
	 * Source of the "gdpr" and "skip_onboarding_screen" toggles, which are read both here and
	 * while pages are built.
	 */
	private ClientFeatureStore featureToggles;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tech_phd_onboard);

		analyticsIds = getResources().getStringArray(R.array.onboarding_analytics_id);

		gdprHelper = GdprPreferences.create(this);

		featureToggles = CoreDatabase.getInstance(this).getClientFeatureDao();
		gdprConsentStore = new GdprController(this);

		permissionsGateway = new ActivityPermissionsGatewayImpl(this);
		phoneStatePermissionStore = new PreferenceReadPhoneStateStore(new PreferenceHelper(this));
		permissionChecker = new ContextPermissionChecker(this);
		activityMonitor = ActivityNavigatorFactory.create(this);
		phoneStatePermissions = new PermissionRequest();
		autoRegistrationChecker = new SimCarrierValidator(new TelephonyPhoneInfo(
            (TelephonyManager) getSystemService(TELEPHONY_SERVICE), permissionChecker, BuildProvider.Factory.create()));

		// agreementText holds the title array and is passed as the adapter's titles, while
		// viewPagerTitles holds the detail array and is passed as details. The indicator is sized
		// from the titles but getCount uses the details, so both arrays must be the same length.
		String[] agreementText = getResources().getStringArray(R.array.onbording_viewpager_title);
		String[] viewPagerTitles = getResources().getStringArray(R.array.onbording_viewpager_detail);
		// Create an array to hold the drawable IDs
		TypedArray imgs = getResources().obtainTypedArray(R.array.onbording_drawables);
		// Indexed by page position in instantiateItem; an entry that is not a resource reads as 0.
		int[] drawableIds = new int[imgs.length()];
		// Loop through the TypedArray using the indices and store the drawable ID in the drawableIds array
		for (int i = 0; i < imgs.length(); i++) {
			drawableIds[i] = imgs.getResourceId(i, 0);
		}
		// Recycle the TypedArray so it can be re-used later
		imgs.recycle();
		viewPager = (ScrollDisablableViewPager) findViewById(R.id.view_pager);
		PagerIndicator indicator = (PagerIndicator) findViewById(R.id.pager_indicator);
		indicator.setSize(agreementText.length);
		pagerAdapter = new OnboardingPagerAdapter(agreementText, viewPagerTitles, drawableIds);
		viewPager.setAdapter(pagerAdapter);
		// Keeps up to four pages on each side of the current one alive, so instantiateItem, which
		// wires buttons and listeners, is not rerun on every swipe for walkthroughs of five pages
		// or fewer.
		viewPager.setOffscreenPageLimit(4);
		viewPager.addOnPageChangeListener(indicator);
		// Only onPageSelected does anything; it hides the previous arrow on the first page.
		// prevImage is assigned further down, before any page can be selected by the user.
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				if(position == 0)
					prevImage.setVisibility(View.INVISIBLE);
				else {
					prevImage.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		pagerAdapter.notifyDataSetChanged();


		nextButton = (TextView) findViewById(R.id.next);
		nextButton.setOnClickListener(this);
		prevImage = (ImageView)findViewById(R.id.prev_image);
		prevImage.setOnClickListener(this);

		skipButton = (Button) findViewById(R.id.skip_onboarding_screen);
		skipButton.setOnClickListener(this);
		// Starts disabled; only the first page's consent checkbox enables it, so with the "gdpr"
		// toggle on (checkbox hidden) it stays disabled.
		skipButton.setEnabled(false);

		// Shows the logout notice at most once: setObjectionIntimated(true) below makes later
		// launches skip this block.
		if (featureToggles.isEnabled("gdpr") &&(!gdprConsentStore.isObjectionIntimated())) {

			Snackbar snackbar = Snackbar
					.make(findViewById(R.id.activity_tech_phd_onboard), getString(R.string.gdpr_logout_msg), Snackbar.LENGTH_LONG);
			snackbar.show();

			TextView textView = (TextView) snackbar
					.getView() // snackbar root view
					.findViewById(R.id.snackbar_text);

			textView.setGravity(Gravity.LEFT);
			textView.setTextColor(getResources().getColor(R.color.disclaimer_text_color));

			gdprConsentStore.setObjectionIntimated(true);
		}

		if (featureToggles.isEnabled("skip_onboarding_screen")) {
			skipButton.setVisibility(View.VISIBLE);
		} else {
			skipButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Read before any page change, so it picks the analytics tag of the page being left and
		// decides whether Next is on the last page.
		final int previousPosition = viewPager.getCurrentItem();
		switch (v.getId()) {
			case R.id.next:
				trackButtonTapped(Analytic.Event.NEXT_BUTTON_TAPPED, analyticsIds[previousPosition]);
				// Leaving page 1, the consent page when "gdpr" is on, records consent. The consent
				// listener enables Next there only when the terms and privacy items are both
				// consented.
				if (previousPosition == 1 && (featureToggles.isEnabled("gdpr") && (!gdprConsentGiven))) {
					setGdprConsent();

				}
				// With 5 pages, Next on positions 0 to 3 advances one page, and on position 4 it
				// leaves the walkthrough through continueToNextStep.
				if (previousPosition < (pagerAdapter.getCount() - 1)) {
					viewPager.setCurrentItem(getPageAtOffset(1));
				} else {
					continueToNextStep();
				}
				break;
			case R.id.prev_image:
				trackButtonTapped(Analytic.Event.PREVIOUS_BUTTON_TAPPED, analyticsIds[previousPosition]);
				if (pagerAdapter.getCount() > 0) {
					// On page 0 the target is -1, which ViewPager clamps to 0; the arrow is hidden
					// there in any case.
					viewPager.setCurrentItem(getPageAtOffset(-1));
				}
                // Swiping is turned back on whatever the consent state of the page now shown.
                viewPager.setScrollDisabled(false);
				break;
			case R.id.skip_onboarding_screen:
				trackButtonTapped(Analytic.Event.SKIP_BUTTON_TAPPED, analyticsIds[previousPosition]);
				continueToNextStep();
				break;
		}
	}

	private int getPageAtOffset(int offset) {
		return viewPager.getCurrentItem() + offset;
	}

	/**
	 * Lifts the data restriction, marks the bootstrap initialized and starts it, initializes
	 * application services, and logs the consent event with the stored consent timestamp. The flag
	 * is set last, so any later call in this instance skips the whole sequence.
	 */
	private void setGdprConsent() {
		gdprConsentStore.setDataRestriction(false);
		AppBootstrap appBootstrap = new AppBootstrap(this);
		AppBootstrap.markInitialized(true);
		appBootstrap.start();
		((GarneNexApplication) getApplicationContext()).initServices();

		AnalyticsHelper.getAnalyticsTracker(this).track(new Analytic.Builder()
				.withEvent(Analytic.Event.GDPR_CONSENT_GIVEN)
				.withProperty(Analytic.Property.FROM, "Onboarding Screen")
				.withProperty(Analytic.Property.GDPR_WHEN, gdprHelper.getUserConsentsTimestamp())
				.build());
		gdprConsentGiven = true;
	}

	private void trackButtonTapped(Analytic.Event event, String buttonTag) {
		AnalyticsHelper.getAnalyticsTracker(this).track(new Analytic.Builder()
				.withEvent(event)
				.withProperty(Analytic.Property.FROM, buttonTag)
				.build()
		);
	}

	/**
	 * Routes on READ_PHONE_STATE. With the permission, non-carrier builds go to auto-registration
	 * only if the SIM carrier is allowed, and otherwise to settings; carrier builds start phone
	 * verification when the remote flag allows it, and otherwise go to settings. Without the
	 * permission, a permission screen is started and its result brings control back here.
	 */
	private void continueToNextStep() {

		if (permissionChecker.isGranted("android.permission.READ_PHONE_STATE")) { // If the permission is granted

			if (!isCarrierBuild()) {

				if (autoRegistrationChecker.isAllowedCarrier()) {
					// No verification id exists on this path; onActivityResult passes one after
					// verification.
					activityMonitor.openAutoRegistration(Maybe.nothing());
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				} else {
                    finishOnboarding();
				}
			} else {
				RemoteVerificationFeatures
						remoteVerificationFeatures = new RemoteVerificationFeatures(
						CoreDatabase.getInstance(getApplicationContext()).getClientFeatureDao());
				if (remoteVerificationFeatures.isRegistrationVerificationEnabled()) {
					Intent intent = new Intent(this, VerificationRequestActivity.class);
					// Request code 21 is matched in onActivityResult, which reads the verified
					// number and id from the result.
					startActivityForResult(intent, 21);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				} else {
					finishOnboarding();
				}
			}

		} else { // If the permission is not granted

			final boolean isPermissionRequested = phoneStatePermissionStore.isPermissionRequested();
			// The prompt is shown when the permission was never requested or when a rationale
			// should be shown. Otherwise the user has been asked before and no rationale applies,
			// so the notice screen explaining that the permission is required is shown instead.
			final boolean shouldShowPermissionPrompt = !isPermissionRequested
					|| permissionsGateway.shouldShowRationale("android.permission.READ_PHONE_STATE");

			final Intent permissionActivity = shouldShowPermissionPrompt ?
					new Intent(this, ReadPhoneStatePermissionPromptActivity.class) :
					new Intent(this, ReadPhoneStatePermissionNoticeRequiredActivity.class);

			// Request code 12 is handled by rerunning continueToNextStep whatever the result, so
			// the user returns to a permission screen until the permission is granted or they
			// leave.
			startActivityForResult(permissionActivity,
					12);
		}
	}

	private void finishOnboarding() {
        activityMonitor.openSettingsSection();
        overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_out_left);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 21) {
			// The result must be RESULT_OK and carry both "line_number" and "id"; otherwise the
			// whole activity finishes. On success the number is saved to the account before
			// auto-registration opens with the verification id.
			if (resultCode == RESULT_OK && data != null && data.hasExtra("line_number") && data.hasExtra(
					"id")) {
				String phoneNumber = data.getStringExtra("line_number");
				String verificationId = data.getStringExtra("id");

				final AccountInfo accountInfo = new AccountInfo(null, phoneNumber, null);
				RegistrationManager registrationManager = RegistrationManager.create(this);
				registrationManager.updateAccount(accountInfo);

				activityMonitor.openAutoRegistration(Maybe.just(verificationId));
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			} else {
				finish();
			}
		} else if (requestCode == 12) {
			// Re-checks the permission after the permission screen returns.
			continueToNextStep();
		}
	}

	/**
	 * Builds page 0 as the terms/checkbox page, page 1 as the consent page when "gdpr" is on, and
	 * every other position as a generic title/detail/image page. Because the generic branch
	 * indexes the arrays by position, entries at special positions are never displayed.
	 */
	private final class OnboardingPagerAdapter extends PagerAdapter {
		private String[] details;
		private String[] titles;
		private int[] drawableIds;

		public OnboardingPagerAdapter(String[] titles, String[] details, int[] drawableIds) {
			this.details = details;
			this.titles = titles;
			this.drawableIds = drawableIds;
		}



		@Override
		public Object instantiateItem(ViewGroup collection, int position) {
			LayoutInflater inflater = LayoutInflater.from(OnboardingActivity.this);
			View layout;
			if (position == 0) {
				layout = inflater.inflate(getResources().getLayout(
						R.layout.onboarding_initial_page_item),
						collection,
						false);

				TextView disclaimerText = (TextView) layout.findViewById(R.id.disclaimer_text);
				disclaimerText.setText(SpannableRegistration.getTermsAndPrivacyText(OnboardingActivity.this));
				disclaimerText.setMovementMethod(LinkMovementMethod.getInstance());

				RelativeLayout gdprConsentView = (RelativeLayout) layout.findViewById(R.id.consent_container);
				final boolean isFeatureEnabled = featureToggles.isEnabled("gdpr");
				// With "gdpr" on, the checkbox container is hidden and Next and swiping are
				// enabled, because consent is collected on page 1. With it off, Next and swiping
				// stay locked until the checkbox is checked.
				gdprConsentView.setVisibility(isFeatureEnabled ? View.GONE : View.VISIBLE);
				final int buttonTextColor = isFeatureEnabled ? ContextCompat.getColor(OnboardingActivity.this, R.color.black_80_percent) : ContextCompat.getColor(OnboardingActivity.this, R.color.primary_text_disabled);
				nextButton.setTextColor(buttonTextColor);
				nextButton.setEnabled(isFeatureEnabled);
				viewPager.setScrollDisabled(!isFeatureEnabled);
				CheckBox consentCheckbox = layout.findViewById(R.id.consent_checkbox);
				// Keeps Next, Skip and swiping in step with the checkbox; unchecking locks all
				// three again.
				consentCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						nextButton.setEnabled(isChecked);
						int color;
						color = isChecked ? R.color.black_80_percent : R.color.primary_text_disabled;
						nextButton.setTextColor(ContextCompat.getColor(OnboardingActivity.this, color));
						viewPager.setScrollDisabled(!isChecked);
						skipButton.setEnabled(isChecked);
					}
				});


				CarrierChecker carrierChecker = new CarrierChecker();
                // The subscription notice is dropped for a partner carrier SIM or a partner brand
                // build.
                if (carrierChecker.isPartnerCarrier() || isPartnerBrandBuild()) {
					layout.findViewById(R.id.subscription_required_text).setVisibility(View.GONE);
				}

			} else if (position == 1 && (featureToggles.isEnabled("gdpr"))) {
				layout = inflater.inflate(getResources().getLayout(R.layout.onboarding_consent_page_item),
						collection, false);

				TextView description = (TextView) layout.findViewById(R.id.onboarding_consent_view_pager_item_description);
				// Fills the "{0}" placeholder in the description with the application name.
				description.setText(getResources().getString(R.string.onboarding_consent_description_text).replace("{0}",
						getResources().getString(R.string.app_name)));

				final OnBoardingConsentItem tosItem = layout.findViewById(R.id.tos_consent_item);
				final OnBoardingConsentItem pnItem = layout.findViewById(R.id.pn_consent_item);
				final OnBoardingConsentItem analyticsItem = layout.findViewById(R.id.analytics_consent_item);

				SpannableString tosText = SpannableRegistration.getTermsOfServiceTextGDPR(OnboardingActivity.this);
				SpannableString pnText = SpannableRegistration.getPrivacyNoticeTextGDPR(OnboardingActivity.this);
				SpannableString analyticsText = SpannableRegistration.getAnalyticsConsentTextGDPR(OnboardingActivity.this);

				tosItem.setConsentDescription(tosText);
				pnItem.setConsentDescription(pnText);
				analyticsItem.setConsentDescription(analyticsText);

				// Data-collection consent requires both the terms and privacy items; analytics
				// consent is optional. Every change is saved at once and updates Next and swiping,
				// so unchecking either required item locks the page again.
				OnBoardingConsentItem.ConsentCheckedListener listener = new OnBoardingConsentItem.ConsentCheckedListener() {
					@Override
					public void onConsentChanged() {
						boolean dataCollectionConsented = tosItem.isConsented() && pnItem.isConsented();
						saveConsents(OnboardingActivity.this, dataCollectionConsented, analyticsItem.isConsented());
						nextButton.setEnabled(dataCollectionConsented);
						int color;
						color = dataCollectionConsented ? R.color.black_80_percent : R.color.primary_text_disabled;
						nextButton.setTextColor(ContextCompat.getColor(OnboardingActivity.this, color));
						viewPager.setScrollDisabled(! dataCollectionConsented);
					}
				};

				tosItem.setConsentCheckedListener(listener);
				pnItem.setConsentCheckedListener(listener);
				analyticsItem.setConsentCheckedListener(listener);

				// Registered only when page 1 is built. Selecting page 1 recomputes the Next and
				// swipe state from the items. Landing on a later page, for example by swiping from
				// 1 to 2 with both required items consented, records consent if it has not been
				// recorded yet. Next on page 1 records consent before changing the page, so this
				// listener then skips it.
				viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

					}

					@Override
					public void onPageSelected(int position) {
                        if (position == 1 && (featureToggles.isEnabled("gdpr"))) {
                            nextButton.setEnabled(tosItem.isConsented() && pnItem.isConsented());
                            viewPager.setScrollDisabled(!(tosItem.isConsented() && pnItem.isConsented()));
                            int color;
                            color = tosItem.isConsented() && pnItem.isConsented() ?
                                    R.color.black_80_percent : R.color.primary_text_disabled;
                            nextButton.setTextColor(ContextCompat.getColor(OnboardingActivity.this, color));
                        } else {
                            if (position > 1 && !gdprConsentGiven && tosItem.isConsented() && pnItem.isConsented()) {
                                setGdprConsent();
                            }
                            // Every page other than the consent page leaves Next enabled and
                            // swiping unlocked.
                            nextButton.setEnabled(true);
                            nextButton.setTextColor(ContextCompat.getColor(OnboardingActivity.this, R.color.black_80_percent));
                            viewPager.setScrollDisabled(false);
                        }
                    }

					@Override
					public void onPageScrollStateChanged(int state) {

					}
				});

			} else {
				layout = inflater.inflate(getResources().getLayout(R.layout.onboarding_viewpager_item),
						collection, false);

				TextView title = (TextView) layout.findViewById(R.id.pager_item_title);
				TextView detail = (TextView) layout.findViewById(R.id.pager_item_detail);
				ImageView imageView = (ImageView) layout.findViewById(R.id.pager_image);
				detail.setText(details[position]);
				title.setText(Html.fromHtml(titles[position]));
				imageView.setImageResource(drawableIds[position]);
			}
			collection.addView(layout);
			return layout;
		}

		@Override
		public int getCount() {
			// Page count comes from the details array, not from the titles used to size the
			// indicator.
			return details.length;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object obj) {
			container.removeView((View) obj);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page object returned by instantiateItem is the page view itself.
			return view == object;
		}
	}

	private static boolean isCarrierBuild() {
		new CarrierChecker();
		return "pts".equalsIgnoreCase("tmobile");
	}

	private static boolean isPartnerBrandBuild() {
		new CarrierChecker();
		return "pts".equalsIgnoreCase("barclays");
	}


	/**
	 * The first parameter is the activity, whose gdprHelper receives the consent timestamp
	 * together with the data-collection flag, and the analytics flag.
	 */
	private static void saveConsents(OnboardingActivity preferences, boolean dataCollectionConsented,
                                     boolean analyticsConsented) {
		preferences.gdprHelper.setUserConsentsTimestamp(dataCollectionConsented, ConsentsManager.currentTimestamp());
		preferences.gdprHelper.setAnalyticsConsented(analyticsConsented);
	}
}
