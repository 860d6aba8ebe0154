/*
 * Screen that fills two horizontal carousels with hard-coded sample cards so their adapters can be
 * seen together. The first carousel shows three troubleshooting articles with remote images; the
 * second shows three generated tips. Each list also carries a header, an error card and a footer.
 * Both lists get the same setup in the same order: horizontal layout manager, adapter with items,
 * item decoration, then a snap helper. Clicking a card or a footer only shows a short toast naming
 * what was clicked.
 */
package com.garnenex.help.carousel.tips;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.garnenex.help.carousel.tips.model.TipViewModel;
import com.garnenex.help.carousel.tips.view.TipCardAdapter;
import com.garnenex.help.carousel.troubleshooting.model.TroubleshootingCardViewModel;
import com.garnenex.help.carousel.troubleshooting.view.TroubleshootingCardAdapter;
import com.garnenex.help.carousel.ui.adapter.CarouselAdapter;
import com.garnenex.help.carousel.ui.adapter.CarouselItemDecoration;
import com.garnenex.help.carousel.ui.adapter.CarouselSnapHelper;
import com.garnenex.help.carousel.ui.model.CarouselErrorCard;
import com.garnenex.help.carousel.ui.model.FooterCardViewModel;
import com.garnenex.help.carousel.ui.model.HeaderCardViewModel;
import com.garnenex.help.carousel.ui.model.HelpCarouselCardViewModel;
import com.garnenex.tips.data.model.DeviceTip;
import com.garnenex.troubleshooting.ui.image.TroubleshootingImageCache;
import com.garvimex.uscellular.android.R;

import java.util.ArrayList;
import java.util.List;

public class HelpCarouselTestActivity extends AppCompatActivity {
    private RecyclerView troubleshootingList;
    private TroubleshootingCardAdapter troubleshootingAdapter;

    private RecyclerView tipsList;
    private TipCardAdapter tipsAdapter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_carousel_test);

        troubleshootingList = findViewById(R.id.help_carousel_test_troubleshooting);
        // Tells RecyclerView that changes to the adapter's contents don't change the list's own
        // size, so it can skip relayout of the list itself.
        troubleshootingList.setHasFixedSize(true);
        troubleshootingList.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false));
        // The image cache is passed in the adapter's ImageLoader slot and loads the article
        // images; a new footer listener instance is made for each adapter.
        troubleshootingAdapter = new TroubleshootingCardAdapter(this,
                new TroubleshootingClickListener(this), new FooterClickListener(this),
                new TroubleshootingImageCache(this));
        // Double-brace initialisation builds an anonymous ArrayList subclass and fills it in its
        // initialiser; each article gets an empty link URL.
        troubleshootingAdapter.setItems(new ArrayList<HelpCarouselCardViewModel>() {{
            add(new TroubleshootingCardViewModel("This is a sample troubleshooting article " +
                    "title",
                    "https://i.imgur.com/3Bsnvp0.jpg", ""));
            add(new TroubleshootingCardViewModel("This is the title of another troubleshooting " +
                    "article with a longer title",
                    "https://i.imgur.com/IMszjor.jpg", ""));
            add(new TroubleshootingCardViewModel("Finally, a third troubleshooting article",
                    "https://i.imgur.com/0mJtbQG.jpg", ""));
            // After the articles come a header, an error card built with true and a footer, so the
            // other card types appear in the same list.
            add(new HeaderCardViewModel());
            add(new CarouselErrorCard(true));
            add(new FooterCardViewModel());
        }});
        troubleshootingList.setAdapter(troubleshootingAdapter);
        troubleshootingList.addItemDecoration(new CarouselItemDecoration(this));
        // Each RecyclerView gets its own snap helper instance, built with this activity as
        // context.
        new CarouselSnapHelper(this).attachToRecyclerView(troubleshootingList);

        tipsList = findViewById(R.id.help_carousel_test_tips);
        tipsList.setHasFixedSize(true);
        tipsList.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false));
        tipsAdapter = new TipCardAdapter(this, new TipClickListener(this), new FooterClickListener(this));
        // Three article slots are reserved, but the header, error and footer cards below bring the
        // list to six and it grows as needed.
        final List<HelpCarouselCardViewModel> items = new ArrayList<>(3);
        for (int index = 0; index < 3; index++) {
            final DeviceTip tip = new DeviceTip();
            // Titles count from one: index 0 gives "This is tip #1", index 2 gives "This is tip
            // #3".
            tip.setTitle("This is tip #" + (index + 1));
            items.add(new TipViewModel(tip));
        }
        items.add(new HeaderCardViewModel());
        // Built with false here, unlike the true used in the troubleshooting list, so both forms
        // of the error card are shown.
        items.add(new CarouselErrorCard(false));
        items.add(new FooterCardViewModel());
        tipsAdapter.setItems(items);
        tipsList.setAdapter(tipsAdapter);
        tipsList.addItemDecoration(new CarouselItemDecoration(this));
        new CarouselSnapHelper(this).attachToRecyclerView(tipsList);
    }

    /**
     * Used by both carousels; it ignores which footer was tapped and always shows the same
     * "Footer" toast.
     */
    private static final class FooterClickListener implements CarouselAdapter.FooterClickListener {
        private Context context;

        private FooterClickListener(final Context context) {
            this.context = context;
        }

        @Override
        public final void onClick() {
            Toast.makeText(context, "Footer", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the title through the view model's wrapped DeviceTip, the one set in the loop above.
     */
    private static final class TipClickListener
            implements CarouselAdapter.ItemClickListener<TipViewModel> {
        private Context context;

        private TipClickListener(final Context context) {
            this.context = context;
        }

        @Override
        public final void onClick(final TipViewModel item) {
            Toast.makeText(context, item.tip.title, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the article title given when the sample card was built.
     */
    private static final class TroubleshootingClickListener
            implements CarouselAdapter.ItemClickListener<TroubleshootingCardViewModel> {
        private Context context;

        private TroubleshootingClickListener(final Context context) {
            this.context = context;
        }

        @Override
        public final void onClick(final TroubleshootingCardViewModel item) {
            Toast.makeText(context, item.title, Toast.LENGTH_SHORT).show();
        }
    }
}
