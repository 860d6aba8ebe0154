/*
 * Immutable snapshot of the help screen for the UI layer. It holds an overall visibility flag, the
 * escalation state, an articles section, a help section, and separate visibility flags for
 * articles and tips. The nested HelpSection and ArticlesSection hierarchies are closed by private
 * constructors. They use singletons for states without data and value classes wrapping view-model
 * lists for loaded states. Equality and hashing cover all six fields, so two states built from
 * equal parts compare equal.
 */
package com.garnenex.home.help.ui.model;

import android.support.annotation.Nullable;

import com.garnenex.home.help.state.EscalationState;
import com.garnenex.help.carousel.tips.model.TipViewModel;
import com.garnenex.help.carousel.troubleshooting.model.TroubleshootingCardViewModel;

import java.util.List;
import java.util.Objects;

public final class HelpUiState {

    public final boolean visible;

    /**
     * This field and the two section fields are nullable; Objects.equals and Objects.hash in
     * equals and hashCode handle null without throwing.
     */
    @Nullable
    public final EscalationState escalationState;

    @Nullable
    public final ArticlesSection articlesSection;

    @Nullable
    public final HelpSection helpSection;

    public final boolean articlesVisible;

    public final boolean tipsVisible;

    public HelpUiState(final boolean visible,
                       @Nullable final EscalationState escalationState,
                       @Nullable final ArticlesSection articlesSection,
                       @Nullable final HelpSection helpSection,
                       final boolean articlesVisible,
                       final boolean tipsVisible) {
        this.visible = visible;
        this.escalationState = escalationState;
        this.articlesSection = articlesSection;
        this.helpSection = helpSection;
        this.articlesVisible = articlesVisible;
        this.tipsVisible = tipsVisible;
    }

    /**
     * visible is compared with ==, while tipsVisible and articlesVisible are autoboxed through
     * Objects.equals; for booleans both give the same result.
     */
    @Override
    public final boolean equals(final Object other) {
        return this == other
                || (other instanceof HelpUiState
                    && visible == ((HelpUiState) other).visible
                    && Objects.equals(escalationState, ((HelpUiState)other).escalationState)
                    && Objects.equals(articlesSection, ((HelpUiState)other).articlesSection)
                    && Objects.equals(helpSection, ((HelpUiState)other).helpSection)
                    && Objects.equals(tipsVisible, ((HelpUiState) other).tipsVisible)
                    && Objects.equals(articlesVisible, ((HelpUiState) other).articlesVisible));
    }

    @Override
    public final int hashCode() {
        // Hashes the same six fields that equals compares, so equal states get equal hashes.
        return Objects.hash(
                visible,
                escalationState,
                articlesSection,
                helpSection,
                tipsVisible,
                articlesVisible);
    }

    /**
     * The private constructor means only the nested HiddenSection and TipsSection branches can
     * extend this class.
     */
    public static abstract class HelpSection {

        private HelpSection() { }

        public static final class HiddenSection extends HelpSection {
            /**
             * Singletons carry no data and do not override equals, so identity equality is enough
             * for them.
             */
            public static final HiddenSection INSTANCE = new HiddenSection();

            private HiddenSection() { }
        }

        /**
         * A nested type distinct from the provider's TipsSection result class despite the shared
         * simple name; its private constructor limits subclasses to the three declared here.
         */
        public static abstract class TipsSection extends HelpSection {
            private TipsSection() { }

            public static final class TipsHidden extends TipsSection {
                public static final TipsHidden INSTANCE = new TipsHidden();

                private TipsHidden() { }
            }

            public static final class TipsFailed extends TipsSection {
                public static final TipsFailed INSTANCE = new TipsFailed();

                private TipsFailed() { }
            }

            public static final class TipsLoaded extends TipsSection {
                public final List<TipViewModel> tips;

                public TipsLoaded(final List<TipViewModel> tips) {
                    this.tips = tips;
                }

                /**
                 * Delegates to List.equals, so two TipsLoaded holding the same view models in the
                 * same order are equal whatever the list implementations are.
                 */
                @Override
                public final boolean equals(final Object other) {
                    return this == other
                        || (other instanceof TipsLoaded
                            && tips.equals(((TipsLoaded) other).tips));
                }

                @Override
                public final int hashCode() {
                    return tips.hashCode();
                }
            }

        }
    }

    /**
     * Splits into ArticlesEmpty directly and an ArticleState branch holding the hidden, failed and
     * loaded states; every constructor is private, so no other subclasses can exist.
     */
    public static abstract class ArticlesSection {
        private ArticlesSection() { }

        public static final class ArticlesEmpty extends ArticlesSection {
            public static final ArticlesEmpty INSTANCE = new ArticlesEmpty();

            private ArticlesEmpty() { }
        }

        public static abstract class ArticleState extends ArticlesSection {
            private ArticleState() { }

            public static final class ArticlesHidden extends ArticleState {
                public static final ArticlesHidden INSTANCE = new ArticlesHidden();

                private ArticlesHidden() { }
            }

            public static final class ArticlesFailed extends ArticleState {
                public static final ArticlesFailed INSTANCE = new ArticlesFailed();

                private ArticlesFailed() { }
            }

            public static final class ArticlesLoaded extends ArticleState {
                public final List<TroubleshootingCardViewModel> articles;

                public ArticlesLoaded(final List<TroubleshootingCardViewModel> articles) {
                    this.articles = articles;
                }

                /**
                 * Like TipsLoaded, equality and hashing rest on the wrapped list's contents and
                 * order.
                 */
                @Override
                public final boolean equals(final Object other) {
                    return this == other
                            || (other instanceof ArticlesLoaded
                                && articles.equals(((ArticlesLoaded)other).articles));
                }

                @Override
                public final int hashCode() {
                    return articles.hashCode();
                }
            }
        }
    }
}
