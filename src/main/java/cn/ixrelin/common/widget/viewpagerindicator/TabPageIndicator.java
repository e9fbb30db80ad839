package cn.ixrelin.common.widget.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wlx.common.util.DisplayUtils;

/**
 * A row of tabs, one per page of a ViewPager, titled with the adapter's page titles. The tab of
 * the current page is highlighted and underlined (the underline follows the pages while they
 * scroll), and a tap on a tab turns the pager to its page. When the tabs are wider than the view
 * they scroll, keeping the selected one in the middle.
 */
public class TabPageIndicator extends HorizontalScrollView {

	private static final int TEXT_COLOR = 0xFF666666;
	private static final int SELECTED_TEXT_COLOR = 0xFF2B9BF0;
	private static final int UNDERLINE_COLOR = 0xFFE5E5E5;
	private static final int TEXT_SIZE_SP = 15;
	private static final int TAB_PADDING_DP = 12;
	private static final int INDICATOR_HEIGHT_DP = 3;

	private final LinearLayout tabLayout;
	private final Paint indicatorPaint;
	private final Paint underlinePaint;
	private final int indicatorHeight;

	private ViewPager viewPager;
	private int selectedIndex;
	/**
	 * Page on the left while the pager scrolls, and how far (0 to 1) towards the next one.
	 */
	private int scrollPosition;
	private float scrollPositionOffset;
	private int pagerScrollState = ViewPager.SCROLL_STATE_IDLE;
	private Runnable tabSelector;

	private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			scrollPosition = position;
			scrollPositionOffset = positionOffset;
			invalidate();
		}

		@Override
		public void onPageSelected(int position) {
			setCurrentItem(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			pagerScrollState = state;
		}
	};

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		setWillNotDraw(false);
		tabLayout = new LinearLayout(context);
		tabLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

		indicatorHeight = DisplayUtils.dpToPx(getContext(), INDICATOR_HEIGHT_DP);
		indicatorPaint = new Paint();
		indicatorPaint.setColor(SELECTED_TEXT_COLOR);
		underlinePaint = new Paint();
		underlinePaint.setColor(UNDERLINE_COLOR);
	}

	/**
	 * Shows the pager's pages as tabs and follows its page changes. The pager must have an
	 * adapter.
	 */
	public void setViewPager(ViewPager pager) {
		if (viewPager == pager) {
			return;
		}
		if (pager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		if (viewPager != null) {
			viewPager.removeOnPageChangeListener(pageChangeListener);
		}
		viewPager = pager;
		pager.addOnPageChangeListener(pageChangeListener);
		selectedIndex = pager.getCurrentItem();
		scrollPosition = selectedIndex;
		scrollPositionOffset = 0;
		notifyDataSetChanged();
	}

	/**
	 * Rebuilds the tabs from the adapter, e.g. after its page count or titles changed.
	 */
	public void notifyDataSetChanged() {
		tabLayout.removeAllViews();
		if (viewPager == null) {
			return;
		}
		PagerAdapter adapter = viewPager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			addTab(i, title == null ? "" : title);
		}
		if (selectedIndex >= count) {
			selectedIndex = Math.max(0, count - 1);
		}
		setCurrentItem(selectedIndex);
		requestLayout();
	}

	private void addTab(final int index, CharSequence title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine(true);
		tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
		tab.setTextColor(TEXT_COLOR);
		int padding = DisplayUtils.dpToPx(getContext(), TAB_PADDING_DP);
		tab.setPadding(padding, 0, padding, 0);
		tab.setFocusable(true);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (viewPager != null) {
					viewPager.setCurrentItem(index);
				}
			}
		});
		// The weight shares out the spare width when the tabs are narrower than the view.
		tabLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 1f));
	}

	private void setCurrentItem(int index) {
		selectedIndex = index;
		int count = tabLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			TextView tab = (TextView) tabLayout.getChildAt(i);
			boolean selected = i == index;
			tab.setSelected(selected);
			tab.setTextColor(selected ? SELECTED_TEXT_COLOR : TEXT_COLOR);
		}
		// While the pager scrolls, onPageScrolled moves the underline instead.
		if (pagerScrollState == ViewPager.SCROLL_STATE_IDLE) {
			scrollPosition = index;
			scrollPositionOffset = 0;
		}
		animateToTab(index);
		invalidate();
	}

	/**
	 * Scrolls the selected tab into the middle once the tabs are laid out.
	 */
	private void animateToTab(final int index) {
		if (tabSelector != null) {
			removeCallbacks(tabSelector);
		}
		tabSelector = new Runnable() {
			@Override
			public void run() {
				View tab = tabLayout.getChildAt(index);
				if (tab != null) {
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
				tabSelector = null;
			}
		};
		post(tabSelector);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (tabSelector != null) {
			removeCallbacks(tabSelector);
			tabSelector = null;
		}
	}

	/**
	 * Draws a thin line along the bottom and the selected tab's underline, placed between the two
	 * tabs whose pages are in sight while the pager scrolls.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int height = getHeight();
		canvas.drawRect(getScrollX(), height - Math.max(1, DisplayUtils.dpToPx(getContext(), 1)), getScrollX() + getWidth(), height, underlinePaint);
		View tab = tabLayout.getChildAt(scrollPosition);
		if (tab == null) {
			return;
		}
		float left = tab.getLeft();
		float right = tab.getRight();
		View next = tabLayout.getChildAt(scrollPosition + 1);
		if (next != null && scrollPositionOffset > 0f) {
			left += (next.getLeft() - left) * scrollPositionOffset;
			right += (next.getRight() - right) * scrollPositionOffset;
		}
		left += tabLayout.getLeft();
		right += tabLayout.getLeft();
		canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
	}
}
