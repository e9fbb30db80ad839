/*
 * Opens CouponstatisListActivity for the current order, passing the BINDORDER scope name and the
 * order's details as extras.
 */
package cn.ixrelin.common.widget.order.placeview;

import android.content.Intent;
import android.view.View;

import cn.ixrelin.model.CouponScope;
import cn.ixrelin.module.activity.CouponstatisListActivity;
import cn.ixrelin.module.fragment.TaskPlaceFragment;

class StepTwoCouponListener implements View.OnClickListener {

    final StepTwoView view;

    StepTwoCouponListener(StepTwoView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(view.context, CouponstatisListActivity.class);
        intent.putExtra("couponListType", CouponScope.BINDORDER.name());
        // Every value is read from TaskPlaceFragment's current order at click time. taskType goes
        // out as "citycode" and createTime as "tasknumber". The detail's total amount, coupon code
        // and position go out as "amount", "couponNumber" and "type".
        intent.putExtra("citycode", TaskPlaceFragment.getCurrentOrder().taskType);
        intent.putExtra("tasknumber", TaskPlaceFragment.getCurrentOrder().createTime);
        intent.putExtra("amount", TaskPlaceFragment.getCurrentOrder().getDetail().getTotalAmount());
        intent.putExtra("couponNumber", TaskPlaceFragment.getCurrentOrder().getDetail().getCouponCode());
        intent.putExtra("type", TaskPlaceFragment.getCurrentOrder().getDetail().getPosition());
        view.context.startActivity(intent);
    }
}
