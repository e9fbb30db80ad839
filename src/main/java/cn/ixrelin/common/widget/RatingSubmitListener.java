/*
 * Forwards a click on its view to the page's submitRating().
 */
package cn.ixrelin.common.widget;

import android.view.View;

class RatingSubmitListener implements View.OnClickListener {
final RatingPage page;

RatingSubmitListener(RatingPage ratingPage) {
	page = ratingPage;
}

@Override
public void onClick(View v) {
	page.submitRating();
}
}
