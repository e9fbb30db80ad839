/*
 * Reloads the web page when clicked. With a stored link it sets view state 0 and loads that URL
 * again; with none it sets view state 1 instead.
 */
package cn.ixrelin.module.activity;

import android.view.View;

class WebReloadClickListener implements View.OnClickListener {
    final WebActivity activity;

    @Override
    public void onClick(View view) {
        if (activity.ulrLink != null) {
            activity.setViewShowStatus(0);
            activity.mWebView.loadUrl(activity.ulrLink);
        } else {
            activity.setViewShowStatus(1);
        }
    }

    WebReloadClickListener(WebActivity activity) {
        super();
        this.activity = activity;
    }
}
