/*
 * Lets the user pick a city from a grid. loadCities first shows any city list cached by
 * AppDataDao, or the spinner when there is none, and always queues a CityListJob. The fresh list
 * arrives as a GroupData event, replaces the grid items on "OK", and shows the failure view only
 * when nothing cached is on screen. The adapter is given the title of the city saved in
 * PersonalPreference as its selected code.
 */
package cn.ixrelin.module.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import cn.ixrelin.AppUtils;
import cn.ixrelin.R;
import cn.ixrelin.RootApplication;
import cn.ixrelin.common.adapter.CitySpinnerAdapter;
import cn.ixrelin.common.util.PersonalPreference;
import cn.ixrelin.common.widget.CustomTitleBar;
import cn.ixrelin.database.AppDataDao;
import cn.ixrelin.net.event.GroupData;
import cn.ixrelin.job.CityListJob;
import cn.ixrelin.model.LinkInfo;
import cn.ixrelin.model.UserInfo;
import cn.ixrelin.module.activity.base.BaseTemplateActivity;

import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class CityListActivity extends BaseTemplateActivity {
    private GridView gridView;
    CitySpinnerAdapter cityAdapter;
    private View loadingView, failView;
    private UserInfo savedCity;
    JobManager dispatcher;
    ArrayList<LinkInfo> cities;


    /**
     * Runs from onCreate, so findView must already have created cityAdapter and the state views,
     * and initData must already have set dispatcher.
     */
    private void loadCities() {
        cities = AppDataDao.getInstance(this).getCityList();
        if (cities == null || (cities != null && cities.size() <= 0)) {
            showState(0);
        } else {
            cityAdapter.setItems(cities);
            showState(2);
        }
        // Queued even when the cache is shown, so the grid is refreshed when the server answers.
        dispatcher.addJob(new CityListJob());
    }

    /**
     * 0 shows loading, 1 shows failure, and 2 hides both; any other value changes nothing.
     */
    final void showState(int state) {
        switch (state) {
            case 0:
                loadingView.setVisibility(View.VISIBLE);
                failView.setVisibility(View.GONE);
                break;
            case 1:
                loadingView.setVisibility(View.GONE);
                failView.setVisibility(View.VISIBLE);
                break;
            case 2:
                loadingView.setVisibility(View.GONE);
                failView.setVisibility(View.GONE);
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city_list_layout);
        loadCities();
    }

    @Override
    protected void findView() {
        loadingView = this.findViewById(R.id.fullscreen_loading);
        failView = this.findViewById(R.id.fullscreen_failloading);
        gridView = (GridView) findViewById(R.id.gridview);

        CustomTitleBar ctb = (CustomTitleBar) this.findViewById(R.id.ctb_title);
        ctb.setTitle("选择城市");

        cityAdapter = new CitySpinnerAdapter(this);
        gridView.setAdapter(cityAdapter);

        LinkInfo code = PersonalPreference.getInstance(RootApplication.getInstance().getApplicationContext()).getChooseCity();
        // An empty string is passed when no city has been chosen yet.
        cityAdapter.setSelectedCode(code != null ? code.title : "");
    }

    @Override
    protected void setListener() {
        failView.setOnClickListener(new CityListClearClickListener(this));
        gridView.setOnItemClickListener(new CityItemClickListener(this));
    }

    @Override
    protected void initData() {
        savedCity = AppDataDao.getInstance(this.getApplicationContext()).getUserInfo();
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        dispatcher = AppUtils.getHttpClient(RootApplication.getInstance().getApplicationContext());
    }

    @Override
    protected void hideDevelopmentVersion() {
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(GroupData gd) {
        // A null code counts as a failure.
        if (gd.getCode() != null && gd.getCode().equals("OK")) {
            cities = gd.getItems();
            cityAdapter.setItems(cities);
            showState(2);
        } else {
            // On failure, a non-empty list already on screen stays as it is; the failure view
            // appears only when there is nothing to show.
            if (cities != null && cities.size() != 0) {

            } else {
                showState(1);
            }
        }
    }
}
