/*
 * Runs a two-step map screen where the user picks an address of type "01" or "02", read from the
 * intent, and returns it over EventBus as a TokenModel before the page closes. In step one,
 * location fixes and map drags are reverse geocoded into a nearby list sorted by distance, and two
 * record tabs page through server lists through jobs on the JobManager. Step two searches places
 * in cityName, and the chosen place comes back to this same activity as an AddressSelectedEvent.
 * Record responses are accepted only when their timestamp matches requestTime. Click codes are
 * collected in trackingEvents and uploaded in finish.
 */
package cn.ixrelin.module.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import cn.ixrelin.R;
import cn.ixrelin.AppUtils;
import cn.ixrelin.RootApplication;
import cn.ixrelin.net.event.ClearResultEvent;
import cn.ixrelin.net.event.StringListModel;
import cn.ixrelin.net.event.TokenModel;
import cn.ixrelin.net.event.AddressSelectedEvent;
import cn.ixrelin.net.event.ItemClickEvent;
import cn.ixrelin.net.event.CollectResultEvent;
import cn.ixrelin.net.event.HistoryListEvent;
import cn.ixrelin.job.HistoryAddressJob;
import cn.ixrelin.job.UploadRecordsRequest;
import cn.ixrelin.job.DeleteAddressRequest;
import cn.ixrelin.job.CollectListRequest;
import cn.ixrelin.job.ClearHistoryRequest;
import cn.ixrelin.common.adapter.PoiSearchAdapter;
import cn.ixrelin.common.adapter.AddressListAdapter;
import cn.ixrelin.common.adapter.PoiSearchAdapter2;
import cn.ixrelin.common.model.Order;
import cn.ixrelin.common.widget.CustomTitleBar;
import cn.ixrelin.common.widget.LoadingView;
import cn.ixrelin.common.widget.CustomToast;
import cn.ixrelin.common.widget.CommDialog.CommDialogBuilder;
import cn.ixrelin.common.widget.pulltorefresh.library.PullToRefreshBase;
import cn.ixrelin.common.widget.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import cn.ixrelin.common.widget.pulltorefresh.library.PullToRefreshListView;
import cn.ixrelin.common.business.location.LocationCallback;
import cn.ixrelin.common.business.location.LocationHelper;
import cn.ixrelin.database.AppDataDao;
import cn.ixrelin.model.UserInfo;
import cn.ixrelin.model.AddressDetail;
import cn.ixrelin.model.TrackingEvent;
import cn.ixrelin.model.ShipmentDetail;
import cn.ixrelin.module.activity.base.BaseActivity;
import cn.ixrelin.module.fragment.TaskPlaceFragment;

import com.path.android.jobqueue.JobManager;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.district.DistrictResult;
import com.baidu.mapapi.search.district.DistrictSearch;
import com.baidu.mapapi.search.district.DistrictSearchOption;
import com.baidu.mapapi.search.district.OnGetDistricSearchResultListener;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.DistanceUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 正式编辑地址的地图页面
 */
public class AddrFilloutActivity extends BaseActivity implements
        OnGetDistricSearchResultListener, OnGetPoiSearchResultListener {

    private final double earthRadius = 6378137;
    /**
     * City from the stored UserInfo, or "" when there is none. It is compared by prefix against
     * located, geocoded and searched city names, and it scopes place searches and history
     * requests.
     */
    public String cityName;

    private String userId;
    private String addressType; // 地址类型
    private ImageView backButton;
    /**
     * Assigned in initData from AppUtils.getHttpClient. Every record, delete, clear and
     * upload request goes through its a(...) call.
     */
    private JobManager requestClient;
    private TextView nearbyTab, historyTab, collectTab;
    private ListView nearbyListView, recordListView;
    private PullToRefreshListView pullRefreshList;
    private View footerView;
    private TextView clearHistoryText;
    // 第一步和第二步
    private LinearLayout stepOneLayout, stepTwoLayout;
    private LinearLayout localMapLayout;
    private TextView addressText, addressDetailText;
    private EditText detailEdit;
    private ImageView clearDetailImg;
    private Button postButton;
    LatLng mapCenter;
    // 地址
    private AddressDetail currentAddress;
    private ArrayList<AddressDetail> nearbyAddresses;
    private PoiSearchAdapter2 nearbyAdapter;
    // 搜索
    private EditText searchEdit;
    private ImageView clearSearchImg;
    private ListView searchListView;
    private ArrayList<AddressDetail> searchResults = null;
    private AddressListAdapter recordAdapter;
    private ArrayList<ShipmentDetail> records;
    private PoiSearchAdapter searchAdapter;
    private LoadingView searchLoading;
    private ArrayList<AddressDetail> recentAddresses;
    private Button cancelButton;

    private View loadingView;
    private MapView mapView;
    private BaiduMap baiduMap;
    private ArrayList<TrackingEvent> trackingEvents;
    /**
     * Set once in initData and passed to every history and collect job. The response handlers
     * accept a list only when its timestamp equals this value.
     */
    private long requestTime;

    // 无搜索结果时显示空界面
    private ImageView searchEmptyImg;
    private ImageView nearbyEmptyImg, historyEmptyImg, collectEmptyImg;
    private ImageView locateButton;
    private UserInfo loginSession;
    private PoiSearch poiSearch = null;
    /**
     * Page number for place search. It is reset to 0 on each keystroke, so only the first page of
     * 20 results is ever asked for.
     */
    protected int pageNum = 0;
    private DistrictSearch districtSearch;
    // 1 附近, 2 历史, 3 收藏
    private int currentTab = 1;

    // 1 已有默认地址, 0 无默认地址, -1 已处理
    private int addressInitState = -1;
    
    /**
     * True when the page opened with a default address. The first reverse-geocode result then
     * keeps the prefilled detail text instead of clearing it, and resets this flag.
     */
    private boolean keepDetailText = false;
    /**
     * False right after moveMapTo, so the next map-status-finish event does not reverse geocode a
     * second time. onMapStatusChangeFinish sets it back to true. When the geocode result sees
     * true, it takes the nearest place as currentAddress.
     */
    private boolean userMovedMap = false;
    /**
     * Only the first matching location fix triggers a reverse geocode directly. Later fixes just
     * animate the map.
     */
    private boolean firstLocation = true;

    GeoCoder geoCoder = null;
    /**
     * Makes sure the tap on the detail field is logged only once per page.
     */
    private boolean detailTouched = false;
    /**
     * Set by the locate button so that the map move it causes is not logged as a drag (code "2").
     * It is cleared on the next map-status-finish event.
     */
    private boolean locateClicked = false;
    
    /**
     * Holds the pending delayed keyboard toggle, so it can be cancelled before it is replaced or
     * when the page finishes.
     */
    private Timer keyboardTimer;
    
    /**
     * Binds the views, adds the "clear all history" footer to the record list, and prefills
     * currentAddress and both text fields from the current Order. The fields copied depend on
     * addressType. Whether the address text ends up non-empty decides addressInitState,
     * keepDetailText and whether the post button shows.
     */
    @Override
    protected void findView() {
        loginSession = AppDataDao.getInstance(this).getUserInfo();

        addressType = getIntent().getStringExtra("type");
        CustomTitleBar titleBar = (CustomTitleBar) findViewById(R.id.ctb_title);
        // 通过findViewById通用模版中自定义的标题栏控件
        backButton = (ImageView) titleBar.findViewById(R.id.custom_title_btn_left);
        trackingEvents = new ArrayList();
        stepOneLayout = (LinearLayout) findViewById(R.id.step_one_layout);
        stepTwoLayout = (LinearLayout) findViewById(R.id.step_two_layout);

        localMapLayout = (LinearLayout) findViewById(R.id.local_map_layout);
        addressText = (TextView) findViewById(R.id.local_map_search_text);

        addressDetailText = (TextView) findViewById(R.id.local_map_addr_detail);
        detailEdit = (EditText) findViewById(R.id.detail_addr_edit);
        clearDetailImg = (ImageView) findViewById(R.id.clear_local_img);
        postButton = (Button) findViewById(R.id.post_btn);

        nearbyTab = (TextView) findViewById(R.id.nearby_addr);
        historyTab = (TextView) findViewById(R.id.history_addr);
        collectTab = (TextView) findViewById(R.id.collect_addr);

        nearbyEmptyImg = (ImageView) findViewById(R.id.nearby_empty_img);
        historyEmptyImg = (ImageView) findViewById(R.id.history_empty_img);
        collectEmptyImg = (ImageView) findViewById(R.id.collect_empty_img);

        loadingView = (LoadingView) findViewById(R.id.fullscreen_loading);

        nearbyListView = (ListView) findViewById(R.id.nearby_listview);
        pullRefreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        recordListView = pullRefreshList.getRefreshableView();

        locateButton = (ImageView) findViewById(R.id.home_location_img);
        footerView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.addr_foot_layout, null);

        clearHistoryText = (TextView) footerView.findViewById(R.id.clear_all_history_addr);

        recordListView.addFooterView(footerView);

        searchEdit = (EditText) findViewById(R.id.local_search_edit);
        searchListView = (ListView) findViewById(R.id.map_list);
        clearSearchImg = (ImageView) findViewById(R.id.clear_search_img);
        searchEmptyImg = (ImageView) findViewById(R.id.map_empty_img);

        cancelButton = (Button) findViewById(R.id.cancel_back);
        searchLoading = (LoadingView) findViewById(R.id.steptwo_fullscreen_loading);

        currentAddress = new AddressDetail();

        // For type "01" the Order's couponInfo, price, distance, pickupAddress and deliveryAddress
        // fill the address. For "02" the receiver and sender fields and the latitude and longitude
        // fill it. Any other type leaves currentAddress empty and the title unchanged.
        Order taskInfo = TaskPlaceFragment.getCurrentOrder();
        if (addressType.equals("01")) {// 寄件地址
            TrackingEvent.pagePrefix = "1";
            trackClick(TrackingEvent.pagePrefix + "1");
            titleBar.setTitle("填写寄件地址");
            currentAddress.setDetail(taskInfo.couponInfo);
            currentAddress.setLabel(taskInfo.couponInfo);
            currentAddress.setLatitude(taskInfo.price);
            currentAddress.setLongitude(taskInfo.distance);
            currentAddress.setContactName(taskInfo.pickupAddress);
            currentAddress.setContactPhone(taskInfo.deliveryAddress);

            addressText.setText(taskInfo.couponInfo);
            detailEdit.setText(taskInfo.transId);
        } else if (addressType.equals("02")) {// 收件地址
            TrackingEvent.pagePrefix = "2";
            trackClick(TrackingEvent.pagePrefix + "1");
            titleBar.setTitle("填写收件地址");
            currentAddress.setDetail(taskInfo.receiverName);
            currentAddress.setLabel(taskInfo.senderPhone);
            currentAddress.setLatitude(taskInfo.latitude);
            currentAddress.setLongitude(taskInfo.longitude);
            currentAddress.setContactName(taskInfo.receiverPhone);
            currentAddress.setContactPhone(taskInfo.remark);

            addressText.setText(taskInfo.receiverName);
            detailEdit.setText(taskInfo.senderPhone);
        }
        // A non-empty prefilled address sets state 1, so the first location fix centers on that
        // address instead of the device position. An empty one sets state 0, so the first
        // reverse-geocode result does not overwrite the address text.
        addressDetailText.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(addressText.getText().toString())) {// 默认地址是否设置
            keepDetailText = true;
            addressInitState = 1;
            detailEdit.requestFocus();
            postButton.setVisibility(View.VISIBLE);

        } else {
            keepDetailText = false;
            addressInitState = 0;
        }
        // The clear button's watcher only reacts to later edits, so a prefilled value needs the
        // button shown here.
        if (!TextUtils.isEmpty(detailEdit.getText().toString())) {
            clearDetailImg.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Wires every click, touch, text and location handler for both steps. It also starts a
     * location request, whose callback drives the first map move and the nearby list.
     */
    @Override
    protected void setListener() {
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                trackClick(TrackingEvent.pagePrefix + "17");
                finish();
            }
        });
        // The footer is visible only on the history tab (see refreshListState). Confirming queues
        // a ClearHistoryRequest for userId, and the outcome arrives as a ClearResultEvent.
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final CommDialogBuilder builder = new CommDialogBuilder(
                        AddrFilloutActivity.this);
                builder.setPositiveListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestClient.addJob(new ClearHistoryRequest(userId));
                    }
                }).setMessageText("您确定要清空全部历史记录吗？").setOkText("确定").setCancelText("取消").create()
                        .show();
                // The dialog's header is hidden only after create() and show() have run on the
                // builder.
                builder.setHeadVisibility(View.GONE);
            }
        });

        // Tapping the address row switches to step two. showSearchPanel creates a fresh PoiSearch
        // and adapter each time.
        localMapLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                trackClick(TrackingEvent.pagePrefix + "10");
                stepOneLayout.setVisibility(View.GONE);
                stepTwoLayout.setVisibility(View.VISIBLE);
                showSearchPanel();
            }
        });

        clearDetailImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                detailEdit.setText("");

            }
        });

        // The post button is shown exactly while the address text is non-empty, including when the
        // text is set from geocode or search results.
        addressText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.length() > 0) {
                    postButton.setVisibility(View.VISIBLE);
                } else {
                    postButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }
        });

        detailEdit.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Action 1 is ACTION_UP. Returning false lets the EditText still handle the touch
                // and take focus.
                if (!detailTouched && (event.getAction() == 1)) {
                    trackClick(TrackingEvent.pagePrefix + "15");
                    detailTouched = true;
                }
                return false;
            }
        });
        detailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.length() <= 0) {
                    clearDetailImg.setVisibility(View.GONE);
                } else {
                    clearDetailImg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }
        });

        // The empty image follows the current nearby list here, because switchToNearbyTab always
        // hides every empty image.
        nearbyTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                trackClick(TrackingEvent.pagePrefix + "4");
                switchToNearbyTab();
                if (nearbyAddresses.size() > 0) {
                    nearbyEmptyImg.setVisibility(View.GONE);
                } else {
                    nearbyEmptyImg.setVisibility(View.VISIBLE);
                }
            }
        });

        historyTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                trackClick(TrackingEvent.pagePrefix + "6");
                switchToHistoryTab();
            }
        });

        collectTab.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                trackClick(TrackingEvent.pagePrefix + "8");
                switchToCollectTab();
            }
        });


        // Each fix first updates the my-location marker. A null fix, or a map that is not yet
        // created, only ends loading and shows the nearby empty image on tab 1. The locate button
        // re-runs this same callback through requestLocation.
        LocationHelper.getInstance().setCallback(new LocationCallback() {
            @Override
            public void onLocation(BDLocation location) {
                if (location != null && mapView != null) {
                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(location.getRadius())
                            .latitude(location.getLatitude())
                            .longitude(location.getLongitude()).build();
                    baiduMap.setMyLocationData(locData);
                    // With a default address (state 1), the first fix moves the map to that stored
                    // address instead of the device. Setting the state to -1 sends later fixes
                    // down the normal path.
                    if (addressInitState == 1) {
                        moveMapTo(currentAddress.getLatitude(), currentAddress.getLongitude());
                        addressInitState = -1;
                    } else {
                        if (currentTab == 1) {
                            loadingView.setVisibility(View.GONE);
                        }
                        
                        // With no default address, when the located city and cityName are not
                        // prefixes of each other, the map is centered on cityName's district
                        // instead. For example "Shanghai City" and "Shanghai" match, while
                        // "Shanghai City" and "Beijing" trigger the district search, and
                        // onGetDistrictResult then animates and reverse geocodes.
                        if (addressInitState == 0
                                && location.getCity() != null
                                && !(cityName.startsWith(location.getCity()) || location
                                .getCity()
                                .startsWith(cityName))) {
                            districtSearch.searchDistrict((new DistrictSearchOption())
                                    .cityName(cityName));
                        } else {
                            nearbyEmptyImg.setVisibility(View.GONE);
                            LatLng ll = new LatLng(location.getLatitude(),
                                    location.getLongitude());
                            MapStatusUpdate update = MapStatusUpdateFactory
                                    .newLatLng(ll);
                            baiduMap.animateMapStatus(update);
                            // Later fixes only animate the map. The reverse geocode for them comes
                            // from onMapStatusChangeFinish once userMovedMap is true.
                            if (firstLocation) {
                                reverseGeocode(ll);
                                firstLocation = false;
                            }
                        }
                    }
                } else {
                    if (currentTab == 1) {
                        loadingView.setVisibility(View.GONE);
                        nearbyEmptyImg.setVisibility(View.VISIBLE);
                    }
                }
            }
        }).requestLocation();

        locateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                trackClick(TrackingEvent.pagePrefix + "3");
                // Marks the next map move as caused by locate, so it is not logged as a manual
                // drag.
                locateClicked = true;
                LocationHelper.getInstance().requestLocation();
            }
        });

        nearbyListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                trackClick(TrackingEvent.pagePrefix + "5");
                // The tapped nearby entry becomes currentAddress. moveMapTo clears userMovedMap,
                // so the geocode result keeps this choice instead of replacing it with the nearest
                // place.
                currentAddress = nearbyAddresses.get(position);
                moveMapTo(currentAddress.getLatitude(), currentAddress.getLongitude());
            }
        });

        pullRefreshList.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The pull header shows the current date and time as its last-updated label. The
                // refresh loads the next pageIndex for the active record tab, and nothing is
                // loaded on tab 1.
                String label = DateUtils.formatDateTime(
                        AddrFilloutActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL
                                | DateUtils.FORMAT_SHOW_DATE);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                if (loginSession != null && loginSession.hasAvatar()) {
                    if (currentTab == 2) {
                        loadHistory();
                    } else if (currentTab == 3) {
                        loadCollect();
                    }
                } else {
                    // The refresh must be completed by hand here, otherwise the header would keep
                    // spinning with no request in flight.
                    pullRefreshList.onRefreshComplete();
                    CustomToast.make(AddrFilloutActivity.this, "请先登录",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        recordListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> list, View v, int pos,
                                    long id) {
                // List positions count header views, so the header count is subtracted. For
                // example, position 3 with 1 header maps to records index 2. Taps on headers or on
                // the footer fall outside 0..size-1 and are ignored.
                if (records == null
                        || pos - recordListView.getHeaderViewsCount() >= records
                        .size()
                        || pos - recordListView.getHeaderViewsCount() < 0) {
                    return;
                }
                if (currentTab == 2) {
                    trackClick(TrackingEvent.pagePrefix + "7");
                } else if (currentTab == 3) {
                    trackClick(TrackingEvent.pagePrefix + "9");
                }

                // A fresh AddressDetail is built with distance 0. The record is posted straight back
                // as the result and the page closes, skipping step one.
                ShipmentDetail item = records.get(pos
                        - recordListView.getHeaderViewsCount());
                AddressDetail addressInfo = new AddressDetail();
                addressInfo.setCity(item.getSenderAddress());
                addressInfo.setDetail(item.getReceiverName());
                addressInfo.setLabel(item.getReceiverPhone());
                addressInfo.setLongitude(item.getWeight());
                addressInfo.setLatitude(item.getVolume());
                addressInfo.setDistance(0);
                addressInfo.setContactPhone(item.getSenderPhone());
                addressInfo.setContactName(item.getSenderName());

                EventBus.getDefault().post(
                        new TokenModel(addressInfo, addressType));
                finish();
            }
        });

        // Any touch-down on the record list hides the soft keyboard. Returning false keeps
        // scrolling and clicks working.
        recordListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideKeyboard();
                }
                return false;
            }
        });

        postButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (TextUtils.isEmpty(addressText.getText().toString().trim())) {// 是否填写地址
                    CustomToast.make(AddrFilloutActivity.this, "请填写地址",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // The picked address must be in cityName's city, with either name a prefix of
                    // the other. A null city is always rejected, for example an empty
                    // AddressDetail from a geocode with no places.
                    if (currentAddress.getCity() == null
                            || !(cityName.startsWith(currentAddress.getCity()) || currentAddress.getCity()
                            .startsWith(cityName))) {
                        Toast.makeText(AddrFilloutActivity.this,
                                "当前城市与所选城市不一致，请重新选择城市。", Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                    trackClick(TrackingEvent.pagePrefix + "16");
                    // The trimmed detail text is stored in the label field just before posting.
                    // Any label set earlier is overwritten.
                    currentAddress.setLabel(detailEdit.getText().toString().trim());
                    EventBus.getDefault().post(
                            new TokenModel(currentAddress, addressType));
                    finish();
                }
            }
        });

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                trackClick(TrackingEvent.pagePrefix + "12");
                stepOneLayout.setVisibility(View.VISIBLE);
                stepTwoLayout.setVisibility(View.GONE);
                hideKeyboard();
                // The PoiSearch is released when leaving step two. showSearchPanel creates a new
                // one the next time step two opens.
                poiSearch.destroy();
            }
        });

        clearSearchImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setText("");
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Clearing the query restores the recently saved addresses in place of search
                // results.
                if (s.length() <= 0) {
                    searchResults.clear();
                    if (recentAddresses != null && recentAddresses.size() > 0) {
                        searchResults.addAll(recentAddresses);
                    }
                    searchAdapter.setItems(searchResults);
                    searchAdapter.notifyDataSetChanged();
                    clearSearchImg.setVisibility(View.GONE);
                    searchEmptyImg.setVisibility(View.GONE);
                } else {
                    searchLoading.setVisibility(View.VISIBLE);
                    // Text made only of spaces hides the spinner again, yet a search is still sent
                    // with the raw text.
                    if ("".equals(searchEdit.getText().toString().trim())) {
                        searchLoading.setVisibility(View.GONE);
                    }
                    if (searchResults != null && searchResults.size() > 0) {
                        searchEmptyImg.setVisibility(View.GONE);
                    }
                    clearSearchImg.setVisibility(View.VISIBLE);
                    // Each keystroke starts a new first-page search in cityName with 20 results
                    // per page. The results arrive in onGetPoiResult.
                    pageNum = 0;
                    poiSearch.searchInCity((new PoiCitySearchOption())
                            .city(cityName)
                            .keyword(searchEdit.getText().toString())
                            .pageCapacity(20).pageNum(pageNum));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }
        });

        searchListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideKeyboard();
                }
                return false;
            }
        });
        searchListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> list, View v, int pos,
                                    long id) {
                // The bounds check is the same as on the record list. Header positions and
                // positions past the result list are ignored.
                if (pos - searchListView.getHeaderViewsCount() >= searchResults.size()
                        || pos - searchListView.getHeaderViewsCount() < 0) {
                    return;
                }
                if (!"".equals(searchEdit.getText().toString().trim())) {
                    trackClick(TrackingEvent.pagePrefix + "14");
                } else {
                    trackClick(TrackingEvent.pagePrefix + "13");
                }
                AddressDetail addressInfo = searchResults.get(pos
                        - searchListView.getHeaderViewsCount());
                // This activity is registered on EventBus and handles this event itself. The
                // handler fills step one with the chosen place, saves it and moves the map there.
                EventBus.getDefault().post(
                        new AddressSelectedEvent(addressInfo));
                stepOneLayout.setVisibility(View.VISIBLE);
                stepTwoLayout.setVisibility(View.GONE);
                poiSearch.destroy();
            }
        });
    }

    @Override
    protected void hideDevelopmentVersion() {
    }

    /**
     * requestTime is fixed here and used as the tag for every record request this page sends. A
     * missing user leaves userId and cityName as "" so that later string calls on them do not
     * fail.
     */
    @Override
    protected void initData() {
        requestTime = System.currentTimeMillis();
        EventBus.getDefault().register(this);
        JobManager requestSender = AppUtils.getHttpClient(RootApplication.getInstance().getApplicationContext());
        this.requestClient = requestSender;
        records = new ArrayList();
        // 附近
        nearbyAddresses = new ArrayList();
        UserInfo userProfile = AppDataDao.getInstance(AddrFilloutActivity.this).getUserInfo();
        userId = userProfile != null ? String.valueOf(userProfile.getUserId()) : null;
        cityName = userProfile != null ? userProfile.getCity() : null;
        if (userId == null) {
            userId = "";
        }
        if (cityName == null) {
            cityName = "";
        }
        nearbyAdapter = new PoiSearchAdapter2(this);
        nearbyListView.setAdapter(nearbyAdapter);// 附近列表

        recordAdapter = new AddressListAdapter(this);
        recordListView.setAdapter(recordAdapter);
        // switchToNearbyTab hides loadingView, so the spinner is shown again afterwards to cover
        // the wait for the first location fix.
        switchToNearbyTab();
        loadingView.setVisibility(View.VISIBLE);
        districtSearch = DistrictSearch.newInstance();
        districtSearch.setOnDistrictSearchListener(this);
    }

    /**
     * When trackingEvents are being recorded (same login check as trackClick), the collected click
     * events are uploaded on any exit. The delayed keyboard timer is also cancelled so it cannot
     * fire after the page closes.
     */
    @Override
    public void finish() {
        if (loginSession != null && loginSession.hasAvatar()) {
            requestClient.addJob(new UploadRecordsRequest(trackingEvents));
        }
        if (keyboardTimer != null) {
        	keyboardTimer.cancel();
        }
        
        hideKeyboard();
        super.finish();
    }

    // 初始化地图
    private void initMap() {
        // 逆地址解析
        geoCoder = GeoCoder.newInstance();

        // If the map's child at index 1 is an ImageView or ZoomControls, it is hidden. Other
        // layouts are left unchanged.
        mapView = (MapView) findViewById(R.id.map);

        View zoomCtrlView = mapView.getChildAt(1);
        if (zoomCtrlView != null
                && (zoomCtrlView instanceof ImageView || zoomCtrlView instanceof ZoomControls)) {
            zoomCtrlView.setVisibility(View.INVISIBLE);
        }

        baiduMap = mapView.getMap();
        // The initial zoom is 15. The my-location layer uses NORMAL mode with direction shown and
        // the default marker icon (null).
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                        .zoom(15f).build())
        );

        // 显示我的位置
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));

        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus status) {
                // 手势操作地图，设置地图状态等操作导致地图状态开始改变。
            }

            // Only moves the user makes, or the locate button causes, reverse geocode the new
            // center. The first finish after moveMapTo is skipped, because moveMapTo already asked
            // for its own geocode.
            @Override
            public void onMapStatusChangeFinish(MapStatus status) {
                // 地图状态改变结束，反向地址解析更新信息
                if (userMovedMap) {
                    mapCenter = status.target;
                    reverseGeocode(mapCenter);
                    if (!locateClicked) {
                        trackClick(TrackingEvent.pagePrefix + "2");
                    } else {
                        locateClicked = false;
                    }
                }
                // Re-enables geocoding for the next map move once any skipped move has finished.
                userMovedMap = true;
            }

            @Override
            public void onMapStatusChange(MapStatus status) {

            }

        });

        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // Builds the nearby list from the places in the reverse-geocode result, each
                // tagged with the result's city and its distance from the geocoded point. It then
                // updates step one's address fields according to addressInitState, userMovedMap
                // and keepDetailText.
                if (currentTab == 1) {
                    loadingView.setVisibility(View.GONE);
                }
                if (null != result && result.error == SearchResult.ERRORNO.NO_ERROR) {
                    nearbyEmptyImg.setVisibility(View.GONE);

                    // The old list is replaced even when the new result has no places, which
                    // leaves the nearby list empty.
                    nearbyAddresses.clear();
                    List<PoiInfo> infos = result.getPoiList();
                    if (infos != null) {
                        for (PoiInfo info : infos) {
                            AddressDetail addressInfo = new AddressDetail();
                            addressInfo.setCity(result.getAddressDetail().city);
                            addressInfo.setDetail(info.name);
                            addressInfo.setLongitude(info.location.longitude);
                            addressInfo.setDistrict(info.address);
                            addressInfo.setLatitude(info.location.latitude);
                            // Distance is measured from each place to the point that was geocoded,
                            // and the list is sorted by it just below.
                            addressInfo.setDistance(distanceBetween(info.location.latitude, info.location.longitude, result.getLocation().latitude, result.getLocation().longitude));
                            nearbyAddresses.add(addressInfo);
                        }

                        // 将附近按距离排序
                        Collections.sort(nearbyAddresses, new Comparator() {
                            public int compareDistance(AddressDetail first, AddressDetail second) {
                                if (first.getDistance() >= second.getDistance()) {
                                    return 1;
                                } else {
                                    return -1;
                                }
                            }

                            @Override
                            public int compare(Object obj, Object other) {
                                return compareDistance((AddressDetail) obj, (AddressDetail) other);
                            }
                        });
                    } else {
                        if (currentTab == 1) {
                            nearbyEmptyImg.setVisibility(View.VISIBLE);
                        } else {
                            nearbyEmptyImg.setVisibility(View.GONE);
                        }
                    }

                    // The list is scrolled back to the top, so the nearest place is the first row
                    // shown.
                    nearbyAdapter.setPois(nearbyAddresses);
                    nearbyAdapter.notifyDataSetChanged();
                    nearbyListView.setSelection(0);

                    // State 0 means no default address and no fill yet. The first result then only
                    // fills the nearby list and leaves the address text empty, and the state
                    // becomes -1 so later results fill it.
                    if (addressInitState != 0) {
                    	if (userMovedMap) {
                    		if (nearbyAddresses.size() > 0) {
                    			// After a drag or a locate, the nearest place becomes the address.
                    			// With no places, currentAddress becomes an empty AddressDetail
                    			// with a null city, which the post button then rejects.
                    			currentAddress = nearbyAddresses.get(0);
                    		} else {
                    			currentAddress = new AddressDetail();
                    		}
                    	}
                    	
                        addressText.setText(currentAddress.getDetail());

                        // Keeps the prefilled detail text through the first result only. Each
                        // later result clears it, because it may not fit the new place.
                        if (keepDetailText) {
                            keepDetailText = false;
                        } else {
                            detailEdit.setText("");
                        }
                        // The district line is shown only when the district holds real text. Blank
                        // text or the literal string "null" hides it.
                        if (currentAddress.getDistrict() != null
                                && !"".equals(currentAddress.getDistrict().trim())
                                && !"null".equals(currentAddress.getDistrict().trim())) {
                            addressDetailText.setText(currentAddress.getDistrict());
                            addressDetailText.setVisibility(View.VISIBLE);
                        } else {
                            addressDetailText.setVisibility(View.GONE);
                        }
                    } else {
                        addressInitState = -1;
                    }

                } else {
                    if (currentTab == 1) {
                        nearbyEmptyImg.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }
        });

    }

    /**
     * Requests a reverse geocode for a non-null point. The result arrives in the listener set up
     * in initMap.
     */
    public void reverseGeocode(LatLng ll) {
        if (ll != null) {
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                    .location(ll));
        }
    }

    /**
     * Returns true when the name exactly equals one entry of the fixed comma-separated list.
     * onGetPoiResult uses it to drop results whose name is just one of these area names. Matching
     * is case-sensitive with no trimming.
     */
    private boolean isSupportedDistrict(String district) {
        boolean isDistrict = false;
        String[] districts = "北京市,东城区,西城区,朝阳区,海淀区,丰台区,石景山区,门头沟区,房山区,通州区,顺义区,昌平区,大兴区,平谷区,怀柔区,延庆县,密云县,上海市,宝山区,崇明区,嘉定区,青浦区,松江区,金山区,奉贤区,闵行区,浦东新区,普陀区,长宁区,徐汇区,卢湾区,静安区,闸北区,虹口区,黄浦区,杨浦区".split(",");
        for (int i = 0; i < districts.length; i++) {
            if (districts[i].equals(district)) {
                isDistrict = true;
                break;
            }
        }
        return isDistrict;
    }

    /**
     * Shows the nearby list with every empty image hidden. The tab's own button is disabled, so
     * tapping it again does nothing.
     */
    private void switchToNearbyTab() {
        currentTab = 1;
        nearbyTab.setTextColor(getResources().getColor(R.color.message_title_color));
        historyTab.setTextColor(getResources().getColor(R.color.common_gray_color));

        collectTab.setTextColor(getResources().getColor(R.color.common_gray_color));
        nearbyEmptyImg.setVisibility(View.GONE);
        historyEmptyImg.setVisibility(View.GONE);
        collectEmptyImg.setVisibility(View.GONE);
        nearbyTab.setEnabled(false);
        historyTab.setEnabled(true);

        collectTab.setEnabled(true);

        nearbyListView.setVisibility(View.VISIBLE);
        recordListView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    // 记录点击统计，登录后在退出页面时上传
    private void trackClick(String code) {
        // Events are kept only while loginSession exists and hasAvatar() is true. Each event
        // carries the user id, the page prefix plus the code, and the current time.
        if (loginSession != null && loginSession.hasAvatar() && trackingEvents != null) {
            long currentTimeMillis = System.currentTimeMillis();
            trackingEvents.add(new TrackingEvent(loginSession.getUserId(), code, currentTimeMillis));
        }
    }

    /**
     * Handles a per-row action from the record adapter. The position indexes records directly,
     * with no header offset. The row's key and collect flag are sent in a DeleteAddressRequest,
     * and the click is logged as code "20" on the collect tab, or as "19" or "18" on the history
     * tab depending on that flag.
     */
    public void onEventMainThread(ItemClickEvent event) {
        int pos = event.getPosition();
        String key = records.get(pos).getKey();
        int type = records.get(pos).getCollectFlag();
        if (currentTab == 3) {// 收藏
            trackClick(TrackingEvent.pagePrefix + "20");
        } else if (currentTab == 2) {// 历史
            if (type == 1) {
                trackClick(TrackingEvent.pagePrefix + "19");
            } else {
                trackClick(TrackingEvent.pagePrefix + "18");
            }
        }
        requestClient.addJob(new DeleteAddressRequest(key, userId, type));
    }

    /**
     * Receives TokenModel posts, including the one this page sends on finishing, and takes no
     * action on them.
     */
    public void onEventMainThread(TokenModel event) {

    }

    /**
     * On failure, only a meaningful message is shown. An empty message or the literal "null" is
     * dropped silently.
     */
    public void onEventMainThread(CollectResultEvent event) {
        if (event == null || event.getStatus() == null || !event.getStatus().equals("OK")) {// 请求失败
            if (TextUtils.isEmpty(event.message) || event.message.equals("null")) {
                return;
            }
            CustomToast.make(this, event.message, Toast.LENGTH_SHORT).show();
            return;
        }
        String addressKey = event.getKey();// 关键字
        int collectFlag = event.getCollectFlag();// 标志位
        // A reported flag of 1 maps to status 0 with a "cancelled" toast. Any other flag maps to
        // status 1 with a "collected" toast.
        int status = 0;
        if (collectFlag == 1) {// 已取消
            status = 0;
            CustomToast.make(this, "收藏已取消", Toast.LENGTH_SHORT).show();
        } else {// 已收藏
            status = 1;
            CustomToast.make(this, "收藏成功", Toast.LENGTH_SHORT).show();
        }
        // Only the first record whose key matches is updated. On the history tab its flag changes.
        // On the collect tab it is removed when uncollected, and an empty list triggers a reload
        // from page 0.
        for (int i = 0; i < records.size(); i++) {
            if (addressKey == null || !addressKey.equals(records.get(i).getKey())) {
                continue;
            }
            if (currentTab == 2) {
                records.get(i).setCollectFlag(status);
                recordAdapter.setData(records);
                recordAdapter.notifyDataSetChanged();
            } else if (currentTab == 3 && status == 0) {
                // 收藏页该item取消收藏时移除
                records.remove(i);
                recordAdapter.setData(records);
                recordAdapter.notifyDataSetChanged();
                if (records.size() == 0) {
                    pageIndex = 0;
                    loadCollect();
                }
            }
            break;
        }
    }

    /**
     * A successful clear empties the records, hides the footer through refreshListState and shows
     * the history empty image. A failure only shows the server message when one is present.
     */
    public void onEventMainThread(ClearResultEvent event) {
        if (event != null && event.getStatus() != null && event.getStatus().equals("OK")) {
            CustomToast.make(this, "已清空全部", Toast.LENGTH_SHORT).show();
            records.clear();
            recordAdapter.setData(records);
            refreshListState();
            historyEmptyImg.setVisibility(View.VISIBLE);
        } else {
            if (TextUtils.isEmpty(event.message) || event.message.equals("null")) {
                return;
            }
            CustomToast.make(this, event.message, Toast.LENGTH_SHORT).show();
        }
    }

    public void onEventMainThread(StringListModel event) {
        // StringListModel fills the history tab (2). A response that arrives after switching tabs
        // is dropped.
        if (currentTab != 2) {
            return;
        }
        // Any exception thrown while applying the response is swallowed. The refresh spinner and
        // loadingRecords are reset first, so a failed response still lets the next pull send a
        // request.
        try {
            pullRefreshList.onRefreshComplete();
            loadingView.setVisibility(View.GONE);
            loadingRecords = false;
            // A response whose timestamp differs from requestTime is treated like a failure: the
            // empty image is shown and the records are kept.
            if (event.getStatus() != null && event.getStatus().equals("OK")
                    && event.getTimestamp() == requestTime) {// 记录请求成功
                // Page 0 replaces the list and later pages append to it. pageIndex moves forward
                // only when a non-empty page arrives. An empty page after page 0 only shows a "no
                // more data" toast.
                if (pageIndex == 0) {
                    records.clear();
                }
                if (event.getList() != null && event.getList().size() > 0) {
                    pageIndex++;
                    records.addAll(event.getList());
                } else if (pageIndex > 0) {
                    CustomToast.make(this, "没有更多数据",
                            Toast.LENGTH_SHORT).show();
                }
                if (records.size() > 0) {
                    historyEmptyImg.setVisibility(View.GONE);
                } else {
                    historyEmptyImg.setVisibility(View.VISIBLE);
                }
                recordAdapter.setData(records);
                refreshListState();
            } else {
                historyEmptyImg.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(event.message) || event.message.equals("null")) {
                    return;
                }
                CustomToast.make(this, event.message, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Takes a place chosen in step two. A place with an empty name is ignored entirely. Otherwise
     * it becomes currentAddress, clears and focuses the detail field, is saved through AppDataDao,
     * and the map moves to it.
     */
    public void onEventMainThread(AddressSelectedEvent event) {
        if (event == null || event.getAddress() == null) {
            return;
        }
        currentAddress = event.getAddress();
        if (!TextUtils.isEmpty(currentAddress.getDetail())) {
            addressText.setText(currentAddress.getDetail());
            if(currentAddress.getDistrict() != null 
                    && !"".equals(currentAddress.getDistrict().trim())
                    && !"null".equals(currentAddress.getDistrict().trim())){
                addressDetailText.setText(currentAddress.getDistrict());
                addressDetailText.setVisibility(View.VISIBLE);
            }else{
                addressDetailText.setVisibility(View.GONE);
            }
            detailEdit.setText("");
            detailEdit.requestFocus();
            AppDataDao.getInstance(RootApplication.getInstance()).saveAddress(currentAddress);
            // moveMapTo clears userMovedMap, so the resulting geocode keeps this place instead of
            // the nearest one.
            moveMapTo(currentAddress.getLatitude(), currentAddress.getLongitude());
        }
    }

    /**
     * HistoryListEvent fills the collect tab (3). It follows the same accept, page and empty-image
     * rules as the history handler above, using collectEmptyImg.
     */
    public void onEventMainThread(HistoryListEvent event) {
        if (currentTab != 3) {
            return;
        }
        try {
            pullRefreshList.onRefreshComplete();
            loadingView.setVisibility(View.GONE);
            loadingRecords = false;
            if (event.getStatus() != null && event.getStatus().equals("OK")
                    && event.getTimestamp() == requestTime) {// 记录请求成功
                if (pageIndex == 0) {
                    records.clear();
                }
                if (event.getList() != null && event.getList().size() > 0) {
                    pageIndex++;
                    records.addAll(event.getList());
                } else if (pageIndex > 0) {
                    CustomToast.make(this, "没有更多数据",
                            Toast.LENGTH_SHORT).show();
                }
                if (records.size() > 0) {
                    collectEmptyImg.setVisibility(View.GONE);
                } else {
                    collectEmptyImg.setVisibility(View.VISIBLE);
                }
                recordAdapter.setData(records);
                refreshListState();
            } else {
                collectEmptyImg.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(event.message) || event.message.equals("null")) {
                    return;
                }
                CustomToast.make(this, event.message, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the straight-line distance between the two points, computed by the Baidu
     * DistanceUtil.
     */
    private double distanceBetween(double lat1, double lon1, double lat2,
                                   double lon2) {
        LatLng start = new LatLng(lat1, lon1);
        LatLng end = new LatLng(lat2, lon2);
        return DistanceUtil.getDistance(start, end);
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult indoor) {
    }

    /**
     * Rebuilds searchResults from the first page of places. Places with no location or with a bare
     * area name from isSupportedDistrict are skipped. Places whose city does not contain cityName,
     * or is not contained in it, are also dropped. Any search error empties the list and shows the
     * empty image.
     */
    @Override
    public void onGetPoiResult(PoiResult result) {
        searchLoading.setVisibility(View.GONE);
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            searchResults.clear();
            for (PoiInfo info : result.getAllPoi()) {
                if (info.location == null || isSupportedDistrict(info.name)) {
                    continue;
                }

                AddressDetail addressInfo = new AddressDetail();
                addressInfo.setCity(info.city);
                addressInfo.setDetail(info.name);
                addressInfo.setDistrict(info.address);
                addressInfo.setLongitude(info.location.longitude);
                addressInfo.setLatitude(info.location.latitude);
                //限定本地城市和搜索城市一致
                if (info.city != null && (info.city.contains(cityName) || cityName.contains(info.city))) {
                    searchResults.add(addressInfo);
                }
            }
            searchAdapter.setItems(searchResults);
            searchAdapter.notifyDataSetChanged();
            if(searchResults.size()>0){
                searchEmptyImg.setVisibility(View.GONE);
            }else{
                searchEmptyImg.setVisibility(View.VISIBLE);
            }
        } else {
            if (searchResults.size() > 0) {
                searchResults.clear();
                searchAdapter.setItems(searchResults);
                searchAdapter.notifyDataSetChanged();
            }
            searchEmptyImg.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Reached only when the first fix came from another city than cityName. The map is centered on
     * that district's center point and reverse geocoded, which fills the nearby list. Errors are
     * ignored.
     */
    @Override
    public void onGetDistrictResult(DistrictResult result) {
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // 获取结果的位置，然后移动到指定位置
            LatLng ll = result.getCenterPt();
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(ll);
            baiduMap.animateMapStatus(update);
            reverseGeocode(ll);
        }

    }

    /**
     * The back key logs the same code as the title back button ("17") and finishes. It returns
     * false without passing the event on.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回键
            trackClick(TrackingEvent.pagePrefix + "17");
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.addr_fillout_layout);
        // initMap looks up R.id.map, so it must run after the layout has been set.
        initMap();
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

    /**
     * poiSearch exists only once step two has been opened, hence the null check. The other search
     * objects, the location updates and the map view are released unconditionally, and the
     * EventBus registration is removed.
     */
    @Override
    protected void onDestroy() {
        if (poiSearch != null) {
            poiSearch.destroy();
        }
        districtSearch.destroy();
        geoCoder.destroy();
        baiduMap.setMyLocationEnabled(false);
        LocationHelper.getInstance().stopLocation();
        mapView.onDestroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Clears userMovedMap before animating, so the map-status-finish that follows is not geocoded
     * again. The point is then reverse geocoded directly.
     */
    private void moveMapTo(double latitude, double longitude) {
        userMovedMap = false;
        LatLng ll = new LatLng(latitude,
                longitude);
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(ll);
        baiduMap.animateMapStatus(update);
        reverseGeocode(ll);
    }

    /**
     * Switches to the history tab and starts over from page 0. The spinner and loadingRecords are
     * reset so the new request is not blocked by one still pending for the other tab.
     */
    private void switchToHistoryTab() {
        currentTab = 2;
        historyTab.setTextColor(getResources().getColor(R.color.message_title_color));
        nearbyTab.setTextColor(getResources().getColor(R.color.common_gray_color));

        collectTab.setTextColor(getResources().getColor(R.color.common_gray_color));
        nearbyEmptyImg.setVisibility(View.GONE);
        historyEmptyImg.setVisibility(View.GONE);
        collectEmptyImg.setVisibility(View.GONE);
        nearbyTab.setEnabled(true);

        historyTab.setEnabled(false);
        collectTab.setEnabled(true);
        nearbyListView.setVisibility(View.GONE);
        recordListView.setVisibility(View.VISIBLE);

        pullRefreshList.onRefreshComplete();
        pageIndex = 0;
        loadingRecords = false;
        records.clear();
        refreshListState();
        loadHistory();
    }

    /**
     * Same reset as the history tab, followed by a first-page collect request.
     */
    private void switchToCollectTab() {
        currentTab = 3;

        collectTab.setTextColor(getResources().getColor(R.color.message_title_color));
        nearbyTab.setTextColor(getResources().getColor(R.color.common_gray_color));
        historyTab.setTextColor(getResources().getColor(R.color.common_gray_color));
        nearbyEmptyImg.setVisibility(View.GONE);
        historyEmptyImg.setVisibility(View.GONE);
        collectEmptyImg.setVisibility(View.GONE);
        nearbyTab.setEnabled(true);

        historyTab.setEnabled(true);
        collectTab.setEnabled(false);
        nearbyListView.setVisibility(View.GONE);
        recordListView.setVisibility(View.VISIBLE);

        pullRefreshList.onRefreshComplete();
        pageIndex = 0;
        loadingRecords = false;
        records.clear();
        refreshListState();
        loadCollect();
    }

    /**
     * True while a history or collect request is pending. loadHistory and loadCollect refuse to
     * queue another page until a response handler or a tab switch clears it.
     */
    private boolean loadingRecords = false;// 记录请求中
    /**
     * Next page to request for the active record tab. It is reset to 0 on a tab switch and
     * advanced only by non-empty responses.
     */
    private int pageIndex = 0;

    /**
     * Queues a HistoryAddressJob for pageIndex with cityName and addressType, tagged with
     * requestTime. The full-screen spinner shows only for page 0. Without a logged-in session it
     * shows a prompt and the empty image instead.
     */
    private void loadHistory() {
        if (loginSession != null && loginSession.hasAvatar()) {
            // A request already pending ends the pull-to-refresh at once instead of sending a
            // duplicate.
            if (loadingRecords) {
                pullRefreshList.onRefreshComplete();
                return;
            }
            if (pageIndex == 0) {
                loadingView.setVisibility(View.VISIBLE);
            }
            loadingRecords = true;
            requestClient.addJob(new HistoryAddressJob(pageIndex, cityName, addressType, requestTime));
        } else {
            CustomToast.make(this, "请先登录", Toast.LENGTH_SHORT).show();
            historyEmptyImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same flow as loadHistory, but queues a CollectListRequest for userId.
     */
    private void loadCollect() {
        if (loginSession != null && loginSession.hasAvatar()) {
            if (loadingRecords) {
                pullRefreshList.onRefreshComplete();
                return;
            }
            if (pageIndex == 0) {
                loadingView.setVisibility(View.VISIBLE);
            }
            loadingRecords = true;
            requestClient.addJob(new CollectListRequest(pageIndex, userId, requestTime));
        } else {
            CustomToast.make(this, "请先登录", Toast.LENGTH_SHORT).show();
            collectEmptyImg.setVisibility(View.VISIBLE);
        }
    }

    // 第二步
    private void showSearchPanel() {
        // Prepares step two from scratch each time it opens: a new result list and adapter, a new
        // PoiSearch bound to this activity, and the recent addresses for cityName shown before any
        // query is typed.
        searchLoading.setVisibility(View.GONE);
        searchResults = new ArrayList<AddressDetail>();
        searchAdapter = new PoiSearchAdapter(this);
        searchListView.setAdapter(searchAdapter);
        // 地点检索
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);

        // 缓存地址
        recentAddresses = AppDataDao.getInstance(this).getRecentAddresses(cityName);
        if (recentAddresses != null && recentAddresses.size() > 0) {
            searchResults.addAll(recentAddresses);
        }
        searchAdapter.setItems(searchResults);
        searchAdapter.notifyDataSetChanged();

        // Clearing the query here also runs its watcher's empty-text branch, which re-fills the
        // list from recentAddresses. The keyboard is then hidden and reopened after a delay, once
        // searchEdit has focus.
        searchEdit.setText("");
        detailEdit.clearFocus();

        searchEdit.requestFocus();
        hideKeyboard();
        showKeyboardDelayed();
    }

    /**
     * Refreshes the record list. The "clear all history" footer shows only on the history tab
     * while the adapter holds at least one row.
     */
    private void refreshListState() {

        recordAdapter.notifyDataSetChanged();

        if (recordAdapter.getCount() > 0) {
            if (currentTab == 2) {
                clearHistoryText.setVisibility(View.VISIBLE);
            } else {
                clearHistoryText.setVisibility(View.GONE);
            }
        } else {
            clearHistoryText.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the soft keyboard using the window's decor view token. Any exception is swallowed.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(
                        getWindow().getDecorView().getWindowToken(), 0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Replaces any pending timer with a new one. After 500 ms it toggles the soft keyboard, so
     * that it opens on the field that just took focus.
     */
    private void showKeyboardDelayed() {
        try {
            if (keyboardTimer != null) {
                keyboardTimer.cancel();
            }
            keyboardTimer = new Timer();
            keyboardTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }, 500);
        } catch (Exception e) {
        }
    }
}
