/*
 * Click handler for the rating button: it starts RatingCouriesAcitity for a result and passes the
 * item's order under the extra key SSTASK_INFO.
 */
package cn.ixrelin.common.widget.order.task;

import android.content.Intent;
import android.view.View;

import cn.ixrelin.module.activity.RatingCouriesAcitity;

class RatingClickListener implements View.OnClickListener {
    final TaskOrderItemView taskView;

    RatingClickListener(TaskOrderItemView itemView) {
        this.taskView = itemView;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(taskView.activity, RatingCouriesAcitity.class);
        intent.putExtra("SSTASK_INFO", taskView.order);
        // The result comes back to the hosting activity's onActivityResult with this request code.
        taskView.activity.startActivityForResult(intent, 110);
    }
}
