package cn.ixrelin.common.widget.pulltorefresh.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;

import cn.ixrelin.R;

/**
 * Wraps a scrollable view (created by the subclass) and lets the user pull it past its top edge,
 * or past its bottom edge, to ask for a refresh. The indicator slides in above (or below) the
 * content; dragging it fully into view and letting go starts refreshing and calls the listener.
 * The indicator stays until onRefreshComplete().
 * <p>
 * Which edges can be pulled comes from ptr:ptrMode in the layout (disabled, pullFromStart,
 * pullFromEnd, both). Without that attribute the top edge is pulled, and a subclass may also open
 * the bottom edge when an OnRefreshListener2 is set (see getModeForTwoWayListener).
 */
public abstract class PullToRefreshBase<T extends View> extends ViewGroup {

	/**
	 * The content follows the finger at this fraction, so the pull feels heavy.
	 */
	private static final float FRICTION = 2.0f;

	private static final int SMOOTH_SCROLL_DURATION_MS = 200;

	/**
	 * Which edges may be pulled. The order matches the ptrMode attribute values 0 to 3.
	 */
	enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean permitsPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}

		static Mode fromAttributeValue(int value) {
			Mode[] modes = values();
			return value >= 0 && value < modes.length ? modes[value] : PULL_FROM_START;
		}
	}

	private enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
	}

	/**
	 * Called when a pull at either edge is released past the threshold.
	 */
	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * Tells a pull at the top (down) from a pull at the bottom (up).
	 */
	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private final LoadingLayout headerLayout;
	private final LoadingLayout footerLayout;
	private final ILoadingLayout loadingLayoutProxy;
	private final int touchSlop;

	private Mode mode = Mode.PULL_FROM_START;
	/**
	 * Set when the layout chose the mode; the listener setters then leave it alone.
	 */
	private boolean modeFromLayout;
	private State state = State.RESET;
	/**
	 * Edge of the current pull or refresh: true for the top, false for the bottom.
	 */
	private boolean pullingFromStart = true;

	private OnRefreshListener<T> onRefreshListener;
	private OnRefreshListener2<T> onRefreshListener2;

	private float initialX;
	private float initialY;
	private boolean beingDragged;
	private ValueAnimator scrollAnimator;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
			if (a.hasValue(R.styleable.PullToRefresh_ptrMode)) {
				mode = Mode.fromAttributeValue(a.getInt(R.styleable.PullToRefresh_ptrMode, 1));
				modeFromLayout = true;
			}
			a.recycle();
		}
		// Padding from the layout goes to the refreshable view, which gets the same attributes.
		setPadding(0, 0, 0, 0);

		headerLayout = new LoadingLayout(context, false);
		footerLayout = new LoadingLayout(context, true);
		refreshableView = createRefreshableView(context, attrs);
		addViewInternal(headerLayout);
		addViewInternal(refreshableView);
		addViewInternal(footerLayout);

		final LoadingLayout header = headerLayout;
		final LoadingLayout footer = footerLayout;
		loadingLayoutProxy = new ILoadingLayout() {
			@Override
			public void setLastUpdatedLabel(CharSequence label) {
				header.setLastUpdatedLabel(label);
				footer.setLastUpdatedLabel(label);
			}
		};
	}

	/**
	 * Creates the wrapped view. Called once from the constructor, with the layout's attributes so
	 * that its XML settings (divider, scrollbars, ...) apply to it.
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * Whether the wrapped view shows its very top, so that a downward drag becomes a pull.
	 */
	protected abstract boolean isReadyForPullStart();

	/**
	 * Whether the wrapped view shows its very bottom, so that an upward drag becomes a pull.
	 */
	protected abstract boolean isReadyForPullEnd();

	/**
	 * The mode used when an OnRefreshListener2 is set and the layout named no mode.
	 */
	Mode getModeForTwoWayListener() {
		return Mode.PULL_FROM_START;
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	/**
	 * Changes made through the result apply to both the top and the bottom indicator.
	 */
	public final ILoadingLayout getLoadingLayoutProxy() {
		return loadingLayoutProxy;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
		onRefreshListener2 = null;
		if (!modeFromLayout) {
			mode = Mode.PULL_FROM_START;
		}
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener2 = listener;
		onRefreshListener = null;
		if (!modeFromLayout) {
			mode = getModeForTwoWayListener();
		}
	}

	/**
	 * Ends a refresh: the indicator slides away and pulling works again. Does nothing when no
	 * refresh is running, so it is safe to call after every load.
	 */
	public final void onRefreshComplete() {
		if (state == State.REFRESHING) {
			setState(State.RESET);
			smoothScrollTo(0);
		}
	}

	// ---- children -------------------------------------------------------------------------

	private void addViewInternal(View child) {
		super.addView(child, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Children declared inside this view in XML belong to the refreshable view.
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (refreshableView instanceof ViewGroup) {
			((ViewGroup) refreshableView).addView(child, index, params);
		} else {
			throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
		}
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		if (refreshableView instanceof ViewGroup) {
			return ((ViewGroup) refreshableView).generateLayoutParams(attrs);
		}
		return super.generateLayoutParams(attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		refreshableView.measure(widthMeasureSpec, heightMeasureSpec);
		int width = resolveSize(Math.max(refreshableView.getMeasuredWidth(), getSuggestedMinimumWidth()),
				widthMeasureSpec);
		int height = resolveSize(Math.max(refreshableView.getMeasuredHeight(), getSuggestedMinimumHeight()),
				heightMeasureSpec);
		setMeasuredDimension(width, height);

		int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		refreshableView.measure(exactWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		headerLayout.measure(exactWidth, unspecified);
		footerLayout.measure(exactWidth, unspecified);
	}

	/**
	 * The header sits just above the content and the footer just below it; pulling scrolls this
	 * view so that one of them comes into sight.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		refreshableView.layout(0, 0, width, height);
		headerLayout.layout(0, -headerLayout.getMeasuredHeight(), width, 0);
		footerLayout.layout(0, height, width, height + footerLayout.getMeasuredHeight());
		if (state == State.REFRESHING && (scrollAnimator == null || !scrollAnimator.isRunning())) {
			scrollTo(0, refreshingScrollY());
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (scrollAnimator != null) {
			scrollAnimator.cancel();
		}
		super.onDetachedFromWindow();
	}

	// ---- touch ----------------------------------------------------------------------------

	private boolean isPullEnabled() {
		return mode != Mode.DISABLED && (onRefreshListener != null || onRefreshListener2 != null);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!isPullEnabled()) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				initialX = event.getX();
				initialY = event.getY();
				beingDragged = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!beingDragged) {
					checkForPullStart(event.getX(), event.getY());
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				beingDragged = false;
				break;
			default:
				break;
		}
		return beingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isPullEnabled()) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Only reached when no child took the touch, e.g. below the last list item.
				if (state != State.REFRESHING && (canPullFromStart() || canPullFromEnd())) {
					initialX = event.getX();
					initialY = event.getY();
					beingDragged = false;
					return true;
				}
				return false;
			case MotionEvent.ACTION_MOVE:
				if (!beingDragged) {
					checkForPullStart(event.getX(), event.getY());
				}
				if (beingDragged) {
					pullTo(event.getY());
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (beingDragged) {
					beingDragged = false;
					onPullReleased();
					return true;
				}
				break;
			default:
				break;
		}
		return false;
	}

	private boolean canPullFromStart() {
		return mode.permitsPullFromStart() && isReadyForPullStart();
	}

	private boolean canPullFromEnd() {
		return mode.permitsPullFromEnd() && isReadyForPullEnd();
	}

	/**
	 * Starts a pull once the finger has moved mostly vertically by more than the touch slop towards
	 * an edge that is in sight. The pull distance counts from that point, so the indicator does not
	 * jump. While no edge is in sight the start point follows the finger.
	 */
	private void checkForPullStart(float x, float y) {
		if (state == State.REFRESHING) {
			return;
		}
		boolean fromStart = canPullFromStart();
		boolean fromEnd = canPullFromEnd();
		float dy = y - initialY;
		float dx = x - initialX;
		if (!fromStart && !fromEnd) {
			initialX = x;
			initialY = y;
			return;
		}
		if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
			return;
		}
		if (dy > 0 && fromStart) {
			startPull(true, y);
		} else if (dy < 0 && fromEnd) {
			startPull(false, y);
		} else {
			initialX = x;
			initialY = y;
		}
	}

	private void startPull(boolean fromStart, float y) {
		beingDragged = true;
		pullingFromStart = fromStart;
		initialY = y;
		if (scrollAnimator != null) {
			scrollAnimator.cancel();
		}
		ViewParent parent = getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(true);
		}
	}

	private void pullTo(float y) {
		float distance = (initialY - y) / FRICTION;
		int scroll;
		int threshold;
		if (pullingFromStart) {
			scroll = Math.round(Math.max(Math.min(distance, 0), -getHeight()));
			threshold = headerLayout.getMeasuredHeight();
		} else {
			scroll = Math.round(Math.min(Math.max(distance, 0), getHeight()));
			threshold = footerLayout.getMeasuredHeight();
		}
		scrollTo(0, scroll);
		if (scroll != 0) {
			State target = Math.abs(scroll) >= threshold ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
			if (target != state) {
				setState(target);
			}
		}
	}

	private void onPullReleased() {
		if (state == State.RELEASE_TO_REFRESH) {
			setState(State.REFRESHING);
			smoothScrollTo(refreshingScrollY());
			notifyRefreshListener();
		} else {
			setState(State.RESET);
			smoothScrollTo(0);
		}
	}

	private int refreshingScrollY() {
		return pullingFromStart ? -headerLayout.getMeasuredHeight() : footerLayout.getMeasuredHeight();
	}

	private void notifyRefreshListener() {
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		} else if (onRefreshListener2 != null) {
			if (pullingFromStart) {
				onRefreshListener2.onPullDownToRefresh(this);
			} else {
				onRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	private void setState(State newState) {
		state = newState;
		LoadingLayout active = pullingFromStart ? headerLayout : footerLayout;
		switch (newState) {
			case RESET:
				headerLayout.reset();
				footerLayout.reset();
				break;
			case PULL_TO_REFRESH:
				active.pullToRefresh();
				break;
			case RELEASE_TO_REFRESH:
				active.releaseToRefresh();
				break;
			case REFRESHING:
				active.refreshing();
				break;
			default:
				break;
		}
	}

	private void smoothScrollTo(int targetY) {
		if (scrollAnimator != null) {
			scrollAnimator.cancel();
		}
		int startY = getScrollY();
		if (startY == targetY) {
			return;
		}
		scrollAnimator = ValueAnimator.ofInt(startY, targetY);
		scrollAnimator.setDuration(SMOOTH_SCROLL_DURATION_MS);
		scrollAnimator.setInterpolator(new DecelerateInterpolator());
		scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				scrollTo(0, (Integer) animation.getAnimatedValue());
			}
		});
		final int finalY = targetY;
		scrollAnimator.addListener(new AnimatorListenerAdapter() {
			private boolean cancelled;

			@Override
			public void onAnimationCancel(Animator animation) {
				cancelled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (!cancelled) {
					scrollTo(0, finalY);
				}
			}
		});
		scrollAnimator.start();
	}
}
