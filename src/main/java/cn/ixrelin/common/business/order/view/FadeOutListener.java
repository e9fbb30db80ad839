/*
 * Animation listener that FeeDetailView.hide attaches to its fade-out; when the animation ends it
 * sets the view to GONE, and its start and repeat callbacks do nothing.
 */
package cn.ixrelin.common.business.order.view;

import android.view.View;
import android.view.animation.Animation;

class FadeOutListener implements Animation.AnimationListener {
	final FeeDetailView detailView;

	FadeOutListener(FeeDetailView view) {
		this.detailView = view;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		this.detailView.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
