package cn.ixrelin.module.fragment;

import android.view.View;

/**
 * Loads the do-not-disturb settings again after a failed load.
 */
class NodisturbRetryClickListener implements View.OnClickListener {
    final NodisturbFragment fragment;

    NodisturbRetryClickListener(NodisturbFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.requestSettings();
    }
}
