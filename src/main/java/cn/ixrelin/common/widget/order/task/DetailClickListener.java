/*
 * Click handler for a whole task item: it passes the item's current order to the item's
 * OrderActionListener through onReject.
 */
package cn.ixrelin.common.widget.order.task;

import android.view.View;

class DetailClickListener implements View.OnClickListener {
    final TaskOrderItemView taskView;

    DetailClickListener(TaskOrderItemView itemView) {
        this.taskView = itemView;
    }

    @Override
    public void onClick(View view) {
    	taskView.listener.onReject(taskView.order);
      
    }
}
