/*
 * Loading view that inflates loading_view and adds it filling this RelativeLayout. It keeps the
 * inflated root so setFatherBg colors that root rather than this view.
 */
package cn.ixrelin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixrelin.R;

/**
 * 加载中的视图
 */
public class LoadingView extends RelativeLayout {

    private ProgressBar progressBar;

    private TextView appNameText;

    private Context context;

    private RelativeLayout rootLayout;

    public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater mInflater = LayoutInflater.from(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);

		// Inflated without a root; the FILL_PARENT params passed to addView decide its size.
		RelativeLayout loadingView = (RelativeLayout) mInflater.inflate(
				R.layout.loading_view, null);
		addView(loadingView,params);

		rootLayout = loadingView;

		progressBar =(ProgressBar)findViewById(R.id.fullLoadingPageProBar);
		appNameText = (TextView)findViewById(R.id.fullLoading_appname);

	}

    public void setFatherBg(int resid) {
		// Applies to the inflated root, which fills this view, so it appears as the whole
		// background.
		rootLayout.setBackgroundResource(resid);
	}

}
