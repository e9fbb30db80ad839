/*
 * Opens the goods payment list for a logged-in merchant and the login screen otherwise, starting
 * both through MeFragment's startActivity.
 */
package cn.ixrelin.module.fragment;

import android.content.Intent;
import android.view.View;

import cn.ixrelin.module.activity.GoodsPayListActivity;
import cn.ixrelin.module.activity.LoginActivity;

class MeGoodsPayClickListener implements View.OnClickListener {
    final MeFragment fragment;

    MeGoodsPayClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The login state is read from the fragment at tap time, so the same listener can lead to
        // either screen.
        if (this.fragment.isMerchantLoggedIn()) {
            Intent intent = new Intent(this.fragment.getActivity(), GoodsPayListActivity.class);
            this.fragment.startActivity(intent);
        } else {
            Intent intent = new Intent(this.fragment.getActivity(), LoginActivity.class);
            this.fragment.startActivity(intent);
        }
    }
}
