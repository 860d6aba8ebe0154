/*
 * Carousel adapter for troubleshooting cards. It inflates each card at the carousel's width less
 * its margins, and its view holder shows the card title and has the ImageLoader given to the
 * adapter fetch the card image. Item and footer clicks are handed to the base CarouselAdapter.
 */
package com.garnenex.help.carousel.troubleshooting.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnenex.base.ui.image.ImageLoader;
import com.garnenex.help.carousel.troubleshooting.model.TroubleshootingCardViewModel;
import com.garnenex.help.carousel.ui.adapter.CarouselAdapter;
import com.garvimex.uscellular.android.R;

public final class TroubleshootingCardAdapter extends CarouselAdapter<TroubleshootingCardViewModel> {
    private ImageLoader imageLoader;

    public TroubleshootingCardAdapter(final Context context,
                                      final ItemClickListener<TroubleshootingCardViewModel> itemClickListener,
                                      final FooterClickListener footerClickListener,
                                      final ImageLoader imageLoader) {
        super(context, itemClickListener, footerClickListener);
        this.imageLoader = imageLoader;
    }

    @NonNull
    @Override
    protected final ItemViewHolder<TroubleshootingCardViewModel> createItemViewHolder(
            @NonNull final ViewGroup parent) {
        // Inflated without attaching, since RecyclerView adds the view itself. The width below
        // relies on the parent already being measured: a 1080 px wide parent with a 48 px margin
        // gives a 1080 − 96 = 984 px card.
        final View card = LayoutInflater.from(context)
                .inflate(R.layout.help_carousel_card_troubleshooting, parent, false);

        // Card spans the parent's width minus the carousel margin on both sides.
        card.setLayoutParams(new ViewGroup.LayoutParams(parent.getMeasuredWidth() -
                (context.getResources()
                        .getDimensionPixelSize(R.dimen.help_carousel_margin) * 2), ViewGroup.LayoutParams.MATCH_PARENT));

        return new TroubleshootingCardViewHolder(card, imageLoader);
    }

    private static final class TroubleshootingCardViewHolder
            extends ItemViewHolder<TroubleshootingCardViewModel> {
        private TextView titleView;
        private ImageView imageView;
        private ImageLoader imageLoader;

        @Override
        protected final void bind(final TroubleshootingCardViewModel model,
                                  final ItemClickListener<TroubleshootingCardViewModel> itemClickListener) {
            super.bind(model, itemClickListener);
            // Clips the card's children, including the image, to the outline of the card's
            // background.
            itemView.setClipToOutline(true);
            titleView.setText(model.title);
            imageLoader.loadImage(model.imageUrl, imageView, false, null);
        }

        /**
         * Child views are looked up once here, so a recycled holder rebinds without searching the
         * layout again.
         */
        private TroubleshootingCardViewHolder(final View card, final ImageLoader imageLoader) {
            super(card);
            this.imageLoader = imageLoader;
            titleView = card.findViewById(R.id.help_carousel_card_troubleshooting_text);
            imageView = card.findViewById(R.id.help_carousel_card_troubleshooting_image);
        }
    }
}
