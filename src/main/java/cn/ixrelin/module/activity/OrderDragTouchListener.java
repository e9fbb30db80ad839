/*
 * Lets the user drag a view around OrderDetailActivity and opens a bottom dialog when the gesture
 * turns out to be a tap. The start and last positions live in fields of the activity, so the down,
 * move and up events of one gesture share them across calls. Every action returns false, leaving
 * the event unconsumed by this listener.
 */
package cn.ixrelin.module.activity;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import cn.ixrelin.common.widget.BottomDialog;

class OrderDragTouchListener implements View.OnTouchListener {
	final OrderDetailActivity activity;

	OrderDragTouchListener(OrderDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		final int action = event.getAction();
		Log.i("@@@@@@", "Touch:" + action);
        switch (action) {
        
        // The press point seeds both the last and the start position; moves measure their delta
        // from the last one, the tap test on release compares against the start one.
        case MotionEvent.ACTION_DOWN: {
            activity.lastX = (int) event.getRawX();
            activity.lastY = (int) event.getRawY();
            activity.startX = activity.lastX;
            activity.startY = activity.lastY;
            break;
        }
        case MotionEvent.ACTION_UP:
            // Distance uses the position of the last move, not the up event's own coordinates;
            // e.g. down at (100, 200) and last move at (103, 198) give disX 3, disY -2, which
            // counts as a tap.
            int disY = activity.lastY - activity.startY;
            int disX = activity.lastX - activity.startX;
            Log.i("@@@@@@", "" + disY + ", " + disX);
            // a drag of less than 5 pixels counts as a tap
            if (disX < 5 && disY < 5 && disX > -5 && disY > -5) {
                BottomDialog.BonusDialogBuilder builder = new BottomDialog.BonusDialogBuilder(activity);
                builder.setClickListener(new OrderDragTapListener(this));
                builder.build().show();
            }
            break;
        case MotionEvent.ACTION_MOVE:

            int x = (int) event.getRawX();
            int y = (int) event.getRawY();

            int dx = x - activity.lastX;
            int dy = y - activity.lastY;

            // All four edges shift by the delta since the previous event, then get clamped; e.g. a
            // 100-pixel-wide view whose right edge would reach 750 on a 720-wide screen gets right
            // 720, left 620.
            int l = v.getLeft() + dx;
            int b = v.getBottom() + dy;
            int r = v.getRight() + dx;
            int t = v.getTop() + dy;
            // 下面判断移动是否超出屏幕
            if (l < 0) {
                l = 0;
                r = l + v.getWidth();
            }
            if (r > activity.screenWidth) {
                r = activity.screenWidth;
                l = r - v.getWidth();
            }
            if (t < 0) {
                t = 0;
                b = t + v.getHeight();
            }
            if (b > activity.screenHeight) {
                b = activity.screenHeight;
                t = b - v.getHeight();
            }
            v.layout(l, t, r, b);
            Log.i("@@@@@@", "position " + l +", " + t + ", " + r + ", " + b);
            // Saving this event's position means the next move adds only its own delta instead of
            // the whole distance from the press.
            activity.lastX = (int) event.getRawX();
            activity.lastY = (int) event.getRawY();
            break;
        }
		return false;
	}
}
