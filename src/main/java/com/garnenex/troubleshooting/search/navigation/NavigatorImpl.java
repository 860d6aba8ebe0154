/*
 * Carries out search navigation on one activity: articles open through
 * TroubleshootingArticleActivity, categories through an explicit intent, and support through an
 * email chooser. Every action is skipped when the activity is null or finishing.
 */
package com.garnenex.troubleshooting.search.navigation;

import android.app.Activity;

import com.garnenex.troubleshooting.ui.activity.TroubleshootingArticleActivity;
import com.garnenex.troubleshooting.ui.activity.TroubleshootingTabbedCategoriesActivity;
import com.garvimex.uscellular.android.R;

public final class NavigatorImpl implements Navigator {
    private Activity activity;

    public NavigatorImpl(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void openArticle(final String articleUrl) {
        // A null or finishing activity makes the call a no-op; nothing is queued for later.
        if (this.activity != null && !this.activity.isFinishing()) {
            TroubleshootingArticleActivity.start(this.activity, articleUrl);
        }
    }

    @Override
    public final void openCategory(final String category) {
        if (this.activity != null && !this.activity.isFinishing()) {
            // The category travels in the CATEGORY_PAGE extra, so this key string must match the
            // one the category screen reads.
            this.activity.startActivity(new android.content.Intent(this.activity,
                    TroubleshootingTabbedCategoriesActivity.class)
                    .putExtra("CATEGORY_PAGE", category));
        }
    }

    @Override
    public final void contactSupport(final String query) {
        if (this.activity != null && !this.activity.isFinishing()) {
            final android.net.Uri uri = android.net.Uri.fromParts("mailto",
                    this.activity.getString(R.string.troubleshooting_md_email),
                    null);
            // String.replace swaps every literal {?} in the subject template for the query; a
            // template "Help: {?}" with query "wifi" gives "Help: wifi".
            final String subject = this.activity.getString(R.string.troubleshooting_email_subject).replace("{?}", query);
            final String body = this.activity.getString(R.string.troubleshooting_email_body);
            final String chooserTitle = this.activity.getString(R.string.troubleshooting_send_email);
            // ACTION_SENDTO with a mailto URI targets apps that handle mailto, and the chooser
            // lets the user pick one.
            final android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_SENDTO, uri)
                    .putExtra(android.content.Intent.EXTRA_SUBJECT, subject)
                    .putExtra(android.content.Intent.EXTRA_TEXT, body);
            this.activity.startActivity(android.content.Intent.createChooser(intent, chooserTitle));
        }
    }
}
