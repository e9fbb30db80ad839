/*
 * Rotates the phone numbers of a list of ShipmentDraft entries through two stacked titles of a
 * NotifyShowView, one step per message handled. The handler reads and updates the owner's shared
 * fields notifys, currentIndex and cycleCount. For each step it slides the current entry in from
 * the bottom while the previous one slides out the top, then moves currentIndex on to the next
 * entry. A single entry is shown without animation.
 */
package cn.ixrelin.common.widget;

import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import cn.ixrelin.R;
import cn.ixrelin.model.ShipmentDraft;

class NotifyHandler extends Handler {
    final NotifyShowView owner;

    NotifyHandler(NotifyShowView view) {
        owner = view;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            // The size check also catches a list that has shrunk below currentIndex since the last
            // message. In that case the else branch resets both counters, so the next message
            // starts again at entry 0.
            if (owner.notifys != null && owner.notifys.size() > owner.currentIndex) {
                if (owner.notifys.size() == 1) {
                    owner.cycleCount = 0;
                    owner.currentIndex = 0;
                    owner.title1.setText(((ShipmentDraft) owner.notifys.get(owner.cycleCount)).phone);
                    owner.title1.setVisibility(TextView.VISIBLE);
                    owner.title2.setVisibility(TextView.GONE);
                } else {
                    // Even indexes put the incoming entry in title1 and the previous entry in
                    // title2; odd indexes swap these roles, so the two views take turns. Example
                    // with three entries: at index 0, entry 0 enters in title1 while entry 2
                    // leaves in title2. At index 1, entry 1 enters in title2 while entry 0 leaves
                    // in title1.
                    owner.cycleCount = owner.currentIndex;

                    Animation inFromBottom = AnimationUtils.loadAnimation(owner.context, R.anim.slide_in_from_bottom);
                    Animation outToTop = AnimationUtils.loadAnimation(owner.context, R.anim.slide_out_to_top);
                    if (owner.cycleCount % 2 == 0) {
                        owner.title1.setText(((ShipmentDraft) owner.notifys.get(owner.cycleCount)).phone);
                        if (owner.cycleCount == 0) {
                            // At index 0 the previous entry wraps around to the last element of
                            // the list.
                            owner.title2.setText(((ShipmentDraft) owner.notifys.get(owner.notifys.size() - 1)).phone);
                        } else {
                            owner.title2.setText(((ShipmentDraft) owner.notifys.get(owner.cycleCount - 1)).phone);
                        }
                        inFromBottom.setAnimationListener(new Animation.AnimationListener() {
                            public void onAnimationEnd(Animation animation) {
                            }

                            public void onAnimationRepeat(Animation animation) {
                            }

                            public void onAnimationStart(Animation animation) {
                            }

                        });
                        outToTop.setAnimationListener(new HideOnEndListener(this));
                        owner.title1.setAnimation(inFromBottom);
                        owner.title2.setAnimation(outToTop);
                        owner.title1.setVisibility(TextView.VISIBLE);
                        owner.title2.setVisibility(TextView.VISIBLE);
                    } else {
                        owner.title1.setText(((ShipmentDraft) owner.notifys.get(owner.cycleCount - 1)).phone);
                        owner.title2.setText(((ShipmentDraft) owner.notifys.get(owner.cycleCount)).phone);
                        inFromBottom.setAnimationListener(new Animation.AnimationListener() {
                            public void onAnimationEnd(Animation animation) {
                            }

                            public void onAnimationRepeat(Animation animation) {
                            }

                            public void onAnimationStart(Animation animation) {
                            }

                        });
                        outToTop.setAnimationListener(new VisibilityAnimationListener(this));
                        owner.title2.setAnimation(inFromBottom);
                        owner.title1.setAnimation(outToTop);
                        owner.title1.setVisibility(TextView.VISIBLE);
                        owner.title2.setVisibility(TextView.VISIBLE);
                    }
                }

                // The pre-increment leaves currentIndex pointing at the entry for the next
                // message. After the last element it wraps to 0; with three entries the order is
                // 0, 1, 2, 0.
                if (++owner.currentIndex >= owner.notifys.size()) {
                    owner.currentIndex = 0;
                }
            } else {
                owner.cycleCount = 0;
                owner.currentIndex = 0;
            }
        } catch (Exception e) {
        }
    }

}
