/*
 * Shows lost-device features as status rows for locating, sounding an alert, locking and wiping.
 * It also shows a link to the account site and buttons that turn on location services or turn
 * device-admin protection on or off. On each resume, updateState checks location permission,
 * whether any location provider is on and whether device admin is active, then picks one of four
 * show*State methods. Each of those sets how the rows look and which button is visible. A provider
 * receiver is started in onResume and stopped in onPause, and its reports rerun the same check
 * through completionCallback. Button visibility also serves as state: the locate, lock and wipe
 * row handlers act only when the matching enable button is shown.
 */
package com.garnenex.dm.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garnenex.base.ui.activity.ActivityNavigatorFactory;
import com.garnenex.base.ui.fragment.BaseActionBarFragment;
import com.garnenex.common.util.UICallback;
import com.garnenex.diagnostic.data.collectors.CallbackReceiver;
import com.garnenex.diagnostic.data.collectors.LocationProvidersReceiver;
import com.garnenex.dm.device.DeviceAdminController;
import com.garnenex.dm.device.DeviceAdminControllerImpl;
import com.garnenex.dm.status.LocationTracker;
import com.garnenex.lean.AnalyticsHelper;
import com.garnenex.lean.AnalyticsTracker;
import com.garnenex.lean.data.model.Analytic;
import com.garnenex.permissions.ContextPermissionChecker;
import com.garnenex.permissions.PermissionChecker;
import com.garnenex.setting.AppSettings;
import com.garvimex.uscellular.android.R;

/**
 * This fragment is responsible for displaying lost device protection features.
 */
public class LostDeviceProtectionFragment extends BaseActionBarFragment {

    /**
     * isAnyProviderEnabled on this object drives the state choice in updateState and, in the map
     * subclass, whether location updates are requested.
     */
    protected LocationTracker deviceAdminHelper;
    private View changeStateContainer;
    private ActionBarLocateStatusItem locateItem;
    private ActionBarLocateStatusItem lockItem;
    private ActionBarLocateStatusItem wipeItem;
    /**
     * The locate row's click handler reads this button's visibility to tell whether location
     * services still need enabling.
     */
    Button locateEnableButton;
    /**
     * The lock and wipe row handlers read this button's visibility to tell whether admin
     * activation is still needed.
     */
    Button advancedEnableButton;
    private Button advancedDisableButton;
    private CallbackReceiver adminMonitor;
    AnalyticsTracker analytics;

    @Override
    public final int getLayoutId() {
        return R.string.home_item_location_title;
    }

    @Override
    public final String getTitleText() {
        return "lost_device";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analytics = AnalyticsHelper.getAnalyticsTracker(getActivity());
        deviceAdminHelper = new LocationTracker(getActivity(), false);
        // completionCallback is a field initializer, so it already exists when the receiver is
        // built here; the receiver only reports once onResume starts it.
        adminMonitor = new LocationProvidersReceiver(getActivity(), completionCallback);
    }

    /**
     * Gets the layout resource ID. Overridden in {@link MapLostDeviceProtectionFragment#getLayoutResId}
     * to use a layout that contains a map.
     *
     * @return int representing the layout resource
     */
    protected int getLayoutResId() {
        return R.layout.lost_device_fragment;
    }

    /**
     * Helper class for presenting confirmation of device admin removal.
     */
    public static class DisableDeviceAdminDialog extends DialogFragment {
        /**
         * Requires setTargetFragment with a LostDeviceProtectionFragment before show, because both
         * callbacks cast the target to that type. OK calls onAdminRemovalConfirmed on the target;
         * Cancel has no listener and just closes the dialog.
         */
        @Override
        @NonNull
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
            alert.setTitle(R.string.advanced_protection_dm_disable);
            alert.setMessage(R.string.advanced_protection_dm_disable_message);
            alert.setIcon(R.drawable.ic_action_alert);
            alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    ((LostDeviceProtectionFragment) getTargetFragment())
                        .onAdminRemovalConfirmed();
                }
            });
            alert.setNegativeButton(R.string.cancel, null);
            return alert.create();

        }

        /**
         * Runs after OK, Cancel or back alike, so the target's disable button is made clickable
         * again whatever the user chose.
         */
        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            ((LostDeviceProtectionFragment) getTargetFragment()).onAdminDialogDismissed();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getLayoutResId can be overridden, so a subclass may inflate a different layout here;
        // that layout must still hold every id looked up below.
        View view = inflater.inflate(getLayoutResId(), container, false);
        changeStateContainer = view.findViewById(R.id.change_state_button_container);
        TextView locateManageText = view.findViewById(R.id.locate_manage_text);
        String manageText = getResources().getString(R.string.manage_account_link);
        // The index is taken before the placeholder is replaced, so it marks where the host text
        // will start, and both spans run from there to the end. For "Manage at {0}" the index is
        // 10, so the spans cover only the host. The string must contain "{0}"; otherwise the index
        // is -1 and setSpan rejects the range.
        int prefixIndex = manageText.indexOf("{0}");
        // Only the scheme is stripped, for display; the click handler opens the full host URL with
        // "/login" appended.
        String apiUrl = AppSettings.getApiHostUrl().replace("http://", "").replace("https://", "");
        manageText = manageText.replace("{0}", apiUrl);
        SpannableString spannableManageText = new SpannableString(manageText);
        spannableManageText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = AppSettings.getApiHostUrl() + "/login";
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                widget.getContext().startActivity(i);
            }
        }, prefixIndex, manageText.length(), 0);
        ForegroundColorSpan fcs = new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.content));
        spannableManageText.setSpan(fcs, prefixIndex, manageText.length(), 0);
        locateManageText.setText(spannableManageText);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        locateManageText.setMovementMethod(LinkMovementMethod.getInstance());

        locateItem = view.findViewById(R.id.locate_locate_item);
        locateItem.setTitle(R.string.lost_device_locate);
        locateItem.setDetails(R.string.lost_device_locate_description);
        locateItem.setImage(R.drawable.ic_action_location);
        locateItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Acts only while the locate enable button is shown, which is the case in the
                // location-disabled and admin-disabled states. In the other states a tap on this
                // row does nothing.
                if (locateEnableButton.getVisibility() == View.VISIBLE) {

                    analytics.track(new Analytic.Builder()
                        .withEvent(Analytic.Event.LOCATION_SERVICES_ENABLED)
                        .build());

                    // startActivity returns without waiting for the settings screen, so the row is
                    // clickable again at once; the pair only blocks taps within this handler.
                    view.setClickable(false);
                    getActivity().startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    view.setClickable(true);
                }
            }
        });

        // Kept in a local and set once to enabled and configured, so none of the show*State
        // methods ever changes it.
        ActionBarLocateStatusItem alertItem = view.findViewById(R.id.locate_alert_item);
        alertItem.setTitle(R.string.lost_device_alert);
        alertItem.setDetails(R.string.lost_device_alert_description);
        alertItem.setImage(R.drawable.ic_action_audible_alert);
        alertItem.setEnabled(true, true);

        lockItem = view.findViewById(R.id.locate_lock_item);
        lockItem.setTitle(R.string.lost_device_lock);
        lockItem.setDetails(R.string.lost_device_lock_description);
        lockItem.setImage(R.drawable.ic_action_lock);
        lockItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Acts only in the advanced-disabled state, the one state that shows
                // advancedEnableButton. It then asks for the same confirmation as that button.
                if (advancedEnableButton.getVisibility() == View.VISIBLE) {
                    // Not cancelable, so only Enable or Cancel closes the dialog.
                    new AlertDialog.Builder(getActivity(), R.style.Theme_AlertDialog)
                        .setTitle(R.string.device_admin_enable_dialog_title)
                        .setMessage(R.string.device_admin_enable_dialog_detail)
                        .setPositiveButton(R.string.device_admin_enable_dialog_enable, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                analytics.track(new Analytic.Builder()
                                    .withEvent(Analytic.Event.ADVANCED_PROTECTION_ENABLED)
                                    .build());

                                view.setClickable(false);
                                // The rows are not updated here; they change when updateState next
                                // runs, on resume or on a receiver callback.
                                new DeviceAdminControllerImpl(getActivity()).requestAdminActivation(getString(R.string.device_admin_description));
                                view.setClickable(true);
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setCancelable(false)
                        .create()
                        .show();
                }
            }
        });


        wipeItem = view.findViewById(R.id.locate_wipe_item);
        wipeItem.setTitle(R.string.lost_device_wipe);
        wipeItem.setDetails(R.string.lost_device_wipe_description);
        wipeItem.setImage(R.drawable.ic_action_junk);
        wipeItem.setDividerVisible(false);
        wipeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Same visibility guard and confirmation dialog as the lock row, so both rows
                // start the same admin activation.
                if (advancedEnableButton.getVisibility() == View.VISIBLE) {
                    new AlertDialog.Builder(getActivity(), R.style.Theme_AlertDialog)
                        .setTitle(R.string.device_admin_enable_dialog_title)
                        .setMessage(R.string.device_admin_enable_dialog_detail)
                        .setPositiveButton(R.string.device_admin_enable_dialog_enable, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                analytics.track(new Analytic.Builder()
                                    .withEvent(Analytic.Event.ADVANCED_PROTECTION_ENABLED)
                                    .build());

                                view.setClickable(false);
                                new DeviceAdminControllerImpl(getActivity()).requestAdminActivation(getString(R.string.device_admin_description));
                                view.setClickable(true);
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setCancelable(false)
                        .create()
                        .show();
                }
            }
        });

        locateEnableButton = view.findViewById(R.id.locate_enable_button);
        locateEnableButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {

                analytics.track(new Analytic.Builder()
                    .withEvent(Analytic.Event.LOCATION_SERVICES_ENABLED)
                    .build());

                view.setClickable(false);
                getActivity().startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                view.setClickable(true);
            }
        });
        advancedEnableButton = view.findViewById(R.id.advanced_protection_enable_button);
        advancedEnableButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                // Same confirmation as the lock and wipe rows, but without their visibility check,
                // since the button is only visible when activation is needed.
                new AlertDialog.Builder(getActivity(), R.style.Theme_AlertDialog)
                    .setTitle(R.string.device_admin_enable_dialog_title)
                    .setMessage(R.string.device_admin_enable_dialog_detail)
                    .setPositiveButton(R.string.device_admin_enable_dialog_enable, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            analytics.track(new Analytic.Builder()
                                .withEvent(Analytic.Event.ADVANCED_PROTECTION_ENABLED)
                                .build());

                            view.setClickable(false);
                            new DeviceAdminControllerImpl(getActivity()).requestAdminActivation(getString(R.string.device_admin_description));
                            view.setClickable(true);
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setCancelable(false)
                    .create()
                    .show();
            }
        });

        advancedDisableButton = view.findViewById(R.id.advanced_protection_disable_button);
        advancedDisableButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {

                analytics.track(new Analytic.Builder()
                    .withEvent(Analytic.Event.ADVANCED_PROTECTION_DISABLED)
                    .build());

                // The button stays unclickable while the dialog is open, so a second dialog cannot
                // be stacked; onAdminDialogDismissed makes it clickable again.
                view.setClickable(false);
                DisableDeviceAdminDialog dialog = new DisableDeviceAdminDialog();
                // The dialog reaches this fragment only through its target, so this must be set
                // before show.
                dialog.setTargetFragment(LostDeviceProtectionFragment.this, 0);
                dialog.show(getFragmentManager(), "disable_device_admin_dialog");
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is started before the first check, so provider changes after updateState
        // are still reported; onPause stops it.
        adminMonitor.start();
        updateState();
    }

    @Override
    public void onPause() {
        super.onPause();
        adminMonitor.stop();
    }

    public final void onAdminRemovalConfirmed() {
        // The screen switches only when removeAdmin reports success; on false the rows stay as
        // they were until the next updateState.
        if (new DeviceAdminControllerImpl(getActivity()).removeAdmin()) {
            showAdvancedDisabledState();
        }
    }

    public final void onAdminDialogDismissed() {
        // Undoes the setClickable(false) done when the disable dialog was opened.
        advancedDisableButton.setClickable(true);
    }

    /**
     * With permission held there are four outcomes. Provider on with admin active gives the
     * advanced-enabled state, and provider on with admin inactive gives advanced-disabled.
     * Provider off with admin active gives location-disabled, and both off gives admin-disabled.
     * Without permission only the location prompt opens, and the views keep their previous state.
     */
    private void updateState() {
        DeviceAdminController deviceAdminController = new DeviceAdminControllerImpl(getActivity());
        if (hasLocationPermission()) {
            if (deviceAdminHelper.isAnyProviderEnabled()) {
                if (deviceAdminController.isAdminActive()) {
                    showAdvancedEnabledState();
                } else {
                    showAdvancedDisabledState();
                }
            } else if (deviceAdminController.isAdminActive()) {
                showLocationDisabledState();
            } else {
                showAdminDisabledState();
            }
        } else {
            ActivityNavigatorFactory.create(getActivity()).openLocationPrompt();
        }
    }

    protected final boolean hasLocationPermission() {
        PermissionChecker permissionChecker = new ContextPermissionChecker(getActivity());
        // Either permission counts, so coarse location alone is enough.
        return permissionChecker.isGranted("android.permission.ACCESS_COARSE_LOCATION")
                || permissionChecker.isGranted("android.permission.ACCESS_FINE_LOCATION");
    }

    /**
     * Admin is active here, so lock and wipe stay usable with a check icon; only the location
     * enable button is shown.
     */
    protected void showLocationDisabledState() {
        locateItem.setDetails(R.string.lost_device_enable_location_services_details);
        locateItem.setEnabled(true, false);
        wipeItem.setEnabled(true, true);
        lockItem.setEnabled(true, true);

        changeStateContainer.setVisibility(View.VISIBLE);
        locateEnableButton.setVisibility(View.VISIBLE);
        advancedEnableButton.setVisibility(View.GONE);
        advancedDisableButton.setVisibility(View.GONE);
    }

    /**
     * Lock and wipe are faded and show the disabled message, while their own descriptions stay
     * remembered and return when a later state enables them.
     */
    private void showAdminDisabledState() {
        locateItem.setEnabled(true, false);
        wipeItem.setEnabled(false, false);
        lockItem.setEnabled(false, false);
        locateItem.setDetails(R.string.lost_device_enable_location_services_details);

        changeStateContainer.setVisibility(View.VISIBLE);
        locateEnableButton.setVisibility(View.VISIBLE);
        advancedEnableButton.setVisibility(View.GONE);
        advancedDisableButton.setVisibility(View.GONE);
    }

    /**
     * Both advanced states leave changeStateContainer as it was, whereas the two location-off
     * states make it visible.
     */
    protected void showAdvancedDisabledState() {
        locateItem.setEnabled(true, true);
        lockItem.setEnabled(true, false);
        wipeItem.setEnabled(true, false);
        locateItem.setDetails(R.string.lost_device_locate_description);

        locateEnableButton.setVisibility(View.GONE);
        advancedEnableButton.setVisibility(View.VISIBLE);
        advancedDisableButton.setVisibility(View.GONE);
    }

    /**
     * All three feature rows show a check, and only the disable button is visible, which leads to
     * the admin removal dialog.
     */
    protected void showAdvancedEnabledState() {
        locateItem.setEnabled(true, true);
        lockItem.setEnabled(true, true);
        wipeItem.setEnabled(true, true);
        locateItem.setDetails(R.string.lost_device_locate_description);

        locateEnableButton.setVisibility(View.GONE);
        advancedEnableButton.setVisibility(View.GONE);
        advancedDisableButton.setVisibility(View.VISIBLE);
    }

    // called from completionCallback when adminMonitor reports a change
    protected void refreshState() {
        updateState();
    }

    /**
     * Ignores reports that arrive after the fragment has left its activity, since updateState
     * needs getActivity and the views.
     */
    private UICallback<Void> completionCallback = new UICallback<Void>() {

        @Override
        protected final void onComplete(Void result) {
            if (isFragmentAttached()) {
                refreshState();
            }
        }
    };

    /**
     * Attached here means only that getActivity is non-null.
     */
    protected final boolean isFragmentAttached() {
        return getActivity() != null;
    }
}
