package com.garnenex.lean.ui.fragment;

/**
 * The rating request of the T-Mobile home screen, which hosts it in a container of its own.
 */
public class TMobileHomeRatingRequestFragment extends HomeRatingRequestFragment {
}
