/*
 * Opens OrderDetailActivity for the order currently held by TaskPlaceFragment, starting it from
 * the owning StepFourView's context2.
 */
package cn.ixrelin.common.widget.order.placeview;

import android.content.Intent;
import android.view.View;

import cn.ixrelin.module.activity.OrderDetailActivity;
import cn.ixrelin.module.fragment.TaskPlaceFragment;

class StepFourOrderDetailListener implements View.OnClickListener {
    final StepFourView view;

    StepFourOrderDetailListener(StepFourView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {  //跳转到订单
        Intent intent = new Intent(view.context2, OrderDetailActivity.class);
        // The current order's createTime is sent under the "orderNumber" key. It is read fresh on
        // every click, so it always reflects the order current at that moment.
        intent.putExtra("orderNumber", TaskPlaceFragment.getCurrentOrder().createTime);
        view.context2.startActivity(intent);
    }
}
