/*
 * Forwards rating-page events to RatingCouriesAcitity. A submit puts the activity into its loading
 * state, while rating changes are ignored.
 */
package cn.ixrelin.module.activity;

import cn.ixrelin.common.widget.RatingPage;

/**
 * Listener for rating page callback.
 */
class RatingPageListener implements RatingPage.RatingListener {

	final RatingCouriesAcitity activity;

	RatingPageListener(RatingCouriesAcitity activity) {
		this.activity = activity;
	}

	@Override
	public void onRatingChanged(float ratingValue) {
	}

	@Override
	public void onRatingSubmitted() {
		activity.showLoading(true);
	}
}
