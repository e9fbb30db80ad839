/*
 * Full-screen loading view that inflates a loading layout, adds it to fill this view, and keeps
 * handles to its container, progress bar and app name text.
 */
package cn.ixrelin.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixrelin.R;

public class LoadingView extends RelativeLayout {

    private Context context;

    private RelativeLayout container;

    private ProgressBar progressBar;

    private TextView appNameView;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // The layout root must be a RelativeLayout; it is inflated without a parent, so lp decides
        // its size.
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.loading_view, null);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

        this.addView(view, lp);
        container = view;

        progressBar = (ProgressBar) findViewById(R.id.fullLoadingPageProBar);
        appNameView = (TextView) findViewById(R.id.fullLoading_appname);
    }

    /**
     * 界面顶层view
     */
    public void setFatherBg(int resid) {
        // Sets the background of the inflated inner container, not of this view.
        container.setBackgroundResource(resid);
    }

}
