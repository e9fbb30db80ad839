/*
 * A screen for picking a sender, receiver or mailing address. It offers two lists: a paged history
 * of earlier addresses and live place-search results. The history list is first filled from the
 * local database, then replaced and extended by server pages. Those pages are requested through
 * HistoryAddressJob and delivered back as StringListModel events on the main thread. Place results
 * from PoiSearch arrive in onGetPoiResult, are filtered to the current city and are shown in
 * mapList. A TokenModel event closes the screen, and onDestroy releases the search, the location
 * callback and the EventBus registration.
 */
package cn.ixrelin.module.activity;

import android.widget.Toast;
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

import cn.ixrelin.R;
import cn.ixrelin.AppUtils;
import cn.ixrelin.RootApplication;
import cn.ixrelin.common.adapter.PoiHistoryAdapter;
import cn.ixrelin.common.adapter.PoiSearchAdapter;
import cn.ixrelin.common.business.location.LocationHelper;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.widget.CustomTitleBar;
import cn.ixrelin.common.widget.CustomToast;
import cn.ixrelin.common.widget.pulltorefresh.library.PullToRefreshListView;
import cn.ixrelin.database.AppDataDao;
import cn.ixrelin.net.event.StringListModel;
import cn.ixrelin.net.event.TokenModel;
import cn.ixrelin.job.HistoryAddressJob;
import cn.ixrelin.job.StatisticsJob;
import cn.ixrelin.model.AddressDetail;
import cn.ixrelin.model.UserInfo;
import cn.ixrelin.module.activity.base.BaseTemplateActivity;

import com.path.android.jobqueue.JobManager;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.wlx.common.util.DisplayUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地点页
 */
public class PoiSearchActivity extends BaseTemplateActivity implements OnGetPoiSearchResultListener {

	EditText searchText;

	ImageView clearImage;

	ListView listView;

	ListView mapList;

	/**
	 * Address history backing the history adapter; initData fills it from the database and the
	 * first server page replaces it.
	 */
	ArrayList historyList;

	PoiSearch poiSearch = null;

	TextView localText;

	public LinearLayout mapLayout;

	public LinearLayout localLayout;

	AddressDetail currentLocation;
	
	protected int pageNum=0;

	public LinearLayout historyLayout;

	ArrayList searchResults;

	private PoiSearchAdapter poiSearchAdapter;

	private PoiHistoryAdapter historyAdapter;

	private JobManager requestExecutor;

	private TextView historyEmptyText;

	public String city;

	RelativeLayout mapListLayout;

	String type;

	ImageView emptyImage;

	/**
	 * Guards against overlapping history requests: set when a job is queued and cleared once any
	 * StringListModel reply is handled.
	 */
	private boolean loading=false;

	private PullToRefreshListView pullToRefreshList;

	/**
	 * Tag for every history job; replies whose timestamp differs are treated as not belonging to
	 * this screen.
	 */
	private long searchTime;

	/**
	 * Index of the next history page to request; a non-empty reply moves it forward by one.
	 */
	private int page=0;

	private UserInfo userInfo;

	/**
	 * Only users for whom hasAvatar() is true ask the server. If a request is already in flight,
	 * the pull-to-refresh spinner is stopped and no second job is queued.
	 */
	final void requestHistoryAddresses() {
		if (userInfo!=null && userInfo.hasAvatar()) {
			if(loading){
				pullToRefreshList.onRefreshComplete();
				return ;
			}
			loading=true;
			requestExecutor.addJob(new HistoryAddressJob(page, city, type, searchTime));
		}
	}

	final void hideKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

			if (imm != null) {
				imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
			}
		} catch (Exception exception) {
		}
	}

	public void onEventMainThread(StringListModel event) {
		try {
			pullToRefreshList.onRefreshComplete();
			// Only an OK reply with a list and the same searchTime is merged; anything else falls
			// through to the message toast.
			if (event.getResult() != null && event.getResult().equals("OK") && event.getList() != null
					&& event.getTimestamp() == searchTime) {
				// The database may have returned no list, so one is created and the adapter is
				// reattached.
				if (historyList == null) {
					historyList = new ArrayList();
					listView.setAdapter(historyAdapter);
				}
				// The first page replaces the locally loaded history rather than appending to it.
				if (page == 0) {
					historyList.clear();
				}
				// For example, page 0 returning 10 items gives a 10-item list and page 1; a later
				// empty reply keeps page at 1 and shows the "no more data" toast.
				if (event.getList().size() > 0) {
					page ++;
				} else if (page > 0) {
					CustomToast.make(this, "没有更多数据", Toast.LENGTH_LONG).show();
				}
				historyList.addAll(event.getList());
				historyAdapter.setItems(historyList);
				historyAdapter.notifyDataSetChanged();
				if (historyList.size() == 0) {
					historyEmptyText.setVisibility(View.VISIBLE);
				} else {
					historyEmptyText.setVisibility(View.GONE);
				}
			} else {
				// The literal text "null" is filtered out as well as empty messages.
				if (!TextUtils.isEmpty(event.message) && !event.message.equals("null")) {
					CustomToast.make(this, event.message, Toast.LENGTH_LONG).show();
				}
			}			
			loading = false;
		} catch (Exception e) {
		}
	}

	public void onEventMainThread(TokenModel event) {
		finish();
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// Each successful search builds a fresh list. Entries without coordinates are skipped, and
		// every kept address is marked type 1.
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			searchResults = new ArrayList();
			AddressDetail address = null;
			List<PoiInfo> infoList = result.getAllPoi();

			for (PoiInfo info : infoList) {
				if (info.location == null) {
					continue;
				}
				address = new AddressDetail();
				address.setCity(info.city);
				address.setDetail(info.name);
				address.setDistrict(info.address);
				address.setLongitude(info.location.longitude);
				address.setLatitude(info.location.latitude);
				address.setType(1);
				// City matching works by containment in either direction: with city "北京", a result
				// city of "北京市" is kept. When city is empty, every result with a non-null city
				// passes.
				if (info.city != null && (info.city.contains(city) || city.contains(info.city))) {					
					searchResults.add(address);
				}
				DebugLog.log("devlog", address.getDetail());
			}
			poiSearchAdapter.setItems(searchResults);
			poiSearchAdapter.notifyDataSetChanged();

			emptyImage.setVisibility(View.GONE);
		} else {
			// A failed search clears any earlier results so stale places are not left on screen
			// beside the empty image.
			if (searchResults != null) {
				searchResults.clear();
				poiSearchAdapter.setItems(searchResults);
				poiSearchAdapter.notifyDataSetChanged();
			}			
			emptyImage.setVisibility(View.VISIBLE);			
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
	}

	@Override
	public void finish() {
		// The keyboard is hidden on every exit path, including the TokenModel close, before the
		// window goes away.
		hideKeyboard();
		super.finish();
	}

	@Override
	protected void findView() {
		userInfo = AppDataDao.getInstance(this).getUserInfo();
		// Codes "01", "02" and "03" choose the title and hint below; any other value leaves the
		// layout defaults. A missing extra makes the equals calls below throw.
		type = getIntent().getStringExtra("type");
		CustomTitleBar titleBar=(CustomTitleBar)findViewById(R.id.ctb_title);
		historyAdapter = new PoiHistoryAdapter(this);
		poiSearchAdapter = new PoiSearchAdapter(this);
		searchText = (EditText) findViewById(R.id.local_map_search_text);
		mapList = (ListView) findViewById(R.id.map_list);
		clearImage = (ImageView) findViewById(R.id.clear_local_img);
		pullToRefreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		listView = pullToRefreshList.getRefreshableView();
		historyEmptyText = (TextView) findViewById(R.id.histoty_empty_txt);
		mapListLayout = (RelativeLayout) findViewById(R.id.map_list_layout);
		emptyImage = (ImageView) findViewById(R.id.map_empty_img);
		LinearLayout headerLayout = new LinearLayout(this);
		headerLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				DisplayUtils.dpToPx(this, 9)));
		// The 9dp empty header counts as mapList position 0; the item listener subtracts it.
		mapList.addHeaderView(headerLayout);
		listView.setAdapter(historyAdapter);
		mapList.setAdapter(poiSearchAdapter);
		if (type.equals("01")) {
			titleBar.setTitle("寄件地址");
			searchText.setHint("请输入你的寄件地址");
		} else if (type.equals("02")) {
			titleBar.setTitle("收件地址");
			searchText.setHint("请输入你的收件地址");
		}else if (type.equals("03")) {
			titleBar.setTitle("邮寄地址");
			searchText.setHint("请输入你的邮寄地址");
		}
		localText = (TextView) findViewById(R.id.local_txt);
		mapLayout = (LinearLayout) findViewById(R.id.map_layout);
		historyLayout = (LinearLayout) findViewById(R.id.history_layout);
		localLayout = (LinearLayout) findViewById(R.id.local_layout);
		emptyImage.setVisibility(View.GONE);
		historyEmptyText.setVisibility(View.GONE);
	}

	@Override
	protected void hideDevelopmentVersion() {
	}

	@Override
	protected void initData() {
		// Fixed once per screen instance, so history replies from an earlier instance are ignored.
		searchTime = System.currentTimeMillis();
		EventBus.getDefault().register(this);
		requestExecutor = AppUtils.getHttpClient(
				RootApplication.getInstance()
				.getApplicationContext());
		city = getIntent().getStringExtra("city");
		// An empty city widens the containment filter in onGetPoiResult instead of failing.
		if (city == null) {
			city = "";
		}
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(this);
		// Local history is shown at once, before any server reply arrives.
		historyList = AppDataDao.getInstance(this).getHistoryAddresses(type, city);
		historyAdapter.setItems(historyList);
		historyAdapter.notifyDataSetChanged();
		requestHistoryAddresses();
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.poisearch_layout);
		// Relies on initData having already assigned requestExecutor; otherwise this call has
		// nothing to queue on.
		requestExecutor.addJob(new StatisticsJob(27));
	}

	@Override
	protected void onDestroy() {
		poiSearch.destroy();
		// Drops the callback registered in setListener so a late location fix does not reach this
		// destroyed activity.
		LocationHelper.getInstance().clearCallback();
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	protected void setListener() {
		mapLayout.setOnClickListener(new PoiSearchLocationClickListener(this));
		localLayout.setOnClickListener(new PoiSearchConfirmClickListener(this));
		// Registers the callback and starts a location request in the same step, so location
		// arrives while the user is still typing.
		LocationHelper.getInstance().setCallback(new PoiSearchLocationCallback(this)).requestLocation();
		clearImage.setOnClickListener(new PoiSearchClearClickListener(this));
		pullToRefreshList.setOnRefreshListener(new PoiSearchRefreshListener(this));
		searchText.addTextChangedListener(new PoiSearchTextWatcher(this));
		listView.setOnItemClickListener(new PoiResultClickListener(this));
		listView.setOnTouchListener(new PoiSearchTouchListener(this));
		mapList.setOnTouchListener(new PoiListTouchListener(this));
		mapList.setOnItemClickListener(new PoiSearchItemClickListener(this));
	}
}
