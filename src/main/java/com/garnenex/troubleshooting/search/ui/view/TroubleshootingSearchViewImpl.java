/*
 * A FrameLayout that renders SearchState values and turns user input into events. The constructor
 * inflates the layout and puts a search field and clear button into the support action bar. It
 * wires the category grid, article list, no-results view and error view so that each forwards its
 * tap to the matching nullable observer field. An event is dropped when no observer is set. States
 * arrive through the lazily created ViewStateObserver, which syncs the text field and shows at
 * most one of the categories, loading indicator, results list, no-results view or error view for
 * each state type.
 */
package com.garnenex.troubleshooting.search.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garnenex.common.util.Observer;
import com.garnenex.home.ui.control.DashedSpinner;
import com.garnenex.troubleshooting.data.model.TroubleshootingArticle;
import com.garnenex.troubleshooting.search.ui.state.SearchState;
import com.garnenex.troubleshooting.ui.adapter.TroubleshootingArticleAdapter;
import com.garnenex.troubleshooting.ui.control.NoConnectionResultView;
import com.garnenex.troubleshooting.ui.control.NoResultsView;
import com.garvimex.uscellular.android.R;

import java.util.List;

public class TroubleshootingSearchViewImpl extends FrameLayout implements TroubleshootingSearchView {

	/**
	 * Created on the first getViewStateObserver call and reused after that.
	 */
	private Observer<SearchState> viewStateObserver = null;

	@Nullable
	private Observer<TroubleshootingArticle> resultTapsObserver = null;

	@Nullable
	private Observer<Void> refreshEventsObserver = null;

	@Nullable
	private Observer<Void> topicSuggestedEventsObserver = null;

	@Nullable
	private Observer<String> categoryTapsObserver = null;

	@Nullable
	private Observer<String> queryChangeEventsObserver = null;

	@Nullable
	private Observer<Void> searchInitiatedEventsObserver = null;

	@Nullable
	private Observer<Void> querySubmittedEventsObserver = null;

	/**
	 * searchEditText and clearButton are only assigned when the context is an AppCompatActivity
	 * with an action bar. ViewStateObserver uses both without null checks, so rendering a state
	 * needs that setup to have run.
	 */
	private EditText searchEditText;
	private View clearButton;
	private RecyclerView categoriesView;
	private CategoryAdapter categoryAdapter;
	private DashedSpinner loadingIndicator;
	private ListView articlesList;
	private TroubleshootingArticleAdapter articleAdapter;
	private NoResultsView noResultsView;
	private NoConnectionResultView errorView;

	public TroubleshootingSearchViewImpl(@NonNull final Context context) {
		super(context);

		// Passing this as root attaches the inflated views to this FrameLayout, so the
		// findViewById calls below find them.
		inflate(context, R.layout.troubleshooting_search, this);

		if (getContext() instanceof AppCompatActivity) {
			final ActionBar actionBar = ((AppCompatActivity) getContext())
					.getSupportActionBar();
			if (actionBar != null) {
				actionBar.setDisplayHomeAsUpEnabled(true);
				actionBar.setDisplayShowCustomEnabled(true);
				// The custom view fills the action bar with the search layout, and getCustomView
				// then returns that inflated view, which holds both the field and the clear
				// button.
				actionBar.setCustomView(R.layout.troubleshooting_search_toolbar);

				searchEditText = (EditText) actionBar.getCustomView()
						.findViewById(R.id.troubleshooting_search_toolbar_text);
				// Field initializers run before the constructor body, so queryTextWatcher is
				// already set here even though it is declared further down.
				searchEditText.addTextChangedListener(queryTextWatcher);
				// A tap on the field signals that a search has started, separately from any
				// typing.
				searchEditText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						if (searchInitiatedEventsObserver != null) {
							searchInitiatedEventsObserver.next(null);
						}
					}
				});
				searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(final TextView v,
												  final int actionId,
												  final KeyEvent event) {
						// Only the keyboard's search action submits. Returning true consumes it;
						// other actions return false so their default handling goes on.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							if (querySubmittedEventsObserver != null) {
								querySubmittedEventsObserver.next(null);
							}
							return true;
						} else {
							return false;
						}
					}
				});

				clearButton = actionBar.getCustomView()
						.findViewById(R.id.troubleshooting_search_toolbar_clear_button);
				clearButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						if (queryChangeEventsObserver != null) {
							// The field is not edited here. An empty query is emitted instead, and
							// the field only empties when a state with an empty query comes back
							// through ViewStateObserver.
							queryChangeEventsObserver.next("");
						}
					}
				});
			}
		}

		categoriesView = findViewById(R.id.troubleshooting_search_categories);
		categoriesView.setHasFixedSize(true);
		// Two columns, so the ten categories fill five rows.
		categoriesView.setLayoutManager(new GridLayoutManager(getContext(), 2));

		categoryAdapter = new CategoryAdapter(getContext(),
				new CategoryAdapter.CategoryClickListener() {
					@Override
					public void onClick(final String query) {
						if (categoryTapsObserver != null) {
							// The value passed on is the category's query string, not its title.
							categoryTapsObserver.next(query);
						}
					}
				});
		categoriesView.setAdapter(categoryAdapter);
		// Draws a centre divider and row lines over the grid.
		categoriesView.addItemDecoration(new ZebraStripeDecoration(getContext()));

		loadingIndicator = findViewById(R.id.troubleshooting_search_loading_indicator);

		articlesList = findViewById(R.id.troubleshooting_search_articles);
		// Article taps come back through the adapter's own click listener rather than through the
		// ListView.
		articleAdapter = new TroubleshootingArticleAdapter(
				getContext(),
				android.R.layout.simple_list_item_1,
				new TroubleshootingArticleAdapter.OnArticleClickListener() {
					@Override
					public void onClick(final TroubleshootingArticle article) {
						if (resultTapsObserver != null) {
							resultTapsObserver.next(article);
						}
					}
				});
		articlesList.setAdapter(articleAdapter);

		noResultsView = findViewById(R.id.troubleshooting_search_no_articles);
		noResultsView.setOnSuggestTopicButtonClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (topicSuggestedEventsObserver != null) {
					topicSuggestedEventsObserver.next(null);
				}
			}
		});

		errorView = findViewById(R.id.troubleshooting_search_error);
		errorView.setTitleText(getResources().getString(
				R.string.troubleshooting_search_error_title));
		errorView.setOnRefreshClicked(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (refreshEventsObserver != null) {
					refreshEventsObserver.next(null);
				}
			}
		});
	}

	/**
	 * Forwards the full current text on each edit, not just the changed span. ViewStateObserver
	 * detaches this watcher while it writes text, so its own updates are not sent back as query
	 * changes.
	 */
	private TextWatcher queryTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(final CharSequence s,
									  final int start,
									  final int count,
									  final int after) {

		}

		@Override
		public void onTextChanged(final CharSequence s,
								  final int start,
								  final int before,
								  final int count) {
			if (queryChangeEventsObserver != null) {
				// Typing "wifi" one letter at a time emits "w", "wi", "wif" and then "wifi".
				queryChangeEventsObserver.next(s.toString());
			}
		}

		@Override
		public void afterTextChanged(final Editable s) {

		}
	};

	@Override
	public final Observer<SearchState> getViewStateObserver() {
		// Built once and cached, so every caller gets the same instance.
		if (viewStateObserver == null) {
			viewStateObserver = new ViewStateObserver();
		}

		return viewStateObserver;
	}

	@Override
	public void setResultTapsObserver(@Nullable final Observer<TroubleshootingArticle> searchStateObserver) {
		// The argument is stored as the result tap observer despite its name; passing null has the
		// same effect as clearResultTapsObserver.
		resultTapsObserver = searchStateObserver;
	}

	@Override
	public final void clearResultTapsObserver() {
		resultTapsObserver = null;
	}

	@Override
	public void setRefreshEventsObserver(@Nullable final Observer<Void> refreshEventsObserver) {
		this.refreshEventsObserver = refreshEventsObserver;
	}

	@Override
	public final void clearRefreshEventsObserver() {
		refreshEventsObserver = null;
	}

	@Override
	public void setTopicSuggestedEventsObserver(@Nullable final Observer<Void> topicSuggestedEventsObserver) {
		this.topicSuggestedEventsObserver = topicSuggestedEventsObserver;
	}

	@Override
	public final void clearTopicSuggestedEventsObserver() {
		this.topicSuggestedEventsObserver = null;
	}

	@Override
	public void setCategoryTapsObserver(@Nullable final Observer<String> categoryTapsObserver) {
		this.categoryTapsObserver = categoryTapsObserver;
	}

	@Override
	public final void clearCategoryTapsObserver() {
		this.categoryTapsObserver = null;
	}

	@Override
	public void setQueryChangeEventsObserver(@Nullable final Observer<String> queryChangeEventsObserver) {
		this.queryChangeEventsObserver = queryChangeEventsObserver;
	}

	@Override
	public final void clearQueryChangeEventsObserver() {
		this.queryChangeEventsObserver = null;
	}

	@Override
	public void setSearchInitiatedEventsObserver(@Nullable final Observer<Void> searchInitiatedEventsObserver) {
		this.searchInitiatedEventsObserver = searchInitiatedEventsObserver;
	}

	@Override
	public final void clearSearchInitiatedEventsObserver() {
		this.searchInitiatedEventsObserver = null;
	}

	@Override
	public void setQuerySubmittedEventsObserver(@Nullable final Observer<Void> querySubmittedEventsObserver) {
		this.querySubmittedEventsObserver = querySubmittedEventsObserver;
	}

	@Override
	public final void clearQuerySubmittedEventsObserver() {
		this.querySubmittedEventsObserver = null;
	}

	/**
	 * Maps each SearchState onto the text field and panel visibility. A state of any other subtype
	 * only updates the text and the clear button.
	 */
	private final class ViewStateObserver extends Observer<SearchState> {

		@Override
		protected final void onValue(@NonNull final SearchState value) {
			// The field is rewritten only when its text differs, so a state echoing what the user
			// just typed leaves the field alone.
			if (!value.query.equals(searchEditText.getText().toString())) {
				// The watcher is removed around setText so the programmatic change does not go out
				// as a new query change event and loop back here.
				searchEditText.removeTextChangedListener(queryTextWatcher);
				searchEditText.setText(value.query);
				searchEditText.addTextChangedListener(queryTextWatcher);
			}

			// A whitespace-only query such as "  " trims to empty, so the clear button is hidden
			// for it.
			clearButton.setVisibility(value.query.trim().isEmpty()
					? View.GONE
					: View.VISIBLE);

			// The category grid shows only for a blank query, so an idle state with query "wi"
			// hides every panel and leaves just the focused field.
			if (value instanceof SearchState.IdleState) {
				searchEditText.requestFocus();

				categoriesView.setVisibility(value.query.trim().isEmpty()
						? View.VISIBLE
						: View.GONE);

				loadingIndicator.slowDown();
				loadingIndicator.setVisibility(View.GONE);

				errorView.setVisibility(View.GONE);
				articlesList.setVisibility(View.GONE);
				noResultsView.setVisibility(View.GONE);
			} else if (value instanceof SearchState.LoadingState) {
				// Toggling the enabled state takes the focus away from the query field
				searchEditText.setEnabled(false);
				searchEditText.setEnabled(true);

				categoriesView.setVisibility(View.GONE);

				// Sped up while visible here and slowed down in every other state before being
				// hidden.
				loadingIndicator.speedUp();
				loadingIndicator.setVisibility(View.VISIBLE);

				errorView.setVisibility(View.GONE);
				articlesList.setVisibility(View.GONE);
				noResultsView.setVisibility(View.GONE);
			} else if (value instanceof SearchState.ResultsState) {
				searchEditText.setEnabled(false);
				searchEditText.setEnabled(true);

				categoriesView.setVisibility(View.GONE);

				loadingIndicator.slowDown();
				loadingIndicator.setVisibility(View.GONE);

				errorView.setVisibility(View.GONE);

				final List<TroubleshootingArticle> articles
						= ((SearchState.ResultsState) value).articles;
				// For an empty result the no-results view is shown and the adapter keeps its old
				// contents, since the list is hidden anyway.
				if (articles.isEmpty()) {
					articlesList.setVisibility(View.GONE);
					noResultsView.setVisibility(View.VISIBLE);
				} else {
					// The adapter contents are fully replaced rather than merged, then the list is
					// told to redraw.
					articleAdapter.clear();
					articleAdapter.addAll(articles);
					articleAdapter.notifyDataSetChanged();

					articlesList.setVisibility(View.VISIBLE);
					noResultsView.setVisibility(View.GONE);
				}
			} else if (value instanceof SearchState.CancelledState) {
				searchEditText.setEnabled(false);
				searchEditText.setEnabled(true);

				categoriesView.setVisibility(View.GONE);

				loadingIndicator.slowDown();
				loadingIndicator.setVisibility(View.GONE);

				// A cancelled search shows the error view, whose refresh button emits refresh
				// events.
				errorView.setVisibility(View.VISIBLE);
				articlesList.setVisibility(View.GONE);
				noResultsView.setVisibility(View.GONE);
			}
		}
	}
}
