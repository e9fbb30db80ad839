/*
 * Opens the recharge screen when MeFragment reports a logged-in merchant and the login screen
 * otherwise.
 */
package cn.ixrelin.module.fragment;

import android.content.Intent;
import android.view.View;

import cn.ixrelin.module.activity.LoginActivity;
import cn.ixrelin.module.activity.RechargeActivity;

class MeRechargeClickListener implements View.OnClickListener {
    final MeFragment fragment;

    MeRechargeClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The recharge screen is started via the fragment and the login screen via its host
        // activity; either way getActivity() must be non-null to build the intent.
        if (this.fragment.isMerchantLoggedIn()) {
            Intent intent = new Intent(this.fragment.getActivity(), RechargeActivity.class);
            this.fragment.startActivity(intent);
        } else {
            Intent intent = new Intent(this.fragment.getActivity(), LoginActivity.class);
            this.fragment.getActivity().startActivity(intent);
        }
    }
}
