package cn.ixrelin.common.widget.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wlx.common.util.DisplayUtils;

/**
 * The indicator shown above (header) or below (footer) the refreshable view while it is pulled or
 * refreshing: an arrow that turns when a release would refresh, a spinner while refreshing, the
 * state text and an optional "last updated" line. Built in code, without resources.
 */
class LoadingLayout extends LinearLayout implements ILoadingLayout {

	private static final int ARROW_ROTATE_DURATION_MS = 150;
	private static final int TEXT_COLOR = 0xFF666666;

	private final boolean footer;
	private final TextView arrowView;
	private final ProgressBar progressBar;
	private final TextView stateText;
	private final TextView lastUpdatedText;

	/**
	 * @param footer true for the indicator at the bottom, which is pulled upwards
	 */
	LoadingLayout(Context context, boolean footer) {
		super(context);
		this.footer = footer;
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		int vertical = DisplayUtils.dpToPx(getContext(), 12);
		setPadding(0, vertical, 0, vertical);

		arrowView = new TextView(context);
		arrowView.setText(footer ? "↑" : "↓");
		arrowView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		arrowView.setTextColor(TEXT_COLOR);
		arrowView.setGravity(Gravity.CENTER);
		LayoutParams indicatorParams = new LayoutParams(DisplayUtils.dpToPx(getContext(), 24), DisplayUtils.dpToPx(getContext(), 24));
		indicatorParams.rightMargin = DisplayUtils.dpToPx(getContext(), 10);
		addView(arrowView, indicatorParams);

		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progressBar.setIndeterminate(true);
		progressBar.setVisibility(View.GONE);
		addView(progressBar, new LayoutParams(indicatorParams));

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		stateText = new TextView(context);
		stateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		stateText.setTextColor(TEXT_COLOR);
		stateText.setSingleLine(true);
		texts.addView(stateText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		lastUpdatedText = new TextView(context);
		lastUpdatedText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		lastUpdatedText.setTextColor(Color.GRAY);
		lastUpdatedText.setSingleLine(true);
		lastUpdatedText.setVisibility(View.GONE);
		texts.addView(lastUpdatedText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(texts, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		reset();
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		if (TextUtils.isEmpty(label)) {
			lastUpdatedText.setVisibility(View.GONE);
		} else {
			lastUpdatedText.setText("最后更新：" + label);
			lastUpdatedText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Back to rest: arrow in its pulling direction, no spinner.
	 */
	void reset() {
		progressBar.setVisibility(View.GONE);
		arrowView.setVisibility(View.VISIBLE);
		arrowView.animate().cancel();
		arrowView.setRotation(0);
		stateText.setText(footer ? "上拉加载更多" : "下拉刷新");
	}

	/**
	 * Pulled, but not yet far enough for a release to refresh.
	 */
	void pullToRefresh() {
		arrowView.animate().rotation(0).setDuration(ARROW_ROTATE_DURATION_MS);
		stateText.setText(footer ? "上拉加载更多" : "下拉刷新");
	}

	/**
	 * Pulled past the threshold: letting go now refreshes.
	 */
	void releaseToRefresh() {
		arrowView.animate().rotation(180).setDuration(ARROW_ROTATE_DURATION_MS);
		stateText.setText(footer ? "松开加载" : "松开刷新");
	}

	void refreshing() {
		arrowView.animate().cancel();
		arrowView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		stateText.setText(footer ? "正在加载…" : "正在刷新…");
	}
}
