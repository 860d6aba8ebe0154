/*
 * Shows the speed test tool card in one of two states. With a result it reveals the results view,
 * a subtitle saying how long ago the test ran, and the download and upload speeds. With null it
 * reveals the no-results view and a fixed subtitle.
 */
package com.garnenex.tabbedmore.ui.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.garnenex.common.util.TimeUtils;
import com.garvimex.tools.data.SpeedTestResult;
import com.garvimex.uscellular.android.R;

import java.util.Date;

public class SpeedTestToolWidget extends ToolWidget {

    private View hasResultsView;
    private View noResultsView;
    private TextView downloadText;
    private TextView uploadText;

    public SpeedTestToolWidget(Context context) {
        super(context);
    }

    public SpeedTestToolWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeedTestToolWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SpeedTestToolWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.tool_widget_speedtest;
    }

    @Override
    protected final void initViews() {
        hasResultsView = findViewById(R.id.tool_widget_speedtest_has_results);
        noResultsView = findViewById(R.id.tool_widget_speedtest_no_results);
        downloadText = (TextView) findViewById(R.id.tool_widget_speedtest_download);
        uploadText = (TextView) findViewById(R.id.tool_widget_speedtest_upload);
    }

    public final void showResult(SpeedTestResult result) {
        if( result != null ){
            // INVISIBLE rather than GONE keeps the hidden view's space in the layout.
            noResultsView.setVisibility(View.INVISIBLE);
            hasResultsView.setVisibility(View.VISIBLE);
            // The elapsed text is measured from the result's creation time to the current moment
            // and replaces {date} in the subtitle template.
            String date = TimeUtils.humanFormatDateTimeSince(getContext() ,result.getCreatedAt(), new Date() );
            subtitleView.setText(getResources().getString(R.string.speed_test_widget_subtitle_has_results).replace( "{date}", date ));
            String formatString = getResources().getString(R.string.mbps_unit_text);
            // Each speed is the raw Mbps value, then a space, then the unit string.
            downloadText.setText(result.getDownloadMbps() + " " + formatString);
            uploadText.setText(result.getUploadMbps() + " " + formatString);
        } else {
            noResultsView.setVisibility(View.VISIBLE);
            hasResultsView.setVisibility(View.INVISIBLE);
            // The download and upload texts keep their previous values here and are only hidden.
            subtitleView.setText(getResources().getString(R.string.speed_test_widget_subtitle_no_results) );
        }
    }

}
