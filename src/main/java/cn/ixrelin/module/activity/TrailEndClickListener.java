/*
 * Highlights the receive tab and resets the send and delivery tabs to the unchecked colour. It
 * then animates the map to the destination coordinates of the task.
 */
package cn.ixrelin.module.activity;

import android.view.View;

import cn.ixrelin.R;

import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;

class TrailEndClickListener implements View.OnClickListener {
    final TaskTrailActivity activity;


    @Override
    public void onClick(View v) {
        activity.receiveLayout.setBackgroundColor(activity.getResources().getColor(R.color.tasktrail_check_color));
        activity.sendLayout.setBackgroundColor(activity.getResources().getColor(R.color.tasktrail_uncheck_color));
        activity.deliveryLayout.setBackgroundColor(activity.getResources().getColor(R.color.tasktrail_uncheck_color));
        // Only index 0 of the task list is read, so the list must hold at least one task, and
        // later tasks are not considered.
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(activity.task.getTaskList().get(0).getToLatitude(), activity.task.getTaskList().get(0).getToLongitude()));
        activity.baiduMap.animateMapStatus(u);
    }

    TrailEndClickListener(TaskTrailActivity activity) {
        super();
        this.activity = activity;
    }
}
