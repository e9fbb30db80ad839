/*
 * Spinner that consumes every touch event itself and reports taps only through
 * SpinnerClickListener. A gesture with no move events always counts as a click. A gesture with
 * moves counts only if down and up differ vertically by at most 20 px. Because super.onTouchEvent
 * is never called, the spinner's default touch handling does not run.
 */
package cn.ixrelin.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Spinner;

public class ClickControlledSpinner extends Spinner {

    public ClickControlledSpinner(Context context)
    {
        super(context);
    }

    public ClickControlledSpinner(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ClickControlledSpinner(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * Set by any ACTION_MOVE and cleared only in the moved branch of ACTION_UP.
     */
    private boolean moved = false;
    private Point downPoint = new Point();
    private SpinnerClickListener clickListener;

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // Raw screen coordinates, so the scroll position of the view does not affect the distance
        // check.
        final int X = (int) ev.getRawX();
        final int Y = (int) ev.getRawY();
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                downPoint.x = X;
                downPoint.y = Y;
                break;
            case MotionEvent.ACTION_UP:
                if (moved)
                {
                    //移动值不大点击有效
                    if (Y - downPoint.y <= 20 && downPoint.y - Y <= 20)
                    {
                        notifyClick();
                    }
                    moved = false;
                }
                else
                {
                    notifyClick();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                moved = true;
                break;
            default:
                break;
        }
        // Returning true consumes every event, including the ones not handled in the switch.
        return true;
    }

    private void notifyClick(){
        // No notification while the spinner is disabled or has no listener.
        if(clickListener !=null && isEnabled()){
            clickListener.onSpinnerClick();
        }
    }
    
    public void setOnClickMyListener(SpinnerClickListener listener)
    {
        this.clickListener = listener;
    }

    public interface SpinnerClickListener {
        public void onSpinnerClick();
    }
}
