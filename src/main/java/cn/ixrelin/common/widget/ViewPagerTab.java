/*
 * A tab indicator strip that follows a ViewPager. setupWithViewPager installs an inner forwarder
 * as the pager's page-change listener. The forwarder passes every event on to the given listener,
 * which must be non-null since it is called unguarded. On each scroll it also scrolls this view so
 * its first child, laid out one width divided by visiblePages wide, slides with the pager.
 */
package cn.ixrelin.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

public class ViewPagerTab extends ViewGroup {

private Context context;
private Scroller scroller;
/**
 * Number of tabs sharing the width. It is set to 2, so the indicator is half the view wide.
 */
private int visiblePages;
private int pageWidth;
private int pageHeight;
private ViewPager pager;
private ViewPager.OnPageChangeListener pageChangeListener;
private PageChangeForwarder pageChangeForwarder = new PageChangeForwarder();

public ViewPagerTab(Context context, AttributeSet attrs) {
	super(context, attrs);
	this.context = context;
	visiblePages = 2;
	scroller = new Scroller(this.context);
}

public void setupWithViewPager(ViewPager pager, ViewPager.OnPageChangeListener listener) {
	this.pager = pager;
	this.pageChangeListener = listener;
	this.pager.setOnPageChangeListener(pageChangeForwarder);
}

@Override
public void computeScroll() {
	super.computeScroll();
	// Advances any running scroller animation one frame and keeps redrawing until it finishes.
	if (scroller.computeScrollOffset()) {
		scrollTo(scroller.getCurrX(), scroller.getCurrY());
		postInvalidate();
	}
}

@Override
protected void onLayout(boolean changed, int l, int t, int r, int b) {
	if (getChildCount() > 0) {
		View child = getChildAt(0);
		// Only the first child is laid out, at the left edge; any other children are not
		// positioned.
		child.layout(0, 0, pageWidth / visiblePages, pageHeight);
	}
}

@Override
protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	pageWidth = MeasureSpec.getSize(widthMeasureSpec);
	// Stored sizes feed both onLayout and the scroll offset in the forwarder.
	pageHeight = MeasureSpec.getSize(heightMeasureSpec);
}

private class PageChangeForwarder implements ViewPager.OnPageChangeListener {
	@Override
	public void onPageScrollStateChanged(int state) {
		pageChangeListener.onPageScrollStateChanged(state);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		// Worked example on a 1080 px wide view: position 1 with offset 0.5 gives -540 - 270 =
		// -810. A negative scroll shifts the content right, so the indicator sits 810 px from the
		// left.
		int x = -position * pageWidth / visiblePages - Math.round(pageWidth * positionOffset / visiblePages);
		scrollTo(x, 0);
	}

	@Override
	public void onPageSelected(int position) {
		pageChangeListener.onPageSelected(position);
	}
}
}
