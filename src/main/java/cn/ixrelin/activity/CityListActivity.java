/*
 * Lets the user pick a city from a grid. loadCities shows the cities stored in the local database
 * at once, or the loading view if there are none. It always queues a CityListRequest as well, and
 * on success the CityListEvent reply replaces the grid data. A failed reply shows the failure view
 * only when no cities are on screen, and tapping that view retries. The adapter marks the city
 * currently selected in settings.
 */
package cn.ixrelin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import cn.ixrelin.AppComponents;
import cn.ixrelin.R;
import cn.ixrelin.RootApplication;
import cn.ixrelin.adapter.CityAdapter;
import cn.ixrelin.base.BaseActivity;
import cn.ixrelin.bean.City;
import cn.ixrelin.bean.UserInfo;
import cn.ixrelin.data.event.CityListEvent;
import cn.ixrelin.data.request.CityListRequest;
import cn.ixrelin.db.CityDao;
import cn.ixrelin.util.SettingsManager;
import cn.ixrelin.widget.CustomTitleBar;

import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class CityListActivity extends BaseActivity {
	private View loadingView;
	private View failView;
	private GridView gridView;
	JobManager presenter;
	ArrayList cities;
	CityAdapter cityAdapter;
	private UserInfo currentCity;

	/**
	 * Uses presenter from initData, which must have run before onCreate calls this, or addJob
	 * throws NullPointerException.
	 */
	private void loadCities() {
		this.cities = CityDao.getInstance(this).getCities();
		if ((this.cities != null) && (this.cities.size() > 0)) {
			this.cityAdapter.setData(this.cities);
			setViewState(2);
		} else {
			setViewState(0);
		}
		// The network request is queued even when cached cities were shown, so a successful reply
		// refreshes them.
		this.presenter.addJob(new CityListRequest());
	}

	// 0: loading, 1: load failed, 2: loaded
	final void setViewState(int s) {
		switch (s) {
		case 1:
			this.loadingView.setVisibility(View.GONE);
			this.failView.setVisibility(View.VISIBLE);
			break;
		case 2:
			this.loadingView.setVisibility(View.GONE);
			this.failView.setVisibility(View.GONE);
			break;
		case 0:
			this.loadingView.setVisibility(View.VISIBLE);
			this.failView.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	protected void findView() {
		this.loadingView = findViewById(R.id.fullscreen_loading);
		this.failView = findViewById(R.id.fullscreen_failloading);
		this.gridView = ((GridView) findViewById(R.id.gridview));
		CustomTitleBar ctb_title = (CustomTitleBar) findViewById(R.id.ctb_title);
		ctb_title.setTitle("选择城市");
		cityAdapter = new CityAdapter(this);
		gridView.setAdapter(cityAdapter);
		City city = SettingsManager.getInstance(
				RootApplication.getInstance().getApplicationContext()).getSelectedCity();
		// When settings hold no selected city, an empty id is passed instead of a city id.
		cityAdapter.setSelectedId(city != null ? city.id : "");
	}

	@Override
	protected void hideDevelopmentVersion() {

	}

	@Override
	protected void initData() {
		currentCity = CityDao.getInstance(getApplicationContext()).getUserInfo();
		// Registering here lets the CityListEvent reply to loadCities reach onEventMainThread;
		// onDestroy unregisters.
		EventBus.getDefault().register(this);
		presenter = AppComponents.getClient(RootApplication.getInstance()
				.getApplicationContext());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_list_layout);
		this.loadCities();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	protected void setListener() {
		this.failView.setOnClickListener(new CityRetryClickListener(this));
		this.gridView.setOnItemClickListener(new CityItemClickListener(this));
	}

	public void onEventMainThread(CityListEvent event) {
		// A null or non-OK status leaves any cached list in place; the failure view appears only
		// when nothing is loaded.
		if ((event.getStatus() == null) || (!event.getStatus().equals("OK"))) {
			if ((this.cities == null) || (this.cities.size() == 0)) {
				setViewState(1);
			}
		} else {
			this.cities = event.getCities();
			this.cityAdapter.setData(this.cities);
			setViewState(2);
		}
	}

}
