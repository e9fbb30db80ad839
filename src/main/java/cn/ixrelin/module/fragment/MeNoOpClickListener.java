/*
 * Click listener that does nothing, so setting it on a view makes taps there have no effect.
 */
package cn.ixrelin.module.fragment;

import android.view.View;

class MeNoOpClickListener implements View.OnClickListener {
    final MeFragment fragment;

    MeNoOpClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    }
}
