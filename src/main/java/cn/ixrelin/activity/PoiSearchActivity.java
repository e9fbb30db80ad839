/*
 * Lets the user pick an address from two lists: saved address history and Baidu POI search results
 * limited to the current city. History comes first from the local CityDao cache, then in pages
 * from the server through AddressHistoryRequest. Those replies arrive on the main thread as
 * AddressHistoryEvent via EventBus and are matched to this screen by startTime. The loading flag
 * and pageIndex keep pull-to-refresh in step with those replies. Click, touch, text and refresh
 * listeners are separate classes that setListener hands this activity. The "type" and "city"
 * intent extras choose the title, the hint and the city used by both lists.
 */
package cn.ixrelin.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixrelin.AppComponents;
import cn.ixrelin.R;
import cn.ixrelin.RootApplication;
import cn.ixrelin.adapter.HistoryAdapter;
import cn.ixrelin.adapter.PoiAdapter;
import cn.ixrelin.base.BaseActivity;
import cn.ixrelin.bean.Location;
import cn.ixrelin.bean.UserInfo;
import cn.ixrelin.db.CityDao;
import cn.ixrelin.location.LocationHelper;
import cn.ixrelin.net.event.AddressHistoryEvent;
import cn.ixrelin.net.event.FinishActivityEvent;
import cn.ixrelin.net.request.AddressHistoryRequest;
import cn.ixrelin.net.request.PageRequest;
import cn.ixrelin.util.Logger;
import cn.ixrelin.widget.CustomTitleBar;
import cn.ixrelin.widget.MessageToast;
import cn.ixrelin.widget.pulltorefresh.library.PullToRefreshListView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.http.request.core.OrderService;
import com.wlx.common.util.DensityUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class PoiSearchActivity extends BaseActivity implements OnGetPoiSearchResultListener {
    private OrderService requestManager;
    EditText searchText;
    ListView resultList;
    ListView mapList;
    public LinearLayout historyLayout;
    String searchType;
    Location currentPoi;
    private HistoryAdapter historyAdapter;
    ArrayList historyList;
    /**
     * Set once in initData and sent with every history request; replies whose request time differs
     * are ignored, so only this screen's requests fill the list.
     */
    private long startTime;
    ArrayList poiResults;
    TextView localTxt;
    public String city;
    /**
     * Next history page to request. At 0 the next accepted reply replaces the list instead of
     * appending, and it only advances when a reply contains at least one address.
     */
    private int pageIndex = 0;

    PoiSearch poiSearch = null;
    private UserInfo loginUser;
    ImageView clearLocalImg;
    private PullToRefreshListView pullRefreshList;
    private PoiAdapter poiAdapter;
    RelativeLayout mapListLayout;
    ImageView mapEmptyImg;
    private TextView historyEmptyTxt;
    public LinearLayout localLayout;
    public LinearLayout mapLayout;

    protected int retryCount = 0;
    /**
     * True from sending a history request until its reply is handled, so a second pull-to-refresh
     * cannot send an overlapping request.
     */
    private boolean loading = false;

    /**
     * 搜索位置
     */
    final void searchPoi() {
        // History is only fetched for a logged-in user.
        if (loginUser == null || !loginUser.isLoggedIn())
            return;

        // A request is already pending: end the refresh animation so the list does not stay in
        // refresh state, and send nothing.
        if (loading) {
            pullRefreshList.onRefreshComplete();
            return;
        }
        loading = true;

        // pageIndex is read here but only advanced when the reply arrives, which is why the
        // loading guard is needed to avoid asking for the same page twice.
        requestManager.add(new AddressHistoryRequest(pageIndex, city, searchType, startTime));
    }

    /**
     * Uses the decor view's window token, so the keyboard is hidden whichever view has focus; any
     * exception is swallowed so closing never fails here.
     */
    final void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm == null)
                return;
            View focusView = getWindow().getDecorView();
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);

        } catch (Exception ex) {

        }
    }

    @Override
    public void finish() {
        // Runs on every finish path, including the one triggered by FinishActivityEvent.
        hideKeyboard();
        super.finish();
    }

    @Override
    protected void findView() {
        // Read here and checked by searchPoi before any server request.
        loginUser = CityDao.getInstance(this).getLoginUser();
        searchType = getIntent().getStringExtra("type");
        CustomTitleBar titleBar = (CustomTitleBar) findViewById(R.id.ctb_title);
        historyAdapter = new HistoryAdapter(this);
        poiAdapter = new PoiAdapter(this);
        searchText = (EditText) findViewById(R.id.local_map_search_text);
        mapList = (ListView) findViewById(R.id.map_list);
        clearLocalImg = (ImageView) findViewById(R.id.clear_local_img);
        pullRefreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        resultList = pullRefreshList.getRefreshableView();
        historyEmptyTxt = (TextView) findViewById(R.id.histoty_empty_txt);
        mapListLayout = (RelativeLayout) findViewById(R.id.map_list_layout);
        mapEmptyImg = (ImageView) findViewById(R.id.map_empty_img);

        // A 9dp empty header gives the map list top spacing. It is added before setAdapter because
        // older ListView versions require headers to be added first. Item positions on mapList
        // therefore count this header as position 0.
        LinearLayout header = new LinearLayout(this);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 9));
        header.setLayoutParams(params);
        mapList.addHeaderView(header);

        resultList.setAdapter(historyAdapter);
        mapList.setAdapter(poiAdapter);

        // Any value other than these three keeps the layout's default title and hint.
        if (searchType.equals("01")) {
            titleBar.setTitle("寄件地址");
            searchText.setHint("请输入你的寄件地址");
        } else if (searchType.equals("02")) {
            titleBar.setTitle("收件地址");
            searchText.setHint("请输入你的收件地址");
        } else if (searchType.equals("03")) {
            titleBar.setTitle("邮寄地址");
            searchText.setHint("请输入你的邮寄地址");
        }

        localTxt = (TextView) findViewById(R.id.local_txt);
        mapLayout = (LinearLayout) findViewById(R.id.map_layout);
        historyLayout = (LinearLayout) findViewById(R.id.history_layout);
        localLayout = (LinearLayout) findViewById(R.id.local_layout);

        // Empty indicators stay hidden until a result shows the list is empty.
        mapEmptyImg.setVisibility(View.GONE);
        historyEmptyTxt.setVisibility(View.GONE);
    }

    @Override
    protected void hideDevelopmentVersion() {

    }

    @Override
    protected void initData() {
        startTime = System.currentTimeMillis();
        // Registered before the first request is sent so its reply is not missed.
        EventBus.getDefault().register(this);
        requestManager = AppComponents.getRequestService(RootApplication.getInstance()
                .getApplicationContext());
        city = getIntent().getStringExtra("city");
        // An empty city makes the POI filter accept every result with a city, since any string
        // contains "".
        if (city == null)
            city = "";

        // Results come back to onGetPoiResult; the instance is destroyed in onDestroy.
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);

        // Cached history is shown at once. The page-0 server reply from searchPoi then replaces
        // it, because pageIndex is still 0.
        historyList = CityDao.getInstance(this).getHistory(searchType, city);
        historyAdapter.setData(historyList);
        historyAdapter.notifyDataSetChanged();
        searchPoi();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poisearch_layout);
        requestManager.add(new PageRequest(27));
    }

    @Override
    protected void onDestroy() {
        // Releases the POI search, stops the location updates started in setListener, and
        // unregisters from EventBus.
        poiSearch.destroy();
        LocationHelper.getInstance().stop();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(FinishActivityEvent event) {
        finish();
    }

    public void onEventMainThread(AddressHistoryEvent event) {
        try {
            pullRefreshList.onRefreshComplete();
            // A reply is used only when its status is "OK", it carries an address list and its
            // request time equals startTime. Otherwise at most the server message is shown.
            if (event.getStatus() != null && event.getStatus().equals("OK") && event.getAddresses() != null && event.getRequestTime() == startTime) {
                // Recreates the list and rebinds the adapter when the cache returned no list.
                if (historyList == null) {
                    historyList = new ArrayList();
                    resultList.setAdapter(historyAdapter);
                }
                if (pageIndex == 0)
                    historyList.clear();
                // Example: page 0 returns 10 addresses and pageIndex becomes 1. Page 1 returns
                // none, so pageIndex stays 1 and the no-more-data toast appears.
                if (event.getAddresses().size() > 0) {
                    pageIndex++;
                } else if (pageIndex > 0) {
                    MessageToast.makeText(PoiSearchActivity.this, "没有更多数据", 1).show();
                }

                historyList.addAll(event.getAddresses());
                historyAdapter.setData(historyList);
                historyAdapter.notifyDataSetChanged();
                if (historyList.size() == 0)
                    historyEmptyTxt.setVisibility(View.VISIBLE);
            } else {
                // The literal "null" is filtered out as well as empty text, so a serialized null
                // message is not toasted.
                if (!TextUtils.isEmpty(event.message) && !event.message.equals("null"))
                    MessageToast.makeText(PoiSearchActivity.this, event.message, 1).show();
            }
            // Cleared after both accepted and rejected replies so the next refresh can send a
            // request.
            loading = false;

        } catch (Exception ex) {

        }
    }

    @Override
    protected void setListener() {
        mapLayout.setOnClickListener(new PoiMapLayoutClickListener(this));
        localLayout.setOnClickListener(new PoiLocalLayoutClickListener(this));
        // Location updates start here and are stopped in onDestroy.
        LocationHelper.getInstance().setListener(new PoiLocationListener(this)).start();
        clearLocalImg.setOnClickListener(new PoiClearHistoryClickListener(this));
        pullRefreshList.setOnRefreshListener(new PoiRefreshListener(this));
        searchText.addTextChangedListener(new PoiSearchTextWatcher(this));
        resultList.setOnItemClickListener(new PoiHistoryItemClickListener(this));
        resultList.setOnTouchListener(new PoiHistoryTouchListener(this));
        mapList.setOnTouchListener(new PoiMapListTouchListener(this));
        mapList.setOnItemClickListener(new PoiMapItemClickListener(this));
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // Each successful search builds a new list that replaces the previous results.
            poiResults = new ArrayList();
            Location location;
            for (PoiInfo poi : result.getAllPoi()) {
                // POIs without coordinates are skipped. The city check below matches by substring
                // in either direction, so city "Shanghai" keeps a POI whose city is "Shanghai
                // Shi". A POI with no city is dropped.
                if (poi.location != null) {
                    location = new Location();
                    location.setCity(poi.city);
                    location.setName(poi.name);
                    location.setAddress(poi.address);
                    location.setLongitude(poi.location.longitude);
                    location.setLatitude(poi.location.latitude);
                    location.setType(1);

                    // 只保留当前城市的结果
                    if (poi.city != null && (poi.city.contains(city) || city.contains(poi.city)))
                        poiResults.add(location);
                    // Logs every located POI, including those the city check dropped.
                    Logger.debug("debug_log", location.getName());
                }
            }

            poiAdapter.setData(poiResults);
            poiAdapter.notifyDataSetChanged();
            mapEmptyImg.setVisibility(View.GONE);
        } else {
            // On a search error, earlier results are cleared and the empty image is shown.
            if (poiResults != null) {
                poiResults.clear();
                poiAdapter.setData(poiResults);
                poiAdapter.notifyDataSetChanged();
            }
            mapEmptyImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Detail results are not used by this screen.
     */
    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {

    }

}
