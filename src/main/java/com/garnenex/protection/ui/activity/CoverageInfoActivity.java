/*
 * Shows a coverage screen built entirely from launch intent extras. These are an optional action
 * bar title, a serialized list of StringPair rows, a header title and a header drawable resource
 * id. Each extra has a fallback, so a bare intent still opens with the app name as title, an empty
 * list, an empty header title and the default illustration. The four values go to
 * CoverageInfoAdapter, which a LinearLayoutManager lays out as a vertical list.
 */
package com.garnenex.protection.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.garnenex.base.ui.activity.BaseActionBarActivity;
import com.garnenex.protection.model.StringPair;
import com.garnenex.protection.ui.view.coverage.CoverageInfoAdapter;
import com.garvimex.uscellular.android.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CoverageInfoActivity extends BaseActionBarActivity {
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView coverageList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.coverage_info_activity);
        Intent intent = getIntent();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The title is only set when the activity has an action bar; otherwise extra_title is
            // never read.
            String title = intent.getStringExtra("extra_title");
            if (title == null) {
                title = getResources().getString(com.jalrorio.haslibjni.R.string.app_name);
            }
            actionBar.setTitle(title);
        }

        coverageList = (RecyclerView) findViewById(R.id.coverage_list);
        layoutManager = new LinearLayoutManager(this);

        List<StringPair> coveredPairs;
        // Only an ArrayList is accepted; any other Serializable collection falls to the else
        // branch and produces an empty list.
        Serializable extra = intent.getSerializableExtra("extra_item_list");
        if ((extra != null) && (extra instanceof ArrayList)) {
            // Raw cast: the element type is not known at this point, which is why the next check
            // inspects an element.
            coveredPairs = (ArrayList) extra;
            // Only the first element's type is checked
            if (coveredPairs.isEmpty() || !(coveredPairs.get(0) instanceof StringPair)) {
                // Collections.emptyList is immutable, so in this case the list given to the
                // adapter cannot be modified.
                coveredPairs = Collections.emptyList();
            }
        } else {
            coveredPairs = Collections.emptyList();
        }

        String coverageHeaderTitle = intent.getStringExtra("extra_header_title");
        if (coverageHeaderTitle == null) {
            coverageHeaderTitle = "";
        }

        // Without extra_header_image the default coverage_illustration is used; an id that names
        // no drawable makes getDrawable throw Resources.NotFoundException.
        int resId = intent.getIntExtra("extra_header_image", R.drawable.coverage_illustration);
        Drawable drawable = ContextCompat.getDrawable(this, resId);

        // The header title and drawable go to the adapter together with the rows, so the header is
        // drawn as part of the list.
        adapter = new CoverageInfoAdapter(this, coveredPairs, coverageHeaderTitle, drawable);
        coverageList.setLayoutManager(layoutManager);
        coverageList.setAdapter(adapter);
    }

    @Override
    protected String getAnalyticsId() {
        return "coverage_info_activity";
    }
}
