/*
 * Hides TaskPlaceFragment.firstAnimatedView once the animation it listens to ends; INVISIBLE keeps
 * the view's layout space, unlike GONE. Start and repeat events are ignored.
 */
package cn.ixrelin.module.fragment;

import android.view.View;
import android.view.animation.Animation;

class TaskPlaceHideAnimationBListener implements Animation.AnimationListener {
    final TaskPlaceFragment fragment;

    TaskPlaceHideAnimationBListener(TaskPlaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.firstAnimatedView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
