/*
 * Shows an order on a Baidu map, with a marker at its start point and its end point, and asks for
 * a driving route between them. initData must store the serialized Order from the "SSTASK_INFO"
 * extra before onCreate calls initMap, because drawRoute reads its coordinates straight away. The
 * route search reports to a LocalMapRouteListener built with this activity. The MapView and the
 * search are kept in step with the activity's pause, resume and destroy callbacks.
 */
package cn.ixrelin.module.activity;

import android.os.Bundle;

import cn.ixrelin.AppUtils;
import cn.ixrelin.R;
import cn.ixrelin.common.model.Order;
import cn.ixrelin.common.widget.CustomTitleBar;
import cn.ixrelin.job.StatisticsJob;
import cn.ixrelin.module.activity.base.BaseTemplateActivity;

import com.path.android.jobqueue.JobManager;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;

public class LocalMapActivity extends BaseTemplateActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_map_layout);
        // initMap runs right after setContentView, because it looks up the map view and at once
        // draws from taskInfo.
        initMap();
        requestSender = AppUtils.getHttpClient(this);
        requestSender.addJob(new StatisticsJob(26));
    }

    JobManager requestSender;
    private MapView mapView;
    BaiduMap baiduMap;
    private RoutePlanSearch routeSearch;

    private void initMap() {
        mapView = (MapView) findViewById(R.id.map);
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);

        // The search object is kept in a field so that onDestroy can release it.
        routeSearch = RoutePlanSearch.newInstance();
        routeSearch.setOnGetRoutePlanResultListener(new LocalMapRouteListener(this));
        drawRoute();
    }

    private void drawRoute() {
        // Clearing first removes every overlay already on the map, so calling this again does not
        // stack markers.
        baiduMap.clear();
        //确定路线搜索的起点和终点
        LatLng sendLatLng = new LatLng(taskInfo.price, taskInfo.distance);
        LatLng receiveLatLng = new LatLng(taskInfo.latitude , taskInfo.longitude);
        LatLng mapCenter = new LatLng(taskInfo.price, taskInfo.distance);
        BitmapDescriptor bitamp = BitmapDescriptorFactory.fromResource(R.drawable.send_icon);
        MarkerOptions mk = new MarkerOptions().position(mapCenter).icon(bitamp);
        // The start marker uses send_icon and the end marker uses receive_icon, and both are added
        // as plain overlays before any route comes back.
        baiduMap.addOverlay(mk);

        mapCenter = new LatLng(taskInfo.latitude,  taskInfo.longitude);
        bitamp = BitmapDescriptorFactory.fromResource(R.drawable.receive_icon);
        mk = new MarkerOptions().position(mapCenter).icon(bitamp);
        baiduMap.addOverlay(mk);

        MapStatusUpdate updateData = MapStatusUpdateFactory.newLatLng(sendLatLng);
        // The camera moves to the start point, not to the midpoint of the route.
        baiduMap.animateMapStatus(updateData);

        PlanNode stNode = PlanNode.withLocation(sendLatLng);
        PlanNode enNode = PlanNode.withLocation(receiveLatLng);
        DrivingRoutePlanOption routeOption = new DrivingRoutePlanOption();
        routeOption.from(stNode).to(enNode);
        // drivingSearch does not return the route. The plan result is sent later to the listener
        // set in initMap.
        routeSearch.drivingSearch(routeOption);
    }

    /**
     * A driving route overlay whose start and end markers use the same send and receive icons as
     * the markers placed in drawRoute.
     */
    class RouteOverlay extends DrivingRouteOverlay {

        public RouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }
        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.send_icon);
        }
        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.receive_icon);
        }

    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void findView() {
        ((CustomTitleBar) findViewById(R.id.ctb_title)).setTitle("");
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void hideDevelopmentVersion() {
    }

    @Override
    protected void onPause() {
        // The Baidu MapView needs its own onPause, onResume and onDestroy calls, so each callback
        // here forwards to it.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // 退出时销毁地图和路线搜索
        mapView.onDestroy();
        routeSearch.destroy();
        super.onDestroy();
    }

    @Override
    protected void initData() {
        taskInfo = (Order)getIntent().getSerializableExtra("SSTASK_INFO");
    }

    private Order taskInfo;
}
