/*
 * Opens the about screen on tap, using the owning MeFragment's activity as the intent context; no
 * login check is made first.
 */
package cn.ixrelin.module.fragment;

import android.content.Intent;
import android.view.View;

import cn.ixrelin.module.activity.AboutActivity;

class MeAboutClickListener implements View.OnClickListener {
    final MeFragment fragment;

    MeAboutClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.fragment.getActivity(), AboutActivity.class);
        this.fragment.startActivity(intent);
    }
}
