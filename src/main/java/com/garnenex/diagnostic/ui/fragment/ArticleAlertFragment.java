package com.garnenex.diagnostic.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.garvimex.uscellular.android.R;

/**
 * An alert whose main action opens a troubleshooting article and whose other action ignores it, in
 * the form of FirmwareHealthAlertFragment.
 */
public abstract class ArticleAlertFragment extends AlertFragment {

    private final int layoutResId;
    private final String alertName;
    private final String article;

    private Button primaryButton;
    private Button moreButton;

    protected ArticleAlertFragment(int layoutResId, String alertName, String article) {
        this.layoutResId = layoutResId;
        this.alertName = alertName;
        this.article = article;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        primaryButton = (Button) view.findViewById(R.id.alert_fragment_primary_button);
        moreButton = (Button) view.findViewById(R.id.alert_fragment_more_button);

        return view;
    }

    @Override
    protected final int getLayoutResId() {
        return layoutResId;
    }

    @Override
    protected final void bindAlert() {
        super.bindAlert();

        primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackEvent(alertName, "Troubleshooting article");
                openArticle(article);
            }
        });

        moreButton.setText(R.string.ignore);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmIgnore(alertName);
            }
        });
    }
}
