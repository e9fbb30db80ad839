/*
 * Picks one of three screens on tap: the login screen when no merchant is logged in, otherwise
 * OpenMerchantActivity or SettingMerchantActivity, chosen by the user id of
 * fragment.merchantAccount.
 */
package cn.ixrelin.module.fragment;

import android.content.Intent;
import android.view.View;

import cn.ixrelin.module.activity.LoginActivity;
import cn.ixrelin.module.activity.OpenMerchantActivity;
import cn.ixrelin.module.activity.SettingMerchantActivity;

class MeMerchantClickListener implements View.OnClickListener {
    final MeFragment fragment;

    MeMerchantClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (this.fragment.isMerchantLoggedIn()) {
            // A user id of 0 leads to OpenMerchantActivity and any other value to
            // SettingMerchantActivity; merchantAccount must be non-null here, because it is
            // dereferenced without a check.
            if (this.fragment.merchantAccount.getUserId().intValue() == 0) {
                Intent intent = new Intent(this.fragment.getActivity(), OpenMerchantActivity.class);
                this.fragment.startActivity(intent);
            } else {
                Intent intent = new Intent(this.fragment.getActivity(), SettingMerchantActivity.class);
                this.fragment.startActivity(intent);
            }
        } else {
            Intent intent = new Intent(this.fragment.getActivity(), LoginActivity.class);
            this.fragment.startActivity(intent);
        }
    }
}
