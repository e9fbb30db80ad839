/*
 * Opens the coupon statistics list for a logged-in merchant, or the login screen otherwise.
 */
package cn.ixrelin.module.fragment;

import android.content.Intent;
import android.view.View;

import cn.ixrelin.model.CouponScope;
import cn.ixrelin.module.activity.CouponstatisListActivity;
import cn.ixrelin.module.activity.LoginActivity;

class MeCouponClickListener implements View.OnClickListener {
    final MeFragment fragment;

    MeCouponClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (this.fragment.isMerchantLoggedIn()) {
            Intent intent = new Intent(this.fragment.getActivity(), CouponstatisListActivity.class);
            // The list type travels as the enum constant's name, so it is a String extra under
            // couponListType; CouponScope.valueOf turns that string back into the constant.
            intent.putExtra("couponListType", CouponScope.NULLORDER.name());
            this.fragment.startActivity(intent);
        } else {
            Intent intent = new Intent(this.fragment.getActivity(), LoginActivity.class);
            this.fragment.getActivity().startActivity(intent);
        }
    }
}
