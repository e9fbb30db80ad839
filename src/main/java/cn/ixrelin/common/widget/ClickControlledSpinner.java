/*
 * Spinner that consumes every touch itself and reports taps to an OnSpinnerClickListener. A tap is
 * an ACTION_UP with no ACTION_MOVE before it, or one that ends within 20 pixels vertically of the
 * down point. Horizontal movement is not checked.
 */
package cn.ixrelin.common.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Spinner;

public class ClickControlledSpinner extends Spinner {
    public ClickControlledSpinner(Context context) {
        super(context);
    }

    public ClickControlledSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickControlledSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface OnSpinnerClickListener {
        void onSpinnerClick();
    }

    private OnSpinnerClickListener clickListener;

    private boolean moved = false;
    private Point downPoint = new Point();

    private void notifyClick() {
        // Nothing is reported while the spinner is disabled.
        if (clickListener != null && isEnabled()) {
            clickListener.onSpinnerClick();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw screen coordinates are used for both the down point and the up point.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downPoint.x = x;
                downPoint.y = y;
                break;

            case MotionEvent.ACTION_UP:
                // Example: down at y=100; releasing at y=115 after a drag counts as a click,
                // releasing at y=125 does not.
                if (moved) {
                    // a vertical drag of more than 20px is not a click
                    if ((y - downPoint.y) > 20 || (downPoint.y - y) > 20) {

                    } else {
                        notifyClick();
                    }
                    moved = false;
                } else {
                    notifyClick();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                moved = true;
                break;

            default:
                break;
        }

        // Returning true without calling super keeps every event, so the Spinner's own touch
        // handling does not run.
        return true;
    }

    public void setOnClickMyListener(OnSpinnerClickListener listener) {
        clickListener = listener;
    }
}
