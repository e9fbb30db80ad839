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
        intent.putExtra("citycode", TaskPlaceFragment.getInstance().cityCode);
        intent.putExtra("tasknumber", TaskPlaceFragment.getInstance().taskNumber);
        intent.putExtra("amount", TaskPlaceFragment.getInstance().getOrderInfo().getAmount());
        intent.putExtra("couponNumber", TaskPlaceFragment.getInstance().getOrderInfo().getCouponNumber());
        intent.putExtra("type", TaskPlaceFragment.getInstance().getOrderInfo().getType());
        view.context.startActivity(intent);
    }
}
