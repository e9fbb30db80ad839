/*
 * Hides the owner's second title when the outgoing slide animation ends, so after a swap only the
 * incoming title stays visible.
 */
package cn.ixrelin.common.widget;

import android.view.animation.Animation;
import android.widget.TextView;

class HideOnEndListener implements Animation.AnimationListener {
    final NotifyHandler handler;

    HideOnEndListener(NotifyHandler handler) {
        this.handler = handler;
    }

    public void onAnimationEnd(Animation animation) {
        handler.owner.title2.setVisibility(TextView.GONE);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }

}
