package cn.ixrelin.common.widget.slidingmenu.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.wlx.common.util.DisplayUtils;

/**
 * A menu on the left, behind the content. Opening slides the content to the right until only a
 * strip of it (the behind offset) is left at the right edge; closing slides it back. The content
 * can be dragged open (where the touch mode allows) and, while the menu shows, dragged or tapped
 * closed.
 * <p>
 * Touch modes for setTouchModeAbove: 0 drags open from a margin at the left edge of the content,
 * 1 from anywhere on the content, 2 not at all. While the menu shows, the visible strip of content
 * always takes touches, to close the menu.
 */
public class SlidingMenu extends ViewGroup {

	/**
	 * Transforms the canvas the menu is drawn on, e.g. to scale it in as it opens.
	 */
	public interface CanvasTransformer {
		/**
		 * @param percentOpen 0 when closed, 1 when fully open
		 */
		void transformCanvas(Canvas canvas, float percentOpen);
	}

	/**
	 * Told when the menu starts opening.
	 */
	public interface OnOpenListener {
		void onOpen();
	}

	private static final int TOUCH_MODE_MARGIN = 0;
	private static final int TOUCH_MODE_FULLSCREEN = 1;
	private static final int TOUCH_MODE_NONE = 2;

	private static final int MARGIN_THRESHOLD_DP = 48;
	private static final int MIN_FLING_DISTANCE_DP = 25;
	private static final int MAX_SETTLE_DURATION_MS = 300;

	private final FrameLayout behindFrame;
	private final FrameLayout aboveFrame;

	private int behindOffset;
	private float behindScrollScale = 0.33f;
	private int shadowWidth;
	private Drawable shadowDrawable;
	private float fadeDegree = 0.33f;
	private CanvasTransformer canvasTransformer;
	private OnOpenListener openListener;
	private int touchModeAbove = TOUCH_MODE_MARGIN;

	/**
	 * How far, in pixels, the content is slid to the right.
	 */
	private int openOffset;
	private boolean menuShowing;
	private ValueAnimator settleAnimator;

	private final Paint fadePaint;
	private final int touchSlop;
	private final int minimumFlingVelocity;
	private final int maximumFlingVelocity;
	private final int marginThreshold;
	private final int flingDistance;

	private boolean touchAllowed;
	private boolean dragging;
	private float downX;
	private float downY;
	private float dragStartX;
	private int dragStartOffset;
	private VelocityTracker velocityTracker;

	public SlidingMenu(Context context) {
		super(context);
		behindFrame = new FrameLayout(context);
		aboveFrame = new FrameLayout(context);
		addView(behindFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(aboveFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		behindFrame.setVisibility(View.INVISIBLE);

		fadePaint = new Paint();
		fadePaint.setColor(Color.BLACK);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();
		marginThreshold = DisplayUtils.dpToPx(getContext(), MARGIN_THRESHOLD_DP);
		flingDistance = DisplayUtils.dpToPx(getContext(), MIN_FLING_DISTANCE_DP);
	}

	/**
	 * Puts view in the menu, replacing what was there.
	 */
	public void setMenu(View view) {
		behindFrame.removeAllViews();
		behindFrame.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Puts view in the content, replacing what was there.
	 */
	public void setContent(View view) {
		aboveFrame.removeAllViews();
		aboveFrame.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Toggles: closes the menu when it shows, opens it otherwise, animated.
	 */
	public void toggle() {
		settle(!menuShowing);
	}

	/**
	 * Whether the menu shows (or is opening).
	 */
	public boolean isMenuShowing() {
		return menuShowing;
	}

	/**
	 * @param mode 0 margin, 1 fullscreen, 2 none (see the class comment)
	 */
	public void setTouchModeAbove(int mode) {
		if (mode != TOUCH_MODE_MARGIN && mode != TOUCH_MODE_FULLSCREEN && mode != TOUCH_MODE_NONE) {
			throw new IllegalArgumentException("TouchMode must be set to either "
					+ "TOUCHMODE_FULLSCREEN or TOUCHMODE_MARGIN or TOUCHMODE_NONE.");
		}
		touchModeAbove = mode;
	}

	/**
	 * How much the menu moves along with the content: 0 keeps it still behind the sliding content,
	 * 1 moves it in step, as if pulled in by the content.
	 */
	public void setBehindScrollScale(float scale) {
		behindScrollScale = scale;
		applyOffset();
	}

	public void setBehindCanvasTransformer(CanvasTransformer transformer) {
		canvasTransformer = transformer;
		invalidate();
	}

	/**
	 * Width of the shadow drawn along the left edge of the content, from a dimension resource.
	 */
	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		shadowDrawable = ContextCompat.getDrawable(getContext(), resId);
		invalidate();
	}

	/**
	 * How much of the content stays in sight when the menu is open, from a dimension resource. The
	 * menu is the full width less this.
	 */
	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	/**
	 * How dark the menu starts when it begins to open: 0 not at all, 1 black. The shade lifts as
	 * the menu opens.
	 */
	public void setFadeDegree(float degree) {
		if (degree > 1.0f || degree < 0.0f) {
			throw new IllegalArgumentException("The BehindFadeDegree must be between 0.0f and 1.0f");
		}
		fadeDegree = degree;
		invalidate();
	}

	public void setOnOpenListener(OnOpenListener listener) {
		openListener = listener;
	}

	// ---- opening and closing --------------------------------------------------------------

	private int getMenuWidth() {
		return behindFrame.getMeasuredWidth();
	}

	private float getPercentOpen() {
		int width = getMenuWidth();
		return width == 0 ? (menuShowing ? 1f : 0f) : Math.min(1f, openOffset / (float) width);
	}

	private void settle(boolean open) {
		boolean wasShowing = menuShowing;
		menuShowing = open;
		if (open && !wasShowing && openListener != null) {
			openListener.onOpen();
		}
		if (settleAnimator != null) {
			settleAnimator.cancel();
		}
		int target = open ? getMenuWidth() : 0;
		if (getMenuWidth() == 0 || target == openOffset) {
			// Not laid out yet, or already there: onLayout places the content.
			setOpenOffset(target);
			return;
		}
		int duration = Math.max(100, MAX_SETTLE_DURATION_MS * Math.abs(target - openOffset) / getMenuWidth());
		settleAnimator = ValueAnimator.ofInt(openOffset, target);
		settleAnimator.setDuration(duration);
		settleAnimator.setInterpolator(new DecelerateInterpolator());
		settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setOpenOffset((Integer) animation.getAnimatedValue());
			}
		});
		settleAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				settleAnimator = null;
			}
		});
		settleAnimator.start();
	}

	private void setOpenOffset(int offset) {
		openOffset = offset;
		applyOffset();
	}

	private void applyOffset() {
		int menuWidth = getMenuWidth();
		aboveFrame.setTranslationX(openOffset);
		behindFrame.setTranslationX(-(menuWidth - openOffset) * behindScrollScale);
		behindFrame.setVisibility(openOffset > 0 ? View.VISIBLE : View.INVISIBLE);
		invalidate();
	}

	// ---- layout and drawing ---------------------------------------------------------------

	/**
	 * When attached to the window's decor, the insets for the system bars arrive here and become
	 * padding for both menu and content.
	 */
	@Override
	protected boolean fitSystemWindows(Rect insets) {
		setPadding(insets.left, insets.top, insets.right, insets.bottom);
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		int contentWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
		int contentHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
		int heightSpec = MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY);
		aboveFrame.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY), heightSpec);
		behindFrame.measure(MeasureSpec.makeMeasureSpec(Math.max(0, contentWidth - behindOffset),
				MeasureSpec.EXACTLY), heightSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = getPaddingLeft();
		int top = getPaddingTop();
		aboveFrame.layout(left, top, left + aboveFrame.getMeasuredWidth(), top + aboveFrame.getMeasuredHeight());
		behindFrame.layout(left, top, left + behindFrame.getMeasuredWidth(), top + behindFrame.getMeasuredHeight());
		if (!dragging && settleAnimator == null) {
			openOffset = menuShowing ? getMenuWidth() : 0;
		}
		applyOffset();
	}

	/**
	 * The menu is drawn through the canvas transformer and under the fade; the content gets its
	 * shadow along the left edge.
	 */
	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		if (child == behindFrame) {
			float percentOpen = getPercentOpen();
			canvas.save();
			if (canvasTransformer != null) {
				canvasTransformer.transformCanvas(canvas, percentOpen);
			}
			boolean result = super.drawChild(canvas, child, drawingTime);
			canvas.restore();
			if (fadeDegree > 0 && percentOpen < 1f && openOffset > 0) {
				fadePaint.setAlpha((int) (fadeDegree * 255 * (1f - percentOpen)));
				int left = getPaddingLeft();
				canvas.drawRect(left, behindFrame.getTop(), left + openOffset, behindFrame.getBottom(), fadePaint);
			}
			return result;
		}
		if (child == aboveFrame && shadowDrawable != null && shadowWidth > 0 && openOffset > 0) {
			int contentLeft = getContentLeft();
			shadowDrawable.setBounds(contentLeft - shadowWidth, aboveFrame.getTop(), contentLeft,
					aboveFrame.getBottom());
			shadowDrawable.draw(canvas);
		}
		return super.drawChild(canvas, child, drawingTime);
	}

	private int getContentLeft() {
		return aboveFrame.getLeft() + openOffset;
	}

	// ---- touch ----------------------------------------------------------------------------

	private boolean isTouchAllowed(float x) {
		if (menuShowing) {
			return x >= getContentLeft();
		}
		switch (touchModeAbove) {
			case TOUCH_MODE_FULLSCREEN:
				return true;
			case TOUCH_MODE_MARGIN:
				return x <= getContentLeft() + marginThreshold;
			default:
				return false;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				dragging = false;
				touchAllowed = isTouchAllowed(downX);
				// The content stays inactive while the menu shows: its touches close the menu.
				return menuShowing && touchAllowed;
			case MotionEvent.ACTION_MOVE:
				if (touchAllowed && !dragging) {
					checkForDragStart(event);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				touchAllowed = false;
				break;
			default:
				break;
		}
		return dragging;
	}

	/**
	 * A drag starts once the finger has moved mostly sideways by more than the touch slop, in the
	 * direction that would change the menu. A move the other way leaves the touch to the content.
	 */
	private void checkForDragStart(MotionEvent event) {
		float dx = event.getX() - downX;
		float dy = event.getY() - downY;
		if (Math.abs(dx) <= touchSlop && Math.abs(dy) <= touchSlop) {
			return;
		}
		boolean rightDirection = menuShowing ? dx < 0 : dx > 0;
		if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && rightDirection) {
			dragging = true;
			dragStartX = event.getX();
			dragStartOffset = openOffset;
			if (settleAnimator != null) {
				settleAnimator.cancel();
				settleAnimator = null;
			}
			ViewParent parent = getParent();
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
		} else if (!menuShowing) {
			touchAllowed = false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			// Reached when intercepted (menu showing) or when no child took the touch.
			downX = event.getX();
			downY = event.getY();
			dragging = false;
			touchAllowed = isTouchAllowed(downX);
		}
		if (!touchAllowed) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (action) {
			case MotionEvent.ACTION_MOVE:
				if (!dragging) {
					checkForDragStart(event);
				}
				if (dragging) {
					int offset = Math.round(dragStartOffset + event.getX() - dragStartX);
					setOpenOffset(Math.max(0, Math.min(offset, getMenuWidth())));
				}
				break;
			case MotionEvent.ACTION_UP:
				if (dragging) {
					velocityTracker.computeCurrentVelocity(1000, maximumFlingVelocity);
					float velocity = velocityTracker.getXVelocity();
					boolean open;
					if (Math.abs(velocity) > minimumFlingVelocity && Math.abs(event.getX() - downX) > flingDistance) {
						open = velocity > 0;
					} else {
						open = openOffset > getMenuWidth() / 2;
					}
					settle(open);
				} else if (menuShowing) {
					// A tap on the content closes the menu.
					settle(false);
				}
				endTouch();
				break;
			case MotionEvent.ACTION_CANCEL:
				if (dragging) {
					settle(openOffset > getMenuWidth() / 2);
				}
				endTouch();
				break;
			default:
				break;
		}
		return true;
	}

	private void endTouch() {
		dragging = false;
		touchAllowed = false;
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}
}
