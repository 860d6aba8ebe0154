/*
 * Lists stored speed test results as tappable rows, one per result, in the order the loader
 * returns them. onCreate inflates the screen, prepares a shared fade-in animation, and then asks a
 * SpeedTestLoader for results. The loader's callback inflates and fills a row for each result and
 * appends it to the container. Tapping a row swaps between its base and detail views, fading in
 * whichever one becomes visible, and the action bar home item closes the screen.
 */
package com.garnenex.connectivitytest.views;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnenex.base.ui.activity.BaseActionBarActivity;
import com.garnenex.common.util.TimeUtils;
import com.garnenex.connectivitytest.speedtest.SpeedTestLoader;
import com.garvimex.tools.data.SpeedTestResult;
import com.garvimex.uscellular.android.R;

import java.text.NumberFormat;
import java.util.List;

public class SpeedTestHistoryActivity extends BaseActionBarActivity {

    @Override
    protected String getAnalyticsId() {
        return "speed_test_history";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.speed_test_history_fragment);

        // One animation object, running 500 ms from fully transparent to opaque, is shared by
        // every row's toggle.
        fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeAnimation.setDuration(500);

        container = (LinearLayout) findViewById(R.id.connectivity_health_speed_test_items);
        SpeedTestLoader speedTestLoader = new SpeedTestLoader(this, new SpeedTestLoader.ResultsCallback() {
            @Override
            public void onResults(List<SpeedTestResult> results) {
                // An empty list adds no rows; a null list would throw here.
                for (SpeedTestResult data : results) {
                    // Inflated with no parent, so the row root's layout params are ignored and the
                    // LinearLayout applies its defaults when the row is added.
                    View row = getLayoutInflater().inflate(R.layout.connectivity_health_speed_test_item, null);
                    TextView ping = (TextView) row.findViewById(R.id.connectivity_health_speed_test_item_ping);
                    TextView download = (TextView) row.findViewById(R.id.connectivity_health_speed_test_item_download);
                    TextView upload = (TextView) row.findViewById(R.id.connectivity_health_speed_test_item_upload);
                    ImageView networkType = (ImageView) row.findViewById(R.id.connectivity_health_speed_test_item_image);
                    TextView networkName = (TextView) row.findViewById(R.id.connectivity_health_speed_test_item_network);
                    TextView timeAgo = (TextView) row.findViewById(R.id.connectivity_health_speed_test_item_time_ago);
                    final View rowBase = row.findViewById(R.id.row_base);
                    final View rowDetail = row.findViewById(R.id.row_detail);

                    // Setting both limits to 2 forces exactly two decimals, so 12.3456 becomes
                    // 12.35 and 8 becomes 8.00, using the default locale's separators.
                    NumberFormat numberFormat = NumberFormat.getInstance();
                    numberFormat.setMaximumFractionDigits(2);
                    numberFormat.setMinimumFractionDigits(2);

                    ping.setText(String.valueOf(data.getPingMs()));
                    download.setText(numberFormat.format(data.getDownloadMbps()));
                    upload.setText(numberFormat.format(data.getUploadMbps()));
                    // Wifi rows show the network name alone, while cellular rows append the
                    // network type name after a space.
                    if (data.isWiFi()) {
                        networkType.setImageResource(R.drawable.ic_action_wifi_100);
                        networkName.setText(data.getNetworkName());
                    } else {
                        networkType.setImageResource(R.drawable.ic_action_cellular_100);
                        networkName.setText(data.getNetworkName() + " " + data.getNetworkTypeName());
                    }
                    // The date pattern comes from a string resource, so each translation can set
                    // its own format.
                    timeAgo.setText(TimeUtils.getSimpleDateWithLocale(
                            getResources().getString(R.string.date_at)).format(data.getCreatedAt()));

                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Visibility is read before both views are hidden, and then the other
                            // view is shown. The row therefore alternates between base and detail,
                            // with exactly one of them visible after each tap.
                            boolean rowBaseIsVisible = rowBase.getVisibility() == View.VISIBLE;
                            hide(rowBase);
                            hide(rowDetail);

                            View rowToShow = rowBaseIsVisible ? rowDetail : rowBase;
                            rowToShow.setVisibility(View.VISIBLE);
                            rowToShow.startAnimation(fadeAnimation);
                        }
                    });

                    if (row != null) {
                        container.addView(row);
                    }
                }

                container.invalidate();
            }
        });
        speedTestLoader.loadResults();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Clearing the animation keeps a fade still attached to the view from carrying over once the
     * view is hidden.
     */
    static void hide(View view) {
        view.setVisibility(View.GONE);
        view.setAnimation(null);
    }

    private LinearLayout container;
    AlphaAnimation fadeAnimation;
}
