package cn.ixrelin.common.widget.pulltorefresh.library;

/**
 * What callers may change on the pull-to-refresh indicators. PullToRefreshBase.getLoadingLayoutProxy()
 * hands out one of these that applies each change to both the top and the bottom indicator.
 */
public interface ILoadingLayout {

	/**
	 * Shows the label (usually the time of the last refresh) under the main text of the indicator.
	 * Null or empty hides the line.
	 */
	void setLastUpdatedLabel(CharSequence label);
}
