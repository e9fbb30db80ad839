/*
 * Makes TaskPlaceFragment.thirdAnimatedView INVISIBLE at the end of its animation, leaving its
 * space in the layout; the start and repeat callbacks are empty.
 */
package cn.ixrelin.module.fragment;

import android.view.View;
import android.view.animation.Animation;

class TaskPlaceHideAnimationDListener implements Animation.AnimationListener {
    final TaskPlaceFragment fragment;

    TaskPlaceHideAnimationDListener(TaskPlaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.thirdAnimatedView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
