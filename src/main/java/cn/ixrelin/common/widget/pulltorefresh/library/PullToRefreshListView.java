package cn.ixrelin.common.widget.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView that refreshes when pulled down at its first item. With an OnRefreshListener2 (and
 * no ptr:ptrMode in the layout) it can also be pulled up at its last item, e.g. to load the next
 * page.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context, attrs);
		// The layout's id stays on this wrapper, which is what findViewById should return.
		listView.setId(android.R.id.list);
		return listView;
	}

	/**
	 * A two-way listener on a list means the bottom edge pages in more items.
	 */
	@Override
	Mode getModeForTwoWayListener() {
		return Mode.BOTH;
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView listView = getRefreshableView();
		if (listView.getCount() == 0) {
			return true;
		}
		if (listView.getFirstVisiblePosition() != 0) {
			return false;
		}
		View first = listView.getChildAt(0);
		return first == null || first.getTop() >= listView.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView listView = getRefreshableView();
		int count = listView.getCount();
		if (count == 0) {
			return true;
		}
		int lastVisible = listView.getLastVisiblePosition();
		if (lastVisible != count - 1) {
			return false;
		}
		View last = listView.getChildAt(lastVisible - listView.getFirstVisiblePosition());
		return last != null && last.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
	}
}
