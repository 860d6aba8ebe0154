/*
 * Shows an unused-files alert. bindAlert adds the sizes of unused files and unused apps, formats
 * the total for the default locale and inserts it, in bold, into the info text. It also wires the
 * primary button to open the storage manager and the article link to the low-storage article, and
 * it relabels the secondary button as an ignore action. onCreateView must run before bindAlert,
 * because bindAlert uses the views it finds.
 */
package com.garnenex.diagnostic.ui.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garnenex.base.util.DataSizeFormatter;
import com.garnenex.storage.manager.StorageManagerActivity;
import com.garnenex.troubleshooting.ui.control.TroubleshootingArticleLinkView;
import com.garvimex.alerts.UnusedFilesAlert;
import com.garvimex.uscellular.android.R;

import java.util.Locale;

public class UnusedFilesAlertFragment extends AlertFragment {

    private TextView dataInfoText;
    private Button primaryButton;
    TroubleshootingArticleLinkView articleLinkView;
    private Button moreButton;

    public UnusedFilesAlertFragment() {

    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.unused_files_alert_fragment_layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        dataInfoText = (TextView) view.findViewById(R.id.alert_fragment_data_info_text);
        primaryButton = (Button) view.findViewById(R.id.alert_fragment_primary_button);
        articleLinkView = (TroubleshootingArticleLinkView) view.findViewById(R.id.troubleshooting_article_link_view);
        moreButton = (Button) view.findViewById(R.id.alert_fragment_more_button);
        return view;
    }

    @Override
    protected final void bindAlert() {
        super.bindAlert();
        if (alert instanceof UnusedFilesAlert) {
            // The displayed size is the sum of unused files and unused apps, in whatever unit the
            // alert reports to DataSizeFormatter.
            long totalSizeOfUnusedFiles = ((UnusedFilesAlert) alert).getSizeOfUnusedFiles() + ((UnusedFilesAlert) alert).getSizeOfUnusedApps();
            Pair<String, String> t = new DataSizeFormatter(hostContext).formatSizeForLocale(totalSizeOfUnusedFiles, Locale.getDefault());
            // The bold span runs from index 0 to the length of the formatted size, so it covers
            // the size only when {size} opens the resource text. For example, the pair ("1.5",
            // "GB") gives "1.5GB" and indexEnd 5.
            int indexEnd = t.first.length() + t.second.length();
            String completeString = hostContext.getString(R.string.alert_unused_files_size_info_text).replace("{size}", t.first + t.second);
            SpannableStringBuilder spanBuilder = new SpannableStringBuilder(completeString);
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);

            int indexStart = 0;
            // INCLUSIVE_INCLUSIVE extends the bold to any text later inserted at either edge of
            // the span.
            spanBuilder.setSpan(boldSpan, indexStart, indexEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            dataInfoText.setText(spanBuilder);
        }
        // The listeners are set even when the alert is not an UnusedFilesAlert; in that case the
        // info text keeps its layout value.
        primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                trackEvent("Unused Files", "Display junk cleaner");
                Intent intent = new Intent(hostContext, StorageManagerActivity.class);
                intent.putExtra("tab", 1);
                hostContext.startActivity(intent);
            }
        });
        articleLinkView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                trackArticleOpen("Unused Files");
                openArticle("low-storage");
            }
        });

        // The secondary button is reused as Ignore and goes through the base class's confirmIgnore
        // with this alert's tracking label.
        moreButton.setText(R.string.ignore);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmIgnore("Unused Files");
            }
        });
    }
}
