/*
 * Click handler for the share button: it passes the item's current order to the item's
 * OrderActionListener through onAccept.
 */
package cn.ixrelin.common.widget.order.task;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
    final TaskOrderItemView taskView;

    ShareClickListener(TaskOrderItemView itemView) {
        this.taskView = itemView;
    }

    @Override
    public void onClick(View view) {
       
    	taskView.listener.onAccept(taskView.order);
    }
}
