/*
 * Activity for driving a DiagnosticDial by hand. Six radio buttons each put the dial into one
 * state: scanning, scanning inactive, ok, ok inactive, alert and alert inactive. A separate button
 * advances the scan by one item. onCreate builds a fixed list of ten localized scan labels for
 * startScanning and wraps the system PowerManager so that scanNext learns whether power save mode
 * is on. onResume registers a one-shot layout listener that maps the dial's integer state back to
 * the matching radio button. Every completion callback handed to the dial is empty.
 */
package com.garnenex.dev.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RadioButton;

import com.garnenex.base.device.PowerSaveStatus;
import com.garnenex.base.device.PowerSaveStatusImpl;
import com.garnenex.common.helper.LogHelper;
import com.garnenex.base.ui.activity.ThemedActionBarActivity;
import com.garnenex.base.ui.control.DiagnosticDial;
import com.garnenex.common.util.UICallback;
import com.garvimex.uscellular.android.R;

import java.util.ArrayList;
import java.util.List;

public class DiagnosticDialControlTestActivity extends ThemedActionBarActivity
{

    private static final LogHelper LOG = new LogHelper(DiagnosticDialControlTestActivity.class);

    private DiagnosticDial dial;
    /**
     * Filled once in onCreate. The same list instance is handed to the dial each time scanning is
     * started.
     */
    private List<String> scanItems = new ArrayList<>();
    /**
     * Queried on every scan-item click rather than cached, so a change in power save mode applies
     * from the next click.
     */
    private PowerSaveStatus powerState;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Wraps the platform PowerManager service so power save mode can be read through the app's
        // own PowerSaveStatus type.
        powerState = new PowerSaveStatusImpl((PowerManager) getSystemService(Context.POWER_SERVICE));

        // These are resource strings, so the labels follow the device locale. The list has ten
        // entries, and one string resource appears twice.
        scanItems.add(getResources().getString(R.string.alert_lost_device_scan_text));
        scanItems.add(getResources().getString(R.string.app_data_usage));
        scanItems.add(getResources().getString(R.string.app_battery_usage));
        scanItems.add(getResources().getString(R.string.alert_app_update));
        scanItems.add(getResources().getString(R.string.battery_health));
        scanItems.add(getResources().getString(R.string.charge_irregular));
        scanItems.add(getResources().getString(R.string.data_plan_overage));
        scanItems.add(getResources().getString(R.string.alert_lost_device_scan_text));
        scanItems.add(getResources().getString(R.string.antivirus));
        scanItems.add(getResources().getString(R.string.health_item_temperature));

        setContentView(R.layout.activity_control_test_diagnostic_dial);
        // Must be assigned before any click can fire, because every listener below reads this
        // field when clicked.
        dial = (DiagnosticDial)findViewById(R.id.activity_control_test_diagnostic_dial_dial);

        findViewById(R.id.activity_control_test_diagnostic_dial_state_radio_button_scanning_inactive)
                .setOnClickListener(new View.OnClickListener()
                {
                    @Override public void onClick(View view)
                    {
                        // The cast relies on the layout declaring this id as a RadioButton.
                        RadioButton rb = (RadioButton)view;
                        // A click checks a radio button before the click listener runs, so this
                        // guard lets through taps that leave the button checked.
                        if (rb.isChecked())
                        {
                            // Pauses the scan; the empty callback ignores any completion result.
                            dial.pauseScanning(new UICallback()
                            {

                                @Override protected void onComplete(Object result)
                                {
                                }
                            });
                        }
                    }
                });

        findViewById(R.id.activity_control_test_diagnostic_dial_state_radio_button_scanning)
                .setOnClickListener(new View.OnClickListener()
                {
                    @Override public void onClick(View view)
                    {
                        RadioButton rb = (RadioButton)view;
                        if (rb.isChecked())
                        {
                            // Starts scanning over the ten labels built in onCreate.
                            dial.startScanning(scanItems, new UICallback()
                            {
                                @Override protected void onComplete(Object result)
                                {
                                }
                            });
                        }
                    }
                });

        findViewById(R.id.activity_control_test_diagnostic_dial_state_radio_button_ok)
                .setOnClickListener(new View.OnClickListener()
                {
                    @Override public void onClick(View view)
                    {
                        RadioButton rb = (RadioButton)view;
                        if (rb.isChecked())
                        {
                            dial.showOk(new UICallback()
                            {
                                @Override protected void onComplete(Object result)
                                {
                                }
                            });
                        }
                    }
                });

        findViewById(R.id.activity_control_test_diagnostic_dial_state_radio_button_ok_inactive)
                .setOnClickListener(new View.OnClickListener()
                {
                    @Override public void onClick(View view)
                    {
                        RadioButton rb = (RadioButton)view;
                        if (rb.isChecked())
                        {
                            dial.setOkInactive(new UICallback()
                            {
                                @Override protected void onComplete(Object result)
                                {
                                }
                            });
                        }
                    }
                });

        findViewById(R.id.activity_control_test_diagnostic_dial_state_radio_button_alert)
                .setOnClickListener(new View.OnClickListener()
                {
                    @Override public void onClick(View view)
                    {
                        RadioButton rb = (RadioButton)view;
                        if (rb.isChecked())
                        {
                            // The literal 1 is passed through unchanged as the first argument of
                            // showAlert.
                            dial.showAlert(1, new UICallback()
                            {
                                @Override protected void onComplete(Object result)
                                {
                                }
                            });
                        }
                    }
                });

        findViewById(R.id.activity_control_test_diagnostic_dial_state_radio_button_alert_inactive)
                .setOnClickListener(new View.OnClickListener()
                {
                    @Override public void onClick(View view)
                    {
                        RadioButton rb = (RadioButton)view;
                        if (rb.isChecked())
                        {
                            dial.setAlertInactive(new UICallback()
                            {
                                @Override protected void onComplete(Object result)
                                {
                                }
                            });
                        }
                    }
                });

        // This is a plain button, so it has no checked-state guard and each click asks the dial
        // for one more item.
        findViewById(R.id.activity_control_test_diagnostic_dial_scan_item_button)
                .setOnClickListener(new View.OnClickListener()
                {
                    @Override public void onClick(View view)
                    {
                        // The power save flag is read at click time and passed as the last
                        // argument, after the empty callback.
                        dial.scanNext(new UICallback()
                                      {
                                          @Override
                                          protected void onComplete(Object result)
                                          {
                                          }
                                      },
                                powerState.isPowerSaveMode()
                        );
                    }
                });
    }

    @Override
    public void onResume()
    {
        // A new layout listener is registered on every resume. The listener removes itself, so
        // only one sync runs after each resume.
        super.onResume();
        // sync the radio buttons with the dial state once the layout is done
        dial.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener()
                {
                    // Runs after layout, when the dial has reported its state. Checking a radio
                    // button from code does not trigger its OnClickListener, so this sync never
                    // sends a command back to the dial.
                    @Override
                    public void onGlobalLayout()
                    {
                        int targetViewId;
                        // The values 0 to 5 are mapped in the same order as the six radio buttons.
                        // For example, state 2 checks the ok button and state 5 checks the
                        // alert-inactive button.
                        int state = dial.getState();

                        switch (state)
                        {
                            case 0:
                                targetViewId = R.id.activity_control_test_diagnostic_dial_state_radio_button_scanning;
                                break;
                            case 1:
                                targetViewId = R.id.activity_control_test_diagnostic_dial_state_radio_button_scanning_inactive;
                                break;
                            case 2:
                                targetViewId = R.id.activity_control_test_diagnostic_dial_state_radio_button_ok;
                                break;
                            case 3:
                                targetViewId = R.id.activity_control_test_diagnostic_dial_state_radio_button_ok_inactive;
                                break;
                            case 4:
                                targetViewId = R.id.activity_control_test_diagnostic_dial_state_radio_button_alert;
                                break;
                            case 5:
                                targetViewId = R.id.activity_control_test_diagnostic_dial_state_radio_button_alert_inactive;
                                break;
                            default:
                                // Any state outside 0 to 5 throws here, on the layout pass, rather
                                // than leaving every button unchecked.
                                throw new IllegalArgumentException("No radio button mapping for diagnostic dial state, " + state);
                        }

                        ((RadioButton) findViewById(targetViewId)).setChecked(true);

                        // remove ourselves
                        dial.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
        );
    }
}
