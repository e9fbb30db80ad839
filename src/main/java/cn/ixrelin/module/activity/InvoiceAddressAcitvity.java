/*
 * Shows the user's saved addresses page by page in a pull-to-refresh list. Tapping a row hands
 * that address to whichever screen listens for EntityModel on EventBus, then closes this one.
 * initData loads the stored user, registers for events and obtains the JobManager. loadData queues
 * a HistoryAddressJob, and the StringListModel reply on the main thread fills or extends the list
 * and clears the loading flag.
 */
package cn.ixrelin.module.activity;

import android.widget.Toast;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixrelin.AppUtils;
import cn.ixrelin.R;
import cn.ixrelin.RootApplication;
import cn.ixrelin.common.adapter.PoiHistoryAdapter;
import cn.ixrelin.common.widget.CustomTitleBar;
import cn.ixrelin.common.widget.CustomToast;
import cn.ixrelin.common.widget.pulltorefresh.library.PullToRefreshBase;
import cn.ixrelin.common.widget.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import cn.ixrelin.common.widget.pulltorefresh.library.PullToRefreshListView;
import cn.ixrelin.database.AppDataDao;
import cn.ixrelin.model.ShipmentDetail;
import cn.ixrelin.model.UserInfo;
import cn.ixrelin.module.activity.base.BaseTemplateActivity;
import cn.ixrelin.job.HistoryAddressJob;
import cn.ixrelin.job.StatisticsJob;
import cn.ixrelin.net.event.EntityModel;
import cn.ixrelin.net.event.StringListModel;

import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class InvoiceAddressAcitvity extends BaseTemplateActivity {
	private PoiHistoryAdapter adapter;
	private PullToRefreshListView refreshList;
	ListView listView;

	/**
	 * Holds ShipmentDetail rows; it stays null until the first successful reply.
	 */
	ArrayList addresses;

	private JobManager requestSender;
	private UserInfo user;

	private View loadingView;
	private View failView;
	private LinearLayout emptyLayout;

	/**
	 * True while a HistoryAddressJob is pending; it is cleared at the end of the StringListModel
	 * handler.
	 */
	private boolean loading = false;
	/**
	 * Next page to request. Only a non-empty reply advances it, and 0 makes the next reply replace
	 * the list.
	 */
	private int page = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invoiceaddress_layout);
		requestSender.addJob(new StatisticsJob(27));
		loadData();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	protected void initData() {
		AppDataDao dataDao = AppDataDao.getInstance(this);
		user = dataDao.getUserInfo();

		// Paired with the unregister in onDestroy. A StringListModel posted before this
		// registration is not delivered here.
		EventBus.getDefault().register(this);
		requestSender = AppUtils.getHttpClient(RootApplication.getInstance().getApplicationContext());

	}

	@Override
	protected void findView() {
		CustomTitleBar titleBar = (CustomTitleBar) findViewById(R.id.ctb_title);
		titleBar.setTitle("常用地址");

		adapter = new PoiHistoryAdapter(this);

		refreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		listView = refreshList.getRefreshableView();
		listView.setAdapter(adapter);

		loadingView = findViewById(R.id.fullscreen_loading);
		failView = findViewById(R.id.fullscreen_failloading);
		emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
		TextView emptyTxt = (TextView) emptyLayout.findViewById(R.id.note_txt);
		emptyTxt.setText("暂无历史地址!");

	}

	@Override
	protected void hideDevelopmentVersion() {

	}

	@Override
	protected void setListener() {
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View convertView, int position, long id) {
				// The picked address travels as an OK EntityModel, and the header count is
				// subtracted to map the clicked row into addresses.
				EntityModel picked = new EntityModel("", "OK");
				picked.setShipmentDetail((ShipmentDetail) addresses.get(position - listView.getHeaderViewsCount()));
				EventBus.getDefault().post(picked);
				// The screen closes right after posting, so only a receiver that is already
				// registered gets the address.
				finish();
			}
		});
		failView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				loadData();
			}
		});
		refreshList.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData();
			}
		});
	}

	/**
	 * Nothing is requested unless a user exists and hasAvatar holds; then only the pull
	 * indicator is stopped.
	 */
	final void loadData() {
		if (user != null && user.hasAvatar()) {
			// A load already running only stops the pull indicator, so a second pull does not
			// leave it spinning.
			if (loading) {
				refreshList.onRefreshComplete();
			} else {
				// The loading view covers the screen only when the list is empty, so a pull on a
				// filled list keeps its rows visible.
				if (addresses == null || addresses.size() == 0) {
					showState(0);
				}
				loading = true;
				requestSender.addJob(new HistoryAddressJob(page, null, "03", page));
			}
		} else {
			refreshList.onRefreshComplete();
		}
	}

	/**
	 * 显示状态
	 * @param state
	 */
	private void showState(int state) {
		// 0 shows loading, 1 shows failure and 2 shows content. State 2 shows the empty note when
		// nothing is listed and ends the pull indicator.
		switch (state) {
		case 0:
			loadingView.setVisibility(View.VISIBLE);
			failView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.GONE);
			break;
		case 1:
			loadingView.setVisibility(View.GONE);
			failView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			break;
		case 2:
			if(addresses != null && addresses.size() != 0){
				emptyLayout.setVisibility(View.GONE);
			}else{
				emptyLayout.setVisibility(View.VISIBLE);
			}
			refreshList.onRefreshComplete();
			loadingView.setVisibility(View.GONE);
			failView.setVisibility(View.GONE);
			break;
		}
	}

	public void onEventMainThread(StringListModel event) {
		try {
			// The pull indicator is stopped first, so it ends on every reply, failures included.
			refreshList.onRefreshComplete();
			if (event.getUrl() != null && event.getUrl().equals("OK") && event.getList() != null) {
				if (addresses == null) {
					addresses = new ArrayList();
					listView.setAdapter(adapter);
				}

				if (page == 0) {
					addresses.clear();
				}
				// Example: if page 2 returns no rows, page stays 2 and a toast says there is no
				// more, so a later pull asks for page 2 again.
				if (event.getList().size() > 0) {
					++page;
				} else if (page > 0) {
					CustomToast.make(this, "没有更多数据", Toast.LENGTH_LONG).show();
				}
				addresses.addAll(event.getList());
				adapter.setItems(addresses);
				adapter.notifyDataSetChanged();
				showState(2);
			} else {
				if (addresses == null || addresses.size() == 0) {
					showState(1);
				}
				// The server message is toasted unless it is empty or the literal text "null".
				if (!TextUtils.isEmpty(event.message) && !event.message.equals("null")) {
					CustomToast.make(this, event.message, Toast.LENGTH_LONG).show();
				}
			}
			loading = false;
		} catch (Exception e) {
		}
	}
}
