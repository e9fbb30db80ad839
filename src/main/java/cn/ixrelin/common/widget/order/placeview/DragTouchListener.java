/*
 * Lets a StepFourView child be dragged while staying inside the owner's screenWidth and
 * screenHeight, and treats a nearly stationary press as a tap that opens a BottomDialog built by
 * BonusDialogBuilder. The drag state lives on the owner: offsetLeft and offsetTop follow the last
 * raw pointer position, while offsetRight and offsetBottom keep where the press began.
 */
package cn.ixrelin.common.widget.order.placeview;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import cn.ixrelin.common.widget.BottomDialog;

class DragTouchListener implements View.OnTouchListener {
    final StepFourView owner;

    DragTouchListener(StepFourView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        Log.i("@@@@@@", "Touch:" + action);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Both pairs start at the press point; only offsetLeft and offsetTop move on later
                // events.
                owner.offsetLeft = (int) event.getRawX();
                owner.offsetTop = (int) event.getRawY();
                owner.offsetRight = owner.offsetLeft;
                owner.offsetBottom = owner.offsetTop;
                break;

            case MotionEvent.ACTION_MOVE:
                //移动中动态设置位置
                int x = (int) event.getRawX() - owner.offsetLeft;
                int y = (int) event.getRawY() - owner.offsetTop;

                // Shifts all four edges by the pointer delta since the last event, then clamps
                // without changing size: a left of -12 on a 100-wide view becomes 0 with right
                // 100.
                int left = v.getLeft() + x;
                int top = v.getTop() + y;
                int right = v.getRight() + x;
                int bottom = v.getBottom() + y;

                if (left < 0) {
                    left = 0;
                    right = left + v.getWidth();
                }
                if (right > owner.screenWidth) {
                    right = owner.screenWidth;
                    left = right - v.getWidth();
                }
                if (top < 0) {
                    top = 0;
                    bottom = top + v.getHeight();
                }
                if (bottom > owner.screenHeight) {
                    bottom = owner.screenHeight;
                    top = bottom - v.getHeight();
                }
                v.layout(left, top, right, bottom);
                Log.i("@@@@@@", "position\ufffd\ufffd" + left + ", " + top + ", " + right + ", " + bottom);

                // Resetting the reference point makes the next move apply only its own delta.
                owner.offsetLeft = (int) event.getRawX();
                owner.offsetTop = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // tx holds the vertical and ty the horizontal distance between the release and the
                // press point.
                int tx = owner.offsetTop - owner.offsetBottom;
                int ty = owner.offsetLeft - owner.offsetRight;
                Log.i("@@@@@@", "" + tx + ", " + ty);
                // A release within 4 pixels on both axes, for example 3 and -2, counts as a tap; 5
                // or more in any direction does not.
                if (ty < 5 && tx < 5 && ty > -5 && tx > -5) {
                    BottomDialog.BonusDialogBuilder builder = new BottomDialog.BonusDialogBuilder((Activity) owner.context2);
                    builder.setClickListener(new StepTwoSubmitListener(this));
                    builder.build().show();
                }
                break;
        }
        // Returning false passes every event on to the view's own touch handling as well.
        return false;
    }
}
