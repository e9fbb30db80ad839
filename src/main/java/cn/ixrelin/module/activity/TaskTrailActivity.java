/*
 * Shows a courier's position on a Baidu map for the Order passed in the "SSTASK_INFO" extra. The
 * map gets a sender marker, one or more receiver markers, and, once trail points exist, a courier
 * marker with a distance line. onCreate draws the fixed markers, then starts a TrailPollingThread
 * whose results arrive as ListModelE events. The handler stores the points in trailPoints and
 * calls refreshMap again, which redraws every overlay from scratch. MapView is driven through
 * onResume, onPause and onDestroy, and the active flag is cleared when the screen finishes.
 */
package cn.ixrelin.module.activity;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixrelin.AppUtils;
import cn.ixrelin.R;
import cn.ixrelin.common.business.order.model.Order;
import cn.ixrelin.common.business.order.model.TaskDto;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.widget.CircleImageView;
import cn.ixrelin.common.widget.CustomTitleBar;
import cn.ixrelin.common.widget.CustomToast;
import cn.ixrelin.net.event.ListModelE;
import cn.ixrelin.job.StatisticsJob;
import cn.ixrelin.model.AddressDetail;
import cn.ixrelin.module.activity.base.BaseTemplateActivity;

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
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.wlx.common.imagecache.ImageCacheLoader;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TaskTrailActivity extends BaseTemplateActivity {

    private MapView mapView;
    BaiduMap baiduMap;
    /**
     * Numbered receiver markers, indexed by the position of each TaskDto in the order. Only the
     * first ten receivers can get a marker.
     */
    private static int[] receiveIcons = { R.drawable.receive_icon_1, R.drawable.receive_icon_2,
            R.drawable.receive_icon_3, R.drawable.receive_icon_4, R.drawable.receive_icon_5,
            R.drawable.receive_icon_6, R.drawable.receive_icon_7, R.drawable.receive_icon_8,
            R.drawable.receive_icon_9, R.drawable.receive_icon_10 };
    /**
     * Must be loaded by initData before initMap runs, because refreshMap dereferences it and its
     * task list straight away.
     */
    Order task;

    LinearLayout sendLayout;
    LinearLayout receiveLayout;
    LinearLayout deliveryLayout;
    private ProgressBar loadingBar;
    private RelativeLayout bottomLayout;
    private CircleImageView userImage;
    private LinearLayout phoneLayout;
    private TextView distanceText;
    private TextView userName;
    private RatingBar userRating;
    /**
     * Latest trail from the server, replaced on each successful event; null until the first one
     * arrives.
     */
    ArrayList<AddressDetail> trailPoints;
    /**
     * Cleared in both finish and onDestroy. The field is package-visible, so other classes in the
     * package can read it.
     */
    boolean active = true;

    @Override
    protected void findView() {
        sendLayout = (LinearLayout) findViewById(R.id.layout_ji);
        receiveLayout = (LinearLayout) findViewById(R.id.layout_shou);
        deliveryLayout = (LinearLayout) findViewById(R.id.layout_shan);
        loadingBar = (ProgressBar) findViewById(R.id.fullLoadingPageProBar);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        userImage = (CircleImageView) findViewById(R.id.user_img);
        phoneLayout = (LinearLayout) findViewById(R.id.phone_layout);
        distanceText = (TextView) findViewById(R.id.distance_txt);
        userName = (TextView) findViewById(R.id.user_name);
        userRating = (RatingBar) findViewById(R.id.user_rating);

        // Courier details stay hidden until refreshMap has at least one trail point to place the
        // courier.
        bottomLayout.setVisibility(View.GONE);
    }

    @Override
    public void finish() {
        active = false;
        super.finish();
    }

    @Override
    protected void setListener() {
        CustomTitleBar sstitleBar = (CustomTitleBar) findViewById(R.id.ctb_title);
        sstitleBar.setTitle("闪送员位置");
        sendLayout.setOnClickListener(new TrailStartClickListener(this));
        receiveLayout.setOnClickListener(new TrailEndClickListener(this));
        deliveryLayout.setOnClickListener(new TrailLatestClickListener(this));
    }

    @Override
    protected void initData() {
        // Read from the intent with no null check; every later map call assumes an order with at
        // least one TaskDto.
        task = (Order) getIntent().getSerializableExtra("SSTASK_INFO");
    }

    @Override
    protected void hideDevelopmentVersion() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_trail_layout);
        // Draws the sender and receiver markers at once. The courier marker and the distance text
        // wait for the trail.
        initMap();
        EventBus.getDefault().register(this);
        manager = AppUtils.getHttpClient(this);
        // Starts the polling thread after the EventBus registration above, so a quick first result
        // is not lost.
        loadTrail();
        manager.addJob(new StatisticsJob(30));
    }

    JobManager manager;

    @Override
    protected void onDestroy() {
        active = false;
        // The Baidu MapView requires its host's lifecycle to be forwarded; onResume and onPause
        // below do the same.
        mapView.onDestroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    private void loadTrail() {
        // The thread receives this activity; its results come back through onEventMainThread.
        new TrailPollingThread(this).start();
    }

    private void initMap() {
        mapView = (MapView) findViewById(R.id.map);
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        refreshMap();
    }

    private void refreshMap() {

        // Removes every overlay first, so repeated calls do not stack duplicate markers.
        baiduMap.clear();
        // The sender point comes from the first TaskDto's origin. It is also the target of the
        // "distance to sender" text below.
        LatLng point = new LatLng(task.getTaskList().get(0).getFromLatitude(),
                task.getTaskList().get(0).getFromLongitude());
        BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.send_icon);
        MarkerOptions option = new MarkerOptions().position(point).icon(bd);
        baiduMap.addOverlay(option);

        // Several receivers get numbered icons in list order; a single receiver gets the plain
        // receive_icon.
        if (task.getTaskList().size() != 1) {
            int index = 0;
            for (TaskDto item : task.getTaskList()) {
                // Stops after indexes 0..9, which keeps receiveIcons in bounds. An order with 12
                // receivers shows only the first 10.
                if (index > 9) break;
                LatLng point1 = new LatLng(item.getToLatitude(), item.getToLongitude());
                BitmapDescriptor bd1 = BitmapDescriptorFactory
                        .fromResource(receiveIcons[index++]);
                MarkerOptions option1 = new MarkerOptions().position(point1).icon(bd1);
                baiduMap.addOverlay(option1);
            }

        } else {
            LatLng point1 = new LatLng(task.getTaskList().get(0).getToLatitude(),
                    task.getTaskList().get(0).getToLongitude());
            BitmapDescriptor bd1 = BitmapDescriptorFactory
                    .fromResource(R.drawable.receive_icon);
            MarkerOptions option1 = new MarkerOptions().position(point1).icon(bd1);
            baiduMap.addOverlay(option1);
        }

        // Without trail points, only the sender and receiver markers remain, and the bottom panel
        // keeps its previous visibility.
        if (trailPoints == null || trailPoints.isEmpty()) return;
        int n = 0;
        List<LatLng> points = new ArrayList<LatLng>();
        for (AddressDetail p : trailPoints) {
            n++;

            LatLng pt = new LatLng(p.getLatitude(), p.getLongitude());
            points.add(pt);
            DebugLog.log("tracelog", pt.longitude + "," + pt.latitude);
        }

        // Default used when no distance is computed. With several receivers and a status of 44 or
        // more it stays 10.0, which selects zoom 13 below.
        double distanceKM = 10.0;
        SpannableString distanceInfo = null;
        // The last trail point is the courier's current position
        LatLng courierPoint = new LatLng(points.get(points.size() - 1).latitude,
                points.get(points.size() - 1).longitude);
        BitmapDescriptor bd3 = BitmapDescriptorFactory.fromResource(R.drawable.person_icon);
        MarkerOptions option3 = new MarkerOptions().position(courierPoint).icon(bd3);
        // The cast relies on addOverlay returning the Marker it created. The bundle tags this
        // marker with id 3.
        Marker marker = (Marker) baiduMap.addOverlay(option3);
        Bundle bundle = new Bundle();
        bundle.putInt("id", 3);
        marker.setExtraInfo(bundle);
        MapStatusUpdate msu = MapStatusUpdateFactory
                .newLatLng(courierPoint);
        baiduMap.animateMapStatus(msu);

        bottomLayout.setVisibility(View.VISIBLE);

        if (task.getStatus() < 44) {
            double distanceMetre = DistanceUtil.getDistance(courierPoint, point);
            // Metres become kilometres rounded half-up to two places; for example, 3456.7 m gives
            // 3.4567 km, stored as 3.46.
            distanceKM = new BigDecimal(distanceMetre / 1000).setScale(2, BigDecimal.ROUND_HALF_UP)
                    .doubleValue();
            String distanceStr = "距离寄件地点还有" + String.valueOf(distanceKM) + "千米";
            distanceInfo = new SpannableString(distanceStr);
            // The colour span starts after the fixed prefix and covers exactly the digits of the
            // number. With 3.46, it runs from index 8 to index 12.
            distanceInfo.setSpan(new ForegroundColorSpan(getResources().getColor(
                    R.color.common_blue_color)), "距离寄件地点还有".length(), "距离寄件地点还有".length()
                    + String.valueOf(distanceKM).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (task.getTaskList().size() == 1) {
            TaskDto item = task.getTaskList().get(0);
            double distanceMetre = DistanceUtil.getDistance(courierPoint,
                    new LatLng(item.getToLatitude(), item.getToLongitude()));
            distanceKM = new BigDecimal(distanceMetre / 1000).setScale(2, BigDecimal.ROUND_HALF_UP)
                    .doubleValue();
            String distanceStr = "距离收件地点还有" + String.valueOf(distanceKM) + "千米";
            distanceInfo = new SpannableString(distanceStr);
            distanceInfo.setSpan(new ForegroundColorSpan(getResources().getColor(
                    R.color.common_blue_color)), "距离收件地点还有".length(), "距离收件地点还有".length()
                    + String.valueOf(distanceKM).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // No single destination exists here, so the text carries no distance and gets no span.
            String distanceStr = "闪送员正在赶往各收件地点";
            distanceInfo = new SpannableString(distanceStr);
        }

        // The head image is only loaded when a URL is present; otherwise the view keeps its layout
        // image.
        if (!TextUtils.isEmpty(task.getCourier().getHeadImg())) ImageCacheLoader.getInstance(getApplicationContext())
                .displayImage(task.getCourier().getHeadImg(), userImage);
        userName.setText(task.getCourier().getUser());
        phoneLayout.setOnClickListener(new PhoneClickListener(this));
        userRating.setRating(task.getCourier().getStarGrade());
        // Smaller distances zoom in further: under 4 km gives 15, under 10 gives 14, under 15
        // gives 13. At 15 km or more the zoom set here does not change.
        if (distanceKM < 4.0) baiduMap
                .setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                        .zoom(15.0f)
                        .build()));
        else if (distanceKM < 10) baiduMap.setMapStatus(MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder().zoom(14.0f).build()));
        else if (distanceKM < 15) baiduMap.setMapStatus(MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder().zoom(13.0f).build()));
        distanceText.setText(distanceInfo);

    }

    public void onEventMainThread(ListModelE data) {
        try {
            loadingBar.setVisibility(View.GONE);
            // A reply counts as success only when the status is exactly "OK" and the item list is
            // non-null; an empty list is stored too, and refreshMap then stops early.
            if (data.getStatus() != null && data.getStatus().equals("OK") && data.getItems() != null) {
                trailPoints = data.getItems();
                refreshMap();
            } else if (!TextUtils.isEmpty(data.message)) {
                // Shows the server's message when one is present. Otherwise the fixed fallback
                // text is shown. Any exception in this handler is caught and dropped.
                CustomToast.make(this, data.message, Toast.LENGTH_LONG).show();
            } else {
                CustomToast.make(this, "轨迹获取失败", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {

        }
    }
}
