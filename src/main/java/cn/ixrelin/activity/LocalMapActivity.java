/*
 * Shows a task's send and receive points on a Baidu map and requests a driving route between them.
 * onCreate inflates the layout and runs initMap. initMap hides the built-in zoom controls,
 * registers a RoutePlanListener on a new RoutePlanSearch and calls showRoute. showRoute reads the
 * TaskInfo that initData takes from the intent, so that field must be set before initMap runs.
 * Route results arrive asynchronously at the listener. The lifecycle overrides forward events to
 * the MapView.
 */
package cn.ixrelin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ZoomControls;

import cn.ixrelin.AppComponents;
import cn.ixrelin.R;
import cn.ixrelin.base.BaseActivity;
import cn.ixrelin.model.TaskInfo;
import cn.ixrelin.net.request.PageRequest;
import cn.ixrelin.widget.CustomTitleBar;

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

public class LocalMapActivity extends BaseActivity {
    JobManager requester;
    private TaskInfo taskInfo;

    private MapView mapView;
    BaiduMap baiduMap;
    private RoutePlanSearch routeSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_map_layout);
        initMap();
        requester = AppComponents.getRequester(this);
        // Queues a PageRequest with code 26 on the shared job manager; nothing here waits for its
        // outcome.
        requester.addJob(new PageRequest(26));
    }

    @Override
    protected void hideDevelopmentVersion() {

    }

    private void initMap() {
        mapView = (MapView) findViewById(R.id.map);
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        int count = mapView.getChildCount();

        // Hide the map's built-in zoom controls
        View zoom = null;
        // Scans the MapView's direct children for its ZoomControls widget; if none exists zoom
        // stays null, so the next call relies on the map containing one.
        for (int i = 0; i < count; i++) {
            View child = mapView.getChildAt(i);
            if (child instanceof ZoomControls) {
                zoom = child;
                break;
            }
        }
        zoom.setVisibility(View.GONE);

        // The search must exist and have its listener set before showRoute calls drivingSearch;
        // onDestroy releases it.
        routeSearch = RoutePlanSearch.newInstance();

        routeSearch.setOnGetRoutePlanResultListener(new RoutePlanListener(this));

        showRoute();
    }

    private void showRoute() {
        // Clearing first removes markers and overlays from any earlier call, so repeated calls do
        // not stack duplicates.
        baiduMap.clear();
        LatLng startLatLng = new LatLng(taskInfo.sendLatitude, taskInfo.sendLongitude);
        LatLng endLatLng = new LatLng(taskInfo.receiveLatitude, taskInfo.receiveLongitude);
        LatLng currentLatLng = new LatLng(taskInfo.sendLatitude, taskInfo.sendLongitude);
        BitmapDescriptor startDescriptor = BitmapDescriptorFactory
                .fromResource(R.drawable.send_icon);
        MarkerOptions startMarkerOption = new MarkerOptions()
                .position(currentLatLng).icon(startDescriptor);
        baiduMap.addOverlay(startMarkerOption);

        // currentLatLng is reused: it held the send point for the start marker and now holds the
        // receive point for the end marker.
        currentLatLng = new LatLng(taskInfo.receiveLatitude, taskInfo.receiveLongitude);
        BitmapDescriptor endDescriptor = BitmapDescriptorFactory
                .fromResource(R.drawable.receive_icon);
        MarkerOptions endMarkerOption = new MarkerOptions()
                .position(currentLatLng).icon(endDescriptor);
        baiduMap.addOverlay(endMarkerOption);

        // Centers the camera on the send point; the search below returns its route to the
        // RoutePlanListener, not to this method.
        MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLng(startLatLng);
        baiduMap.animateMapStatus(statusUpdate);
        PlanNode start = PlanNode.withLocation(startLatLng);
        PlanNode end = PlanNode.withLocation(endLatLng);
        DrivingRoutePlanOption option = new DrivingRoutePlanOption().from(start).to(end);
        routeSearch.drivingSearch(option);
    }

    @Override
    protected void initData() {
        // If the SSTASK_INFO extra is absent, taskInfo is null and showRoute fails on its first
        // field access.
        taskInfo = (TaskInfo) this.getIntent().getSerializableExtra("SSTASK_INFO");
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void findView() {
        CustomTitleBar titleBar = (CustomTitleBar) findViewById(R.id.ctb_title);
        titleBar.setTitle("地址信息");
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Driving route overlay whose start and end markers use the same send and receive drawables as
     * the markers placed in showRoute.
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
    protected void onDestroy() {
        // Destroy, pause and resume are passed on to the MapView by these overrides;
        // routeSearch.destroy releases the search created in initMap.
        mapView.onDestroy();
        routeSearch.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }
}
