/*
 * An on/off switch drawn as the view's drawable sliding horizontally inside the padding. While
 * dragging, the thumb follows the finger. On release, the half the thumb is in picks the state, an
 * optional listener may veto the change, and onDraw animates the thumb to the matching end at 200
 * px per second. setSwitch changes the state without asking the listener and without starting an
 * animation.
 */
package cn.ixrelin.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class Switcher extends ImageView implements View.OnTouchListener {
private boolean on;
/**
 * Offset of the drawable's left edge from the left padding, in pixels, kept between 0 and the free
 * travel.
 */
private int thumbPosition;
private int startPosition;
/**
 * -1 means no animation is running; otherwise it holds the animation clock time at which the slide
 * began.
 */
private long animationStartTime;

public Switcher(Context context, AttributeSet attrs) {
	super(context, attrs);
	on = false;
	thumbPosition = 0;
	animationStartTime = -1;

}

private void startAnimation() {
	animationStartTime = AnimationUtils.currentAnimationTimeMillis();
	startPosition = thumbPosition;
}

private void updateThumbPosition(MotionEvent event) {
	int width = getDrawable().getIntrinsicWidth();
	int maxMove = getWidth() - getPaddingLeft() - getPaddingRight() - width;
	// Centres the thumb under the finger. For example, with a 40 px drawable and 10 px left
	// padding, a touch at x=60 gives 60-10-20=30, before clamping.
	thumbPosition = (int) event.getX() - getPaddingLeft() - width / 2;
	if (thumbPosition < 0)
		thumbPosition = 0;
	if (thumbPosition > maxMove)
		thumbPosition = maxMove;
	invalidate();
}

private void applySwitch(boolean newState) {
	// The finally block starts an animation on every path, including no change and a veto, so the
	// thumb slides from where it was dropped to the end matching the kept state.
	try {
		if (on == newState)
			return;
		if (switchListener != null && !switchListener.onSwitchChange(this, newState))
			return;
		on = newState;
	} finally {
		startAnimation();
	}
}

public boolean getSwitch() {
	return on;
}

@Override
protected void onDraw(Canvas canvas) {
	Drawable switchDrawable = getDrawable();
	int height = switchDrawable.getIntrinsicHeight();
	int width = switchDrawable.getIntrinsicWidth();
	if (width == 0 || height == 0)
		return;
	int maxMove = getWidth() - getPaddingLeft() - getPaddingRight() - width;
	if (animationStartTime != -1) {
		int duration = (int) (AnimationUtils.currentAnimationTimeMillis() - animationStartTime);
		// Moves 200 px per second from the start position, toward the free travel when on and
		// toward 0 when off; after 250 ms the thumb has moved 50 px.
		int diff = (200 * (on ? duration : -duration)) / 1000;
		thumbPosition = startPosition + diff;
		if (thumbPosition < 0)
			thumbPosition = 0;
		if (thumbPosition > maxMove)
			thumbPosition = maxMove;
		// The animation ends only when the clamped position reaches the target end; until then
		// each draw requests another.
		boolean end = thumbPosition == (on ? maxMove : 0);
		if (end)
			animationStartTime = -1;
		else
			invalidate();
	} else if (!isPressed()) {
		// With no animation and no press, the thumb rests at the end for the current state. While
		// pressed, the drag position is drawn unchanged.
		thumbPosition = (on ? maxMove : 0);
	}
	int x = getPaddingLeft() + thumbPosition;
	int y = getPaddingTop() + (getHeight() - height - getPaddingTop() - getPaddingBottom()) / 2;
	// Restoring to the recorded count keeps the translate from leaking into later drawing.
	int registration = canvas.getSaveCount();
	canvas.save();
	canvas.translate(x, y);
	switchDrawable.draw(canvas);
	canvas.restoreToCount(registration);
}

@Override
public boolean onTouch(View v, MotionEvent event) {
	// Reuses onTouchEvent and always reports the touch as consumed, even when disabled.
	onTouchEvent(event);
	return true;
}

@Override
public boolean onTouchEvent(MotionEvent event) {
	if (isEnabled()) {
		// Equals the free travel. Releasing at or past half of it means on; for example, with 60
		// px of travel a thumb at 30 turns the switch on.
		int threshold = getWidth() - getPaddingLeft() - getPaddingRight() - getDrawable().getIntrinsicWidth();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				animationStartTime = -1;
				setPressed(true);
				updateThumbPosition(event);
				break;
			case MotionEvent.ACTION_MOVE:
				updateThumbPosition(event);
				break;
			case MotionEvent.ACTION_UP:
				updateThumbPosition(event);
				applySwitch(thumbPosition >= threshold / 2);
				setPressed(false);
				break;
			case MotionEvent.ACTION_CANCEL:
				// Cancel keeps the current state but still animates the thumb back to its end.
				applySwitch(on);
				setPressed(false);
				break;
		}
		return true;
	}
	return false;
}

private OnSwitchListener switchListener;

public void setOnSwitchListener(OnSwitchListener listener) {
	this.switchListener = listener;
}

public void setSwitch(boolean newState) {
	if (on != newState) {
		on = newState;
		invalidate();
	}
}

public interface OnSwitchListener {
	public boolean onSwitchChange(Switcher switcher, boolean newState);
}

}
