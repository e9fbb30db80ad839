/*
 * Reacts only to user-made rating changes: it stores the rating on the page, then re-runs
 * page.init().
 */
package cn.ixrelin.common.widget;

import android.widget.RatingBar;

class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
final RatingPage page;

RatingChangeListener(RatingPage ratingPage) {
	page = ratingPage;
}

@Override
public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
	if (fromUser) {
		page.rating = rating;
		if (page.rating == 0) {
			page.rating = 1;
		}
		page.init();
		// The optional callback gets the raw rating, so a 0 is passed on even though the page
		// stores 1.
		if (page.eventCallback != null)
			page.eventCallback.onRatingChanged(rating);
	}
}
}
