/*
 * Lets the user pick a place on a Baidu map with a list of nearby points backed by PoiAdapter2.
 * onCreate builds the map and geocoder in initMap first, because onPause, onResume and onDestroy
 * call straight into mapView and geoCoder. setListener starts device location with a
 * LocateResultListener and shows the full-screen loading view. reverseGeocode sends a coordinate
 * to the geocoder, whose results go to ReverseGeoCodeResultListener. The city and type extras are
 * read in initData, and any CloseActivityEvent from EventBus closes the screen.
 */
package cn.ixrelin.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ZoomControls;

import cn.ixrelin.AppComponents;
import cn.ixrelin.R;
import cn.ixrelin.adapter.PoiAdapter2;
import cn.ixrelin.base.BaseActivity;
import cn.ixrelin.bean.Location;
import cn.ixrelin.location.LocationHelper;
import cn.ixrelin.net.event.CloseActivityEvent;
import cn.ixrelin.net.request.PageRequest;
import cn.ixrelin.widget.CustomTitleBar;
import cn.ixrelin.widget.LoadingView;

import com.service.core.dispatch.OrderService;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class SearchLocationActivity extends BaseActivity {

	MapView mapView;
	BaiduMap baiduMap;
	/**
	 * Null until initMap creates it; onDestroy calls destroy on it, so initMap must have run
	 * first.
	 */
	GeoCoder geoCoder = null;
	ArrayList results;
	ListView listView;
	PoiAdapter2 adapter;
	LatLng location;
	String city;
	Location locationInfo;
	String type;
	View loadingView;
	View failView;
	private OrderService dispatcher;

	@Override
	protected void findView() {
		// Both views are found here; setListener then shows the loading view and hides the failure
		// view until a location attempt reports back.
		loadingView = (LoadingView) findViewById(R.id.fullscreen_loading);
		failView = (LinearLayout) findViewById(R.id.fullscreen_failloading);
		CustomTitleBar customTitleBar = (CustomTitleBar) findViewById(R.id.ctb_title);
		customTitleBar.setTitle("地图选址");
		customTitleBar.setRightTitle("确 定");
		// The right-hand title text acts as the confirm button, handled by
		// ConfirmLocationClickListener.
		customTitleBar.setRightTitleListener(new ConfirmLocationClickListener(this));
		adapter = new PoiAdapter2(this);
		listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PoiItemClickListener(this));
	}

	@Override
	protected void hideDevelopmentVersion() {

	}

	@Override
	protected void initData() {
		// Either extra is null when the caller did not supply it.
		city = getIntent().getStringExtra("city");
		type = getIntent().getStringExtra("type");
	}

	@Override
	protected void setListener() {

		// Location starts as soon as listeners are attached. LocationHelper is a singleton, so
		// onDestroy must call release to free it.
		LocationHelper.getInstance().setLocationListener(new LocateResultListener(this)).start();
		loadingView.setVisibility(View.VISIBLE);
		failView.setVisibility(View.GONE);
		// Tapping the failure view retries location through RetryLocateClickListener.
		failView.setOnClickListener(new RetryLocateClickListener(this));

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_location_layout);
		// Runs before EventBus registration and the page request; it creates mapView and geoCoder,
		// which the lifecycle overrides below depend on.
		initMap();
		EventBus.getDefault().register(this);
		dispatcher = AppComponents.getOrderService(this);
		PageRequest p = new PageRequest(28);
		dispatcher.send(p);
	}

	@Override
	protected void onDestroy() {
		// Map view, geocoder, event subscription and location singleton are all released before
		// super.onDestroy.
		mapView.onDestroy();
		geoCoder.destroy();
		EventBus.getDefault().unregister(this);
		LocationHelper.getInstance().release();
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

	boolean firstLocate = true;
	private void initMap() {
		geoCoder = GeoCoder.newInstance();
		mapView = (MapView) this.findViewById(R.id.map);
		baiduMap = mapView.getMap();
		MapStatus.Builder builder = new MapStatus.Builder();
		// The map opens at zoom level 15.
		builder.zoom(15.0f);
		baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
		baiduMap.setMyLocationEnabled(true);
		// Scans the MapView children and hides only the first ZoomControls found; the loop stops
		// there.
		for (int i = 0, childCount = mapView.getChildCount(); i < childCount; i++) {
			View child = mapView.getChildAt(i);
			if (child instanceof ZoomControls) { // 缩放控件
				child.setVisibility(View.GONE);
				break;
			}
		}

		// Both listeners hold this activity, so their callbacks can update the list and views.
		baiduMap.setOnMapStatusChangeListener(new MapStatusChangeListener(this));
		geoCoder.setOnGetGeoCodeResultListener(new ReverseGeoCodeResultListener(this));
	}

	public void reverseGeocode(LatLng latlng) {
		
		// A null coordinate sends no request; otherwise the answer arrives asynchronously through
		// the listener set in initMap.
		if(latlng != null){
			ReverseGeoCodeOption option = new ReverseGeoCodeOption().location(latlng);
			geoCoder.reverseGeoCode(option);
			Log.d("tracer", "lng"+latlng.longitude+" lat"+latlng.latitude);
		}
	}

	/**
	 * Any CloseActivityEvent closes the screen, whatever it carries.
	 */
	public void onEventMainThread(CloseActivityEvent event) {
		finish();
	}
}
