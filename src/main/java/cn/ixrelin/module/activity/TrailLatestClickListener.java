/*
 * Highlights the delivery tab and resets the send and receive tabs to the unchecked colour. It
 * then animates the map to the newest point of the courier's trail.
 */
package cn.ixrelin.module.activity;

import android.view.View;
import android.widget.Toast;

import cn.ixrelin.R;

import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;

class TrailLatestClickListener implements View.OnClickListener {
    final TaskTrailActivity activity;


    @Override
    public void onClick(View v) {
        // With a null or empty trail list, a toast asks the user to retry later, and neither the
        // tabs nor the map change.
        if (activity.trailPoints == null || activity.trailPoints.size() == 0) {
            Toast.makeText(activity, "未获取到闪送员轨迹，请稍后重试", Toast.LENGTH_SHORT).show();
        } else {
            activity.deliveryLayout.setBackgroundColor(activity.getResources().getColor(R.color.tasktrail_check_color));
            activity.sendLayout.setBackgroundColor(activity.getResources().getColor(R.color.tasktrail_uncheck_color));
            activity.receiveLayout.setBackgroundColor(activity.getResources().getColor(R.color.tasktrail_uncheck_color));
            // The last element is taken as the latest point; with 5 points, index 4 is used.
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(activity.trailPoints.get(activity.trailPoints.size() - 1).getLatitude(), activity.trailPoints.get(activity.trailPoints.size() - 1).getLongitude()));
            activity.baiduMap.animateMapStatus(u);
        }
    }

    TrailLatestClickListener(TaskTrailActivity activity) {
        super();
        this.activity = activity;
    }
}
