/*
 * Developer screen that loads the control-test preference XML and wires four of its entries to
 * click listeners, each of which opens one test screen. One entry goes through
 * SingleFragmentActivity and names the fragment to show in an extra. The other three start their
 * test activity directly, using this activity as the context.
 */
package com.garnenex.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

import com.garnenex.dev.ProgressButtonTest;
import com.garnenex.dev.ui.DiagnosticDialControlTestActivity;
import com.garnenex.help.carousel.tips.HelpCarouselTestActivity;
import com.garnenex.permissions.request.sample.SamplePermissionRequestActivity;
import com.garvimex.uscellular.android.R;

public class ControlTestsPreferenceActivity extends AbstractPreferenceActivity {
  /**
   * Returns false, unlike the other three listeners, so the preference framework still treats the
   * click as unhandled and may run its default handling after the fragment host starts.
   */
  private OnPreferenceClickListener progressButtonListener = new OnPreferenceClickListener() {

    @Override
    public boolean onPreferenceClick(Preference preference) {
      Intent intent = new Intent(ControlTestsPreferenceActivity.this, SingleFragmentActivity.class);
      // The fragment is named by its fully qualified class name rather than passed as an instance,
      // so the host must build it from that string.
      intent.putExtra("showFragment", ProgressButtonTest.class.getName());
      startActivity(intent);
      return false;
    }
  };

  private OnPreferenceClickListener diagnosticDialListener = new OnPreferenceClickListener() {
    public boolean onPreferenceClick(Preference preference) {
      Context context = ControlTestsPreferenceActivity.this;
      Intent intent = new Intent(context, DiagnosticDialControlTestActivity.class);
      context.startActivity(intent);
      return true;
    }
  };
  private OnPreferenceClickListener samplePermissionListener = new OnPreferenceClickListener() {
    public boolean onPreferenceClick(Preference preference) {
      Context context = ControlTestsPreferenceActivity.this;
      Intent intent = new Intent(context, SamplePermissionRequestActivity.class);
      context.startActivity(intent);
      return true;
    }
  };

  private OnPreferenceClickListener helpCarouselListener = new OnPreferenceClickListener() {
    public boolean onPreferenceClick(Preference preference) {
      Context context = ControlTestsPreferenceActivity.this;
      Intent intent = new Intent(context, HelpCarouselTestActivity.class);
      context.startActivity(intent);
      return true;
    }
  };


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The XML must be inflated before the lookups below, and each key must exist in it:
    // findPreference returns null for a missing key, and the setter call on that null would throw.
    addPreferencesFromResource(R.xml.preferences_developer_control_tests);
    findPreference("progress_button").setOnPreferenceClickListener(progressButtonListener);
    findPreference("diagnostic_dial").setOnPreferenceClickListener(diagnosticDialListener);
    findPreference("sample_permission_request_flow").setOnPreferenceClickListener(samplePermissionListener);
    findPreference("help_carousel").setOnPreferenceClickListener(helpCarouselListener);
  }
}
