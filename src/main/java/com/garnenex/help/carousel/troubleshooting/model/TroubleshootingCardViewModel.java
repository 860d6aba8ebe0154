/*
 * Immutable carousel card holding an article's title, image URL and link URL. It reports type 0
 * and compares by value on all three fields, with a hash built from the same fields so equal cards
 * hash alike.
 */
package com.garnenex.help.carousel.troubleshooting.model;

import com.garnenex.help.carousel.ui.model.HelpCarouselCardViewModel;

import java.util.Objects;

public final class TroubleshootingCardViewModel implements HelpCarouselCardViewModel {
    public final String title;
    public final String imageUrl;
    public final String linkUrl;

    public TroubleshootingCardViewModel(final String title,
                                        final String imageUrl,
                                        final String linkUrl) {
        this.title = title;
        this.imageUrl = imageUrl;
        this.linkUrl = linkUrl;
    }

    @Override
    public final int getType() {
        return 0;
    }

    @Override
    public final boolean equals(final Object model) {
        if (this == model) return true;

        if (model instanceof TroubleshootingCardViewModel) {
            final TroubleshootingCardViewModel viewModel = (TroubleshootingCardViewModel) model;
            // All three fields of this card must be non-null, since each comparison calls equals
            // on them; hashCode, by contrast, accepts nulls through Objects.hash.
            return title.equals(viewModel.title) &&
                    imageUrl.equals(viewModel.imageUrl) &&
                    linkUrl.equals(viewModel.linkUrl);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(title, imageUrl, linkUrl);
    }
}
