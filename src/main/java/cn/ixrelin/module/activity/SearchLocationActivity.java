/*
 * Lets the user pick a point on a Baidu map and turns it into an address by reverse geocoding.
 * onCreate sets the layout, builds the map and geocoder in initMap, registers for EventBus events
 * and queues a statistics job. The map status listener, geocode listener, list item listener and
 * title confirm listener all receive this activity and reach its package-visible fields, such as
 * selectedPlace, poiList and adapter. setListener starts a LocationHelper request with a
 * LocationReceiver, shows the loading view and hides the fail view, and a click on the fail view
 * goes to a refresh listener. onDestroy releases the map, geocoder, event bus registration and
 * location updates.
 */
package cn.ixrelin.module.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.ixrelin.AppUtils;
import cn.ixrelin.R;
import cn.ixrelin.common.adapter.PoiSearchAdapter2;
import cn.ixrelin.common.business.location.LocationHelper;
import cn.ixrelin.common.widget.CustomTitleBar;
import cn.ixrelin.common.widget.LoadingView;
import cn.ixrelin.model.AddressDetail;
import cn.ixrelin.module.activity.base.BaseTemplateActivity;
import cn.ixrelin.net.event.TokenModel;
import cn.ixrelin.job.StatisticsJob;

import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 在地图上选点，通过反地理编码获取地址
 * 
 */
public class SearchLocationActivity extends BaseTemplateActivity {
	String type;
	String city;
	AddressDetail selectedPlace;
	View loadingView;
	View failView;

	ListView listView;
	PoiSearchAdapter2 adapter;

	// 以下是地图相关变量定义
	com.baidu.mapapi.search.geocode.GeoCoder geoCoder = null;
	com.baidu.mapapi.map.MapView mapView;
	com.baidu.mapapi.map.BaiduMap baiduMap;
	com.baidu.mapapi.model.LatLng currentLocation;
	private JobManager requestSender;

	ArrayList poiList;

	/**
	 * A null location is ignored. Otherwise the call only starts an asynchronous request, and its
	 * result reaches the LocationGeoCodeListener attached in initMap, not this method.
	 */
	public void reverseGeocode(com.baidu.mapapi.model.LatLng location) {
		if (location == null)
			return;

		geoCoder
				.reverseGeoCode(new com.baidu.mapapi.search.geocode.ReverseGeoCodeOption().location(location));
		Log.d("tester", "lng" + location.longitude + " lat" + location.latitude);
	}

	boolean firstLocate = true;

	/**
	 * 
	 * 初始化一些地图相关配置，和地图的事件监听
	 */
	private void initMap() {
		// 初始化搜索模块，注册事件监听
		geoCoder = com.baidu.mapapi.search.geocode.GeoCoder.newInstance();
		// R.id.map must be in the layout, so initMap has to run after setContentView in onCreate.
		mapView = (com.baidu.mapapi.map.MapView) this.findViewById(R.id.map);
		baiduMap = mapView.getMap();

		// The map opens at zoom level 15; only the zoom is set here, so the centre is left at the
		// map's default.
		baiduMap.setMapStatus(com.baidu.mapapi.map.MapStatusUpdateFactory.newMapStatus(new com.baidu.mapapi.map.MapStatus.Builder().zoom(15f)
				.build()));
		baiduMap.setMyLocationEnabled(true);
		baiduMap.setOnMapStatusChangeListener(new LocationMapStatusListener(this));
		// Reverse-geocode results are delivered only to this listener, so it has to be attached
		// before reverseGeocode is first called.
		geoCoder.setOnGetGeoCodeResultListener(new LocationGeoCodeListener(this));
	}

	@Override
	protected void findView() {
		// The casts check the layout's view types, but the fields keep them as plain View because
		// only visibility and click handling are used.
		loadingView = (LoadingView) this.findViewById(R.id.fullscreen_loading);
		failView = (LinearLayout) this.findViewById(R.id.fullscreen_failloading);
		CustomTitleBar title = (CustomTitleBar) this.findViewById(R.id.ctb_title);
		title.setTitle("地图选址");
		title.setRightTitle("确 定");
		title.setRightTitleListener(new LocationToDetailClickListener(this));
		adapter = new PoiSearchAdapter2(this);
		listView = (ListView) this.findViewById(R.id.listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new LocationItemClickListener(this));
	}

	@Override
	protected void hideDevelopmentVersion() {
		// do nothing
	}

	@Override
	protected void initData() {
		city = this.getIntent().getStringExtra("city");
		type = this.getIntent().getStringExtra("type");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_location_layout);
		initMap();
		EventBus.getDefault().register(this);
		requestSender = AppUtils.getHttpClient(this);
		requestSender.addJob(new StatisticsJob(28));
	}

	@Override
	protected void onDestroy() {
		// The map and geocoder are released before super.onDestroy, and location updates are
		// stopped so the LocationReceiver no longer gets callbacks.
		mapView.onDestroy();
		geoCoder.destroy();
		EventBus.getDefault().unregister(this);
		LocationHelper.getInstance().stopLocation();
		super.onDestroy();
	}

	/**
	 * Any TokenModel event closes this page, whatever it contains.
	 */
	public void onEventMainThread(TokenModel model) {
		finish();
	}

	@Override
	protected void onPause() {
		// The MapView needs the activity's pause and resume forwarded to it so that it can stop
		// and restart its rendering.
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void setListener() {
		LocationHelper.getInstance().setCallback(new LocationReceiver(this)).requestLocation();
		loadingView.setVisibility(View.VISIBLE);
		failView.setVisibility(View.GONE);
		failView.setOnClickListener(new LocationRefreshClickListener(this));
	}
}
