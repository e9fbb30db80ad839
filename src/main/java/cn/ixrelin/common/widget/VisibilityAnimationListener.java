/*
 * When the animation ends, hides title1 of the handler's owner with View.GONE so it takes no
 * space; animation start and repeat are ignored.
 */
package cn.ixrelin.common.widget;

import android.view.View;
import android.view.animation.Animation;

class VisibilityAnimationListener implements Animation.AnimationListener {
final NotifyHandler owner;

VisibilityAnimationListener(NotifyHandler notifyHandler) {
	owner = notifyHandler;
}

@Override
public void onAnimationStart(Animation animation) {}

@Override
public void onAnimationEnd(Animation animation) {
	owner.owner.title1.setVisibility(View.GONE);
}

@Override
public void onAnimationRepeat(Animation animation) {}
}
