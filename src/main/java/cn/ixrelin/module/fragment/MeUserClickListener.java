/*
 * Opens the user screen for a logged-in merchant and the login screen otherwise, starting both
 * through MeFragment.
 */
package cn.ixrelin.module.fragment;

import android.content.Intent;
import android.view.View;

import cn.ixrelin.module.activity.LoginActivity;
import cn.ixrelin.module.activity.UserActivity;

class MeUserClickListener implements View.OnClickListener {
    final MeFragment fragment;

    MeUserClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The merchant check runs on each tap, so the target follows the fragment's current login
        // state.
        if (this.fragment.isMerchantLoggedIn()) {
            Intent intent = new Intent(this.fragment.getActivity(), UserActivity.class);
            this.fragment.startActivity(intent);
        } else {
            Intent intent = new Intent(this.fragment.getActivity(), LoginActivity.class);
            this.fragment.startActivity(intent);
        }
    }
}
