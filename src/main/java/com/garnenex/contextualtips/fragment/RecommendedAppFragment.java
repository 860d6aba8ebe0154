/*
 * Shows a RecommendedApp's name, description and icon, and opens its store URL when the selection
 * area is tapped. The app must be set through setContextualTip before the view is created, or
 * onCreateView returns no view. The icon is fetched asynchronously through a
 * ContextualTipImageCache, so the fragment may already be detached when the loader calls back.
 */
package com.garnenex.contextualtips.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnenex.contextualtips.data.model.ContextualTip;
import com.garnenex.contextualtips.data.model.RecommendedApp;
import com.garnenex.contextualtips.image.ContextualTipImageCache;
import com.garvimex.uscellular.android.R;
import com.squareup.picasso.Callback;

/**
 * Displays a {@link RecommendedApp}.
 */
public class RecommendedAppFragment extends ContextualTipFragment {

    ImageView iconView;

    RecommendedApp app;

    private TextView descriptionView;
    private TextView nameView;
    private View selectionView;

    @Override
    public final void setContextualTip(ContextualTip contextualTip) {
        app = (RecommendedApp) contextualTip;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (app == null) {
            return null;
        }

        View view = inflater.inflate(R.layout.recommended_app_layout, container, false);
        descriptionView = (TextView) view.findViewById(io.intercom.android.sdk.fcm.R.id.description);
        nameView = (TextView) view.findViewById(R.id.app_name);
        iconView = (ImageView) view.findViewById(R.id.app_icon);
        selectionView = view.findViewById(R.id.recommended_app_selection);

        selectionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW lets the system choose what handles the store URL, which is read
                // from app at click time.
                Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(app.getStoreUrl()));
                startActivity(storeIntent);
            }
        });

        descriptionView.setText(app.getDescription());
        nameView.setText(app.getName());

        // A new loader is made each time the view is created, built on the hosting activity.
        final ContextualTipImageCache cache = new ContextualTipImageCache(getActivity());

        cache.loadImage(app.getIconUrl(), iconView, false, new Callback.EmptyCallback() {
            @Override
            public void onSuccess() {
                // getResources needs the fragment attached to an activity, so a callback that
                // arrives after detach does nothing.
                if (isAdded()) {
                    // clear the icon tint once the image loader reports back
                    iconView.setColorFilter(getResources().getColor(com.jalrorio.mobilemagnet.R.color.transparent));
                }
            }
        });

        return view;
    }

}
