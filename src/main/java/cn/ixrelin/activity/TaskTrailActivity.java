/*
 * Shows where the courier is for a single order on a Baidu map. The order comes in as a serialized
 * OrderTask in the intent. onCreate builds the map, registers with EventBus, and queues a
 * TrailRequest built from the order status along with a page request. When a TrailResponse with
 * status OK and a trail arrives, the points go into trailPoints and refreshMap redraws everything:
 * the sender, one plain receiver or up to ten numbered receivers, and the courier at the last
 * trail point. It then fills the bottom panel with the courier's details and a distance line, and
 * that distance also picks the zoom. Three buttons open detail screens for the first item.
 */
package cn.ixrelin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import cn.ixrelin.AppComponents;
import cn.ixrelin.R;
import cn.ixrelin.base.BaseActivity;
import cn.ixrelin.bean.Location;
import cn.ixrelin.model.OrderTask;
import cn.ixrelin.model.TaskItem;
import cn.ixrelin.net.request.PageRequest;
import cn.ixrelin.net.request.TrailRequest;
import cn.ixrelin.net.response.TrailResponse;
import cn.ixrelin.util.Logger;
import cn.ixrelin.widget.CircleImageView;
import cn.ixrelin.widget.CustomTitleBar;
import cn.ixrelin.widget.MessageToast;

import com.path.android.jobqueue.JobManager;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.wlx.common.imagecache.ImageCacheLoader;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TaskTrailActivity extends BaseActivity {
    @Override
    public void finish() {
        // The activity is marked inactive before it finishes; onDestroy clears the same flag.
        active = false;
        super.finish();
    }

    /**
     * Raw list of Location points, cast in refreshMap. It stays null until the first good trail
     * response, so the first draw shows only the sender and receiver markers.
     */
    ArrayList trailPoints;
    private MapView mapView;
    BaiduMap baiduMap;
    LinearLayout sendLayout;
    LinearLayout receiveLayout;
    LinearLayout deleteLayout;
    OrderTask task;
    private ProgressBar loadingBar;
    boolean active = true;
    private RelativeLayout bottomLayout;
    private TextView distanceText;
    private CircleImageView userImage;
    private RatingBar userRating;
    private TextView userName;
    private LinearLayout phoneLayout;//电话按钮布局
    JobManager taskManager;
    /**
     * The job is added from a new background thread, with the numeric order status turned into a
     * string. If addJob throws, the exception is only printed.
     */
    private void requestTrail(){
        new Thread() {
            @Override
            public void run() {
                try {
                    taskManager.addJob(new TrailRequest(""+task.getStatus()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            };
        }.start();
    }

    /**
     * Turns on the my-location layer and then does the first draw. It needs task and the views
     * from findView to be set already, because refreshMap reads them.
     */
    private void initMap(){
        mapView = (MapView) findViewById(R.id.map);
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);

        View child,zoom = null;
        int childCount = mapView.getChildCount();
        // Only the first ZoomControls child found is hidden.
        for (int i = 0; i < childCount; i++) {//隐藏放大缩小的按钮
            child = mapView.getChildAt(i);
            if (child instanceof ZoomControls) {
                zoom = child;
                break;
            }
        }
        zoom.setVisibility(View.GONE);

        refreshMap();
    }
    /**
     * Numbered receiver icons, with the icon at position i used for the i-th item, so at most ten
     * receivers are drawn.
     */
    private static int[] markerIcons = new int[]{R.drawable.receive_icon_1,R.drawable.receive_icon_2,
            R.drawable.receive_icon_3,R.drawable.receive_icon_4,
            R.drawable.receive_icon_5,R.drawable.receive_icon_6,
            R.drawable.receive_icon_7,R.drawable.receive_icon_8,
            R.drawable.receive_icon_9,R.drawable.receive_icon_10};
    private void refreshMap(){
        // Clearing removes every overlay, so each trail response redraws the markers instead of
        // adding to them. The sender marker always comes from the first item.
        baiduMap.clear();
        LatLng sendLatLng = new LatLng(task.getItems().get(0).getSendLatitude(),task.getItems().get(0).getSendLongitude());
        BitmapDescriptor sendBitmap = BitmapDescriptorFactory.fromResource(R.drawable.send_icon);
        OverlayOptions sendOO = new MarkerOptions().position(sendLatLng).icon(sendBitmap);
        baiduMap.addOverlay(sendOO);
        // A single item gets the plain receive icon. With several items the loop stops after the
        // tenth, so 12 items give 10 markers with icons 1 to 10.
        if(task.getItems().size()==1){
            LatLng receiveLatLng = new LatLng(task.getItems().get(0).getReceiveLatitude(),task.getItems().get(0).getReceiveLongitude());
            BitmapDescriptor receiveBitmap = BitmapDescriptorFactory.fromResource(R.drawable.receive_icon);
            OverlayOptions receiveOO = new MarkerOptions().position(receiveLatLng).icon(receiveBitmap);
            baiduMap.addOverlay(receiveOO);
        }else{
            int index = 0;
            for (TaskItem taskItem : task.getItems()) {
                if(index<=9){
                    LatLng receiveLatLng = new LatLng(taskItem.getReceiveLatitude(),taskItem.getReceiveLongitude());
                    BitmapDescriptor receiveBitmap = BitmapDescriptorFactory.fromResource(markerIcons[index]);
                    OverlayOptions receiveOO = new MarkerOptions().position(receiveLatLng).icon(receiveBitmap);
                    baiduMap.addOverlay(receiveOO);
                    index++;
                }else{
                    break;
                }
            }
        }

        // The courier marker, bottom panel and distance are drawn only when the trail has at least
        // one point. The last point in the list is taken as the courier's current position.
        if(trailPoints!=null && !trailPoints.isEmpty()){
            List<LatLng> points = new ArrayList<LatLng>();
            int index = 0;
            for (Location trailPoint : (ArrayList<Location>) trailPoints) {
                index++;
                    LatLng point = new LatLng(trailPoint.getLatitude(),trailPoint.getLongitude());
                    points.add(point);
                    Logger.debug("devuser",point.longitude+","+point.latitude);
            }
            LatLng lastPoint = new LatLng(points.get(points.size()-1).latitude,points.get(points.size()-1).longitude);
            BitmapDescriptor lastBitmap = BitmapDescriptorFactory.fromResource(R.drawable.person_icon);
            OverlayOptions lastOO = new MarkerOptions().position(lastPoint).icon(lastBitmap);
            Marker marker = (Marker) baiduMap.addOverlay(lastOO);
            Bundle bundle = new Bundle();
            bundle.putInt("id", 3);
            marker.setExtraInfo(bundle);

            // The camera moves to centre on the courier.
            MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(lastPoint);
            baiduMap.animateMapStatus(msu);

            bottomLayout.setVisibility(View.VISIBLE);

            SpannableString distanceString;
            // This default is kept only in the multi-item branch after status 44. Since 10.0 is
            // not below 10 but is below 15, that case ends at zoom 13.
            double distance = 10.0;
            // 状态值小于44时显示到寄件地点的距离
            if(task.getStatus()<44){
                // Metres become kilometres rounded half-up to two places, so 2345.6 m gives 2.3456
                // and then 2.35.
                distance = DistanceUtil.getDistance(lastPoint,sendLatLng)/1000.0;
                BigDecimal bigDecimal = new BigDecimal(distance);
                distance = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                distanceString = new SpannableString("距离寄件地点还有" + String.valueOf(distance) + "千米");
                // The colour span starts right after the prefix and ends after the number, so only
                // the number shows in blue.
                distanceString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_blue_color)),
                        "距离寄件地点还有".length(),
                        ("距离寄件地点还有" + String.valueOf(distance)).length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else if(task.getItems().size()==1){
                LatLng receiveLatLng = new LatLng(task.getItems().get(0).getReceiveLatitude(),task.getItems().get(0).getReceiveLongitude());
                distance = DistanceUtil.getDistance(lastPoint,receiveLatLng)/1000.0;
                BigDecimal bigDecimal = new BigDecimal(distance);
                distance = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                distanceString = new SpannableString("距离收件地点还有" + String.valueOf(distance) + "千米");
                distanceString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_blue_color)),
                        "距离收件地点还有".length(),
                        ("距离收件地点还有" + String.valueOf(distance)).length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else{
                distanceString = new SpannableString("闪送员正在赶往各收件地点");
            }

            // The avatar is loaded only when the URL is non-empty; otherwise the image view keeps
            // whatever it was showing.
            if(!TextUtils.isEmpty(task.getCourier().getAvatarUrl())) {
                ImageCacheLoader.getInstance(getApplicationContext()).loadImage(task.getCourier().getAvatarUrl(), userImage);
            }
            userName.setText(task.getCourier().getName());
            // The listener is set again on every refresh, replacing the one set before.
            phoneLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SystemTools.call(task.getCourier().getPhone(), TaskTrailActivity.this);
                }
            });
            userRating.setRating(task.getCourier().getRating());

            // Zoom bands: below 4 km gives 15, below 10 gives 14, and below 15 gives 13. At 15 km
            // or more the zoom is left as it was, and 7.5 km gives 14.
            if(distance<4){
                baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(15).build()));
            }else if(distance<10){
                baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(14).build()));
            }else if(distance<15){
                baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(13).build()));
            }

            distanceText.setText(distanceString);
        }

    }

    @Override
    protected void findView() {
        sendLayout = (LinearLayout) findViewById(R.id.layout_ji);
        receiveLayout = (LinearLayout) findViewById(R.id.layout_shou);
        deleteLayout = (LinearLayout) findViewById(R.id.layout_shan);
        loadingBar = (ProgressBar) findViewById(R.id.fullLoadingPageProBar);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        userImage = (CircleImageView) findViewById(R.id.user_img);
        phoneLayout = (LinearLayout) findViewById(R.id.phone_layout);
        distanceText = (TextView) findViewById(R.id.distance_txt);
        userName = (TextView) findViewById(R.id.user_name);
        userRating = (RatingBar) findViewById(R.id.user_rating);
        // The bottom panel stays hidden until refreshMap draws a courier position.
        bottomLayout.setVisibility(View.GONE);
    }

    @Override
    protected void hideDevelopmentVersion() {

    }

    @Override
    protected void initData() {
        // The order read here under SSTASK_INFO is the one every map and button handler reads.
        task = (OrderTask) this.getIntent().getSerializableExtra("SSTASK_INFO");
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.task_trail_layout);
        // The layout must be set first because initMap looks up the map view.
        initMap();
        // Registration comes before the trail request is queued so its TrailResponse can be
        // delivered.
        EventBus.getDefault().register(this);
        taskManager = AppComponents.getTaskManager(this);
        requestTrail();

        taskManager.addJob(new PageRequest(30));
    }

    @Override
    protected void onDestroy() {
        active = false;
        //在activity执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理
        mapView.onDestroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        //在activity执行onPause时执行mapView.onPause ()，实现地图生命周期管理
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        //在activity执行onResume时执行mapView.onResume ()，实现地图生命周期管理
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void setListener() {
        CustomTitleBar ctb_title = (CustomTitleBar) this.findViewById(R.id.ctb_title);
        ctb_title.setTitle("闪送员位置");
        // Each of the three buttons opens a detail screen for the first item only, and does
        // nothing when there are no items.
        sendLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                List<TaskItem> items = task.getItems();
                if(items!=null && items.size()>0){
                    TaskItem item = items.get(0);
                    Intent intent = new Intent(TaskTrailActivity.this,SendDesActivity.class);
                    intent.putExtra("SEND_DES_INFO",item);
                    startActivity(intent);
                }
            }
        });

        receiveLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                List<TaskItem> items = task.getItems();
                if(items!=null && items.size()>0){
                    TaskItem item = items.get(0);
                    Intent intent = new Intent(TaskTrailActivity.this,ReceiveDesActivity.class);
                    intent.putExtra("RECEIVE_DES_INFO",item);
                    startActivity(intent);
                }
            }
        });

        deleteLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                List<TaskItem> items = task.getItems();
                if(items!=null && items.size()>0){
                    TaskItem item = items.get(0);
                    Intent intent = new Intent(TaskTrailActivity.this,SendRemarkActivity.class);
                    intent.putExtra("SEND_REMARK_INFO",item);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * EventBus calls this on the main thread. Any response hides the loading bar. A redraw needs a
     * non-null "OK" status and a non-null trail; otherwise the toast shows the server message or a
     * fallback text. An exception while redrawing also shows the fallback text.
     */
    public void onEventMainThread(TrailResponse bean) {
        try {
            loadingBar.setVisibility(View.GONE);
            if(bean!=null){
                if(bean.getStatus()!=null && bean.getStatus().equals("OK") && bean.getTrail()!=null){
                    trailPoints = bean.getTrail();
                    refreshMap();
                }else{
                    if(!TextUtils.isEmpty(bean.message)){
                        MessageToast.makeText(TaskTrailActivity.this, bean.message, 1).show();
                    }else{
                        MessageToast.makeText(TaskTrailActivity.this, "轨迹获取失败", 1).show();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MessageToast.makeText(TaskTrailActivity.this, "轨迹获取失败", 1).show();
        }
    }
}
