package cn.ixrelin.common.widget.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import cn.ixrelin.common.widget.wheel.widget.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

import com.wlx.common.util.DisplayUtils;

/**
 * A vertical picker wheel. The current item sits in the middle between two lines, with its
 * neighbours above and below. Dragging or flinging turns the wheel, and it always comes to rest
 * with an item in the middle; tapping an item above or below turns it there. Every change of the
 * current item, however it happens, is reported to the OnWheelChangedListeners.
 * <p>
 * The item views come from the adapter and are drawn through a layout that is not attached to the
 * window, the way a list draws its rows.
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;
	private static final int DEFAULT_ITEM_HEIGHT_DP = 40;
	private static final int SCROLL_DURATION_MS = 300;
	private static final int LINE_COLOR = 0xFFD8D8D8;
	/**
	 * Widest items considered when the wheel's width is wrap_content.
	 */
	private static final int MAX_MEASURED_ITEMS = 100;

	private AbstractWheelTextAdapter viewAdapter;
	private int currentItem;
	/**
	 * How far, in pixels, the items are drawn below their rest position. Always less than one item
	 * in size: every whole item scrolled moves the current item instead.
	 */
	private int scrollingOffset;
	private int itemHeight;

	private final LinearLayout itemsLayout;
	/**
	 * Adapter index shown by the first child of itemsLayout.
	 */
	private int firstItem;
	private boolean itemsInvalid = true;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private final Scroller scroller;
	private int lastScrollerY;
	/**
	 * True while the scroller settles an item into the middle, false while it flings.
	 */
	private boolean justifying;

	private VelocityTracker velocityTracker;
	private float downY;
	private float lastTouchY;
	private boolean dragging;
	private final int touchSlop;
	private final int minimumFlingVelocity;
	private final int maximumFlingVelocity;

	private final Paint linePaint;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		scroller = new Scroller(context, new DecelerateInterpolator());
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();
		linePaint = new Paint();
		linePaint.setColor(LINE_COLOR);
		linePaint.setStrokeWidth(Math.max(1, DisplayUtils.dpToPx(getContext(), 1)));
	}

	/**
	 * Replaces the items. The current item is kept, moved to the last item when the new adapter
	 * has fewer; that move is not reported. A scroll in progress goes on with the new items.
	 */
	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		viewAdapter = adapter;
		int count = getItemsCount();
		if (count > 0 && currentItem >= count) {
			currentItem = count - 1;
		}
		itemHeight = 0;
		itemsInvalid = true;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Moves straight to index (clamped to the items), stopping any scroll, and reports the change.
	 * Ignored while the wheel has no items.
	 */
	public void setCurrentItem(int index) {
		if (getItemsCount() == 0) {
			return;
		}
		scroller.forceFinished(true);
		justifying = false;
		scrollingOffset = 0;
		changeCurrentItem(index);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private void changeCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		int newItem = Math.max(0, Math.min(index, count - 1));
		if (newItem == currentItem) {
			return;
		}
		int oldItem = currentItem;
		currentItem = newItem;
		itemsInvalid = true;
		invalidate();
		// A copy, because listeners may add listeners or swap this wheel's adapter.
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, oldItem, newItem);
		}
	}

	// ---- measuring and drawing -------------------------------------------------------------

	private int getItemHeight() {
		if (itemHeight > 0) {
			return itemHeight;
		}
		if (getItemsCount() == 0) {
			return DisplayUtils.dpToPx(getContext(), DEFAULT_ITEM_HEIGHT_DP);
		}
		View sample = viewAdapter.getItem(0, null, itemsLayout);
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		sample.measure(unspecified, unspecified);
		itemHeight = sample.getMeasuredHeight() > 0 ? sample.getMeasuredHeight() : DisplayUtils.dpToPx(getContext(), DEFAULT_ITEM_HEIGHT_DP);
		return itemHeight;
	}

	private int getMaxItemWidth() {
		int count = Math.min(getItemsCount(), MAX_MEASURED_ITEMS);
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int width = 0;
		for (int i = 0; i < count; i++) {
			View item = viewAdapter.getItem(i, null, itemsLayout);
			item.measure(unspecified, unspecified);
			width = Math.max(width, item.getMeasuredWidth());
		}
		return width;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int desiredHeight = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		int desiredWidth = getPaddingLeft() + getPaddingRight();
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
			desiredWidth += getMaxItemWidth();
		}
		setMeasuredDimension(resolveSize(Math.max(desiredWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(desiredHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		itemsInvalid = true;
	}

	/**
	 * Refills itemsLayout with the items around the current one: enough to cover the wheel's
	 * height plus one on each side for the scrolling offset. Indexes outside the items get empty
	 * spacers.
	 */
	private void buildItems() {
		int height = getItemHeight();
		int half = (getHeight() / 2) / height + 2;
		int first = currentItem - half;
		int childCount = half * 2 + 1;
		if (!itemsInvalid && first == firstItem && itemsLayout.getChildCount() == childCount) {
			return;
		}
		itemsLayout.removeAllViews();
		int count = getItemsCount();
		for (int i = first; i < first + childCount; i++) {
			View item = null;
			if (i >= 0 && i < count) {
				item = viewAdapter.getItem(i, null, itemsLayout);
			}
			if (item == null) {
				item = new View(getContext());
			}
			itemsLayout.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
		}
		firstItem = first;
		itemsInvalid = false;

		int width = Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight());
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getItemHeight();
		int center = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
		if (getItemsCount() > 0) {
			buildItems();
			int top = center - height / 2 + (firstItem - currentItem) * height + scrollingOffset;
			canvas.save();
			canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
					getHeight() - getPaddingBottom());
			canvas.translate(getPaddingLeft(), top);
			itemsLayout.draw(canvas);
			canvas.restore();
		}
		float lineTop = center - height / 2f;
		float lineBottom = center + height / 2f;
		canvas.drawLine(0, lineTop, getWidth(), lineTop, linePaint);
		canvas.drawLine(0, lineBottom, getWidth(), lineBottom, linePaint);
	}

	// ---- scrolling -------------------------------------------------------------------------

	/**
	 * Moves the items down by delta pixels (up when negative). Each whole item passed makes the
	 * next or previous item current. At the first and the last item the wheel goes at most a third
	 * of an item further, and then stops.
	 *
	 * @return false when an end stopped the movement
	 */
	private boolean doScroll(int delta) {
		int count = getItemsCount();
		if (count == 0) {
			return false;
		}
		int height = getItemHeight();
		int maxOverscroll = height / 3;
		int offset = scrollingOffset + delta;
		int passed = offset / height;
		int position = currentItem - passed;
		offset -= passed * height;
		boolean moved = true;
		if (position < 0) {
			position = 0;
			offset = maxOverscroll;
			moved = false;
		} else if (position > count - 1) {
			position = count - 1;
			offset = -maxOverscroll;
			moved = false;
		} else if (position == 0 && offset > maxOverscroll) {
			offset = maxOverscroll;
			moved = false;
		} else if (position == count - 1 && offset < -maxOverscroll) {
			offset = -maxOverscroll;
			moved = false;
		}
		scrollingOffset = offset;
		changeCurrentItem(position);
		invalidate();
		return moved;
	}

	/**
	 * Settles the nearest item into the middle.
	 */
	private void justify() {
		int height = getItemHeight();
		int count = getItemsCount();
		int distance;
		if (scrollingOffset > height / 2 && currentItem > 0) {
			distance = height - scrollingOffset;
		} else if (scrollingOffset < -height / 2 && currentItem < count - 1) {
			distance = -height - scrollingOffset;
		} else {
			distance = -scrollingOffset;
		}
		startScroll(distance);
	}

	private void startScroll(int distance) {
		scroller.forceFinished(true);
		if (distance == 0) {
			justifying = false;
			return;
		}
		justifying = true;
		lastScrollerY = 0;
		scroller.startScroll(0, 0, 0, distance, SCROLL_DURATION_MS);
		invalidate();
	}

	private void fling(int velocityY) {
		scroller.forceFinished(true);
		justifying = false;
		lastScrollerY = 0;
		scroller.fling(0, 0, 0, velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (!scroller.computeScrollOffset()) {
			return;
		}
		int y = scroller.getCurrY();
		int delta = y - lastScrollerY;
		lastScrollerY = y;
		boolean moved = delta == 0 || doScroll(delta);
		if (!moved && !justifying) {
			// The fling ran into an end.
			scroller.forceFinished(true);
		}
		if (scroller.isFinished()) {
			if (justifying) {
				justifying = false;
			} else {
				justify();
			}
		}
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return super.onTouchEvent(event);
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				ViewParent parent = getParent();
				if (parent != null) {
					parent.requestDisallowInterceptTouchEvent(true);
				}
				scroller.forceFinished(true);
				justifying = false;
				downY = event.getY();
				lastTouchY = downY;
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
					dragging = true;
					lastTouchY = event.getY();
				}
				if (dragging) {
					int delta = (int) (event.getY() - lastTouchY);
					if (delta != 0) {
						doScroll(delta);
						lastTouchY += delta;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				if (dragging) {
					velocityTracker.computeCurrentVelocity(1000, maximumFlingVelocity);
					int velocity = (int) velocityTracker.getYVelocity();
					if (Math.abs(velocity) > minimumFlingVelocity) {
						fling(velocity);
					} else {
						justify();
					}
				} else {
					onTap(event.getY());
				}
				releaseTouch();
				break;
			case MotionEvent.ACTION_CANCEL:
				justify();
				releaseTouch();
				break;
			default:
				break;
		}
		return true;
	}

	/**
	 * A tap on an item above or below the middle turns the wheel to that item.
	 */
	private void onTap(float y) {
		int height = getItemHeight();
		int center = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
		int items = Math.round((y - center - scrollingOffset) / (float) height);
		int target = Math.max(0, Math.min(currentItem + items, getItemsCount() - 1));
		startScroll((currentItem - target) * height - scrollingOffset);
		performClick();
	}

	private void releaseTouch() {
		dragging = false;
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}
}
