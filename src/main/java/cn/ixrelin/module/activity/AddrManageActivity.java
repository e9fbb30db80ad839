/*
 * Lists the user's saved history addresses in a paged pull-to-refresh list and lets the user
 * delete them. loadData queues a HistoryAddressJob for the current page tagged with startTime. The
 * result comes back as a StringListModel on the event bus: page 0 replaces the list, a non-empty
 * page is appended and advances the page counter. Deleting posts an AddrDeleteEvent, which opens a
 * confirmation dialog that queues an AddrRequest. The matching AddrDeleteResultEvent removes the
 * item and reloads from page 0 once the list is empty. initData reads the user that findView
 * loads, so findView must run first.
 */
package cn.ixrelin.module.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixrelin.R;
import cn.ixrelin.RootApplication;
import cn.ixrelin.AppUtils;
import cn.ixrelin.database.AppDataDao;
import cn.ixrelin.model.UserInfo;
import cn.ixrelin.model.ShipmentDetail;
import cn.ixrelin.job.HistoryAddressJob;
import cn.ixrelin.job.AddrRequest;
import cn.ixrelin.net.event.StringListModel;
import cn.ixrelin.net.event.AddrDeleteEvent;
import cn.ixrelin.net.event.AddrDeleteResultEvent;
import cn.ixrelin.common.adapter.AddressAdapter;
import cn.ixrelin.common.widget.CustomTitleBar;
import cn.ixrelin.common.widget.CommDialog.CommDialogBuilder;
import cn.ixrelin.common.widget.CustomToast;
import cn.ixrelin.common.widget.pulltorefresh.library.PullToRefreshBase;
import cn.ixrelin.common.widget.pulltorefresh.library.PullToRefreshListView;
import cn.ixrelin.module.activity.base.BaseActivity;

import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class AddrManageActivity extends BaseActivity {

	private PullToRefreshListView pullRefreshList;
	private ListView listView;
	private TextView emptyText;
	private AddressAdapter adapter;

	private JobManager requestSender;
	private ArrayList<ShipmentDetail> addrList;

	private UserInfo user;
	private View failView;
	private View loadingView;
	private String userId;
	/**
	 * Index of the next page to request; 0 means the next response replaces the whole list.
	 */
	private int page = 0;
	/**
	 * True from queuing a job until its StringListModel arrives; it stops a second request being
	 * queued meanwhile.
	 */
	private boolean loading = false;
	/**
	 * Tags each request; a response carrying a different timestamp is handled as a failure.
	 */
	private long startTime;

	private void loadData() {
		// Nothing loads unless a user exists and hasAvatar returns true.
		if (user == null) {
			return;
		}
		if (user.hasAvatar()) {
			// A request is already in flight, so only the refresh indicator is stopped.
			if (loading) {
				pullRefreshList.onRefreshComplete();
			} else {
				// The full-screen loading view appears only when there is nothing on screen yet.
				if (addrList == null || addrList.size() == 0) {
					showState(0);
				}
				loading = true;

				requestSender.addJob(new HistoryAddressJob(page, null, null, startTime));
			}

		}
	}

	/**
	 * 0 shows the loading view, 1 shows the failure view and 2 hides both; any other value changes
	 * nothing.
	 */
	private void showState(int state) {
		switch (state) {
		case 0:
			this.loadingView.setVisibility(View.VISIBLE);
			failView.setVisibility(View.GONE);
			break;
		case 1:
			this.loadingView.setVisibility(View.GONE);
			failView.setVisibility(View.VISIBLE);
			break;
		case 2:
			this.loadingView.setVisibility(View.GONE);
			failView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void findView() {
		user = AppDataDao.getInstance(this).getUserInfo();
		CustomTitleBar titleBar=(CustomTitleBar)this.findViewById(R.id.ctb_title);
		titleBar.setTitle("历史地址管理");
		loadingView=findViewById(R.id.fullscreen_loading);
		failView=findViewById(R.id.fullscreen_failloading);
		adapter = new AddressAdapter(this);
		pullRefreshList=(PullToRefreshListView)findViewById(R.id.pull_refresh_list);
		listView=pullRefreshList.getRefreshableView();
		emptyText=(TextView)findViewById(R.id.histoty_empty_txt);
		listView.setAdapter(adapter);
		emptyText.setVisibility(View.GONE);

	}

	@Override
	protected void hideDevelopmentVersion() {

	}

	@Override
	protected void initData() {
		startTime=System.currentTimeMillis();
		EventBus.getDefault().register(this);
		this.requestSender = AppUtils.getHttpClient(RootApplication.getInstance().getApplicationContext());
		this.addrList = new ArrayList<ShipmentDetail>();
		// With no user the id becomes an empty string rather than null.
		this.userId = user != null ? String.valueOf(user.getUserId()) : null;
			if (this.userId == null) {
				this.userId = "";
		}
		loadData();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addr_manage_layout);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public void onEventMainThread(StringListModel response) {
		try {
			pullRefreshList.onRefreshComplete();
			this.loading = false;
			// Success needs status "OK" and the same timestamp this screen sent.
			if (response.getStatus() != null && response.getStatus().equals("OK") && response.getTimestamp()==startTime) {
				showState(2);
				if (this.addrList == null) {
					this.addrList = new ArrayList<ShipmentDetail>();
				}
				if (this.page == 0) {
					this.addrList.clear();
				}
				// E.g. page 0 returning 10 items clears the list, adds them and sets page to 1; a
				// later empty reply keeps page 1 and shows the "no more data" toast.
				if (response.getList() != null&& response.getList().size() > 0) {
					this.page++;
					this.addrList
							.addAll(response.getList());
				} else if (this.page > 0) {
					CustomToast.make(this, "没有更多数据", Toast.LENGTH_SHORT)
							.show();
				}
				adapter.setData(addrList);
				adapter.notifyDataSetChanged();
				if (this.addrList.size() == 0) {
					emptyText.setVisibility(View.VISIBLE);
				} else {
					emptyText.setVisibility(View.GONE);
				}
			} else {
				// On failure, items already shown stay; the full-screen failure view appears only
				// for an empty list.
				if (this.addrList == null || this.addrList.size() == 0) {
					showState(1);
				}
				// A message equal to the text "null" is treated as no message.
				if (!TextUtils.isEmpty(response.message)
						&& !response.message.equals("null")) {
					CustomToast.make(this, response.message,
							Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {

		}
	}

	public void onEventMainThread(AddrDeleteEvent event){
		if(event==null){
			return;
		}
		final String addrId=event.getAddressId();
		CommDialogBuilder builder=new CommDialogBuilder(this);
		builder.setPositiveListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The delete job carries the address id from the event and the userId set in
				// initData.
				requestSender.addJob(new AddrRequest(addrId, userId));
			}
		}).setMessageText("您确定要删除该地址吗？").setOkText("确认").setCancelText("取消").create().show();
		// The header is hidden on the builder after the dialog has been created and shown.
		builder.setHeadVisibility(View.GONE);
	}

	public void onEventMainThread(AddrDeleteResultEvent event){
		// Any result other than "OK" only shows the server message and leaves the list as is.
		if(event==null||event.getStatus()==null||!event.getStatus().equals("OK")){
			if (!TextUtils.isEmpty(event.message)
					&& !event.message.equals("null")) {
				CustomToast.make(this, event.message,
						Toast.LENGTH_SHORT).show();
			}
			return;
		}
		CustomToast.make(this, "删除成功!", Toast.LENGTH_SHORT).show();
		String addrId=event.getAddressId();
		// Removes only the first entry whose key matches, then stops.
		for(int i=0;i<addrList.size();i++){
			if(addrId!=null&&addrId.equals(addrList.get(i).getKey())){
				addrList.remove(i);
				adapter.setData(addrList);
				adapter.notifyDataSetChanged();
				// Deleting the last entry resets paging and reloads from the first page.
				if (this.addrList.size() == 0) {
					this.page=0;
					loadData();
				}
				break;
			}
		}
	}

	@Override
	protected void setListener() {
		pullRefreshList
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
							// Pulling down restarts from the first page unless a request is still in flight.
							if (!loading) {
								page=0;
							}
							loadData();
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
						// Pull-up stamps the last-updated label with the current date and time,
						// then loads with the page unchanged, which is the next page.
						String label = DateUtils.formatDateTime(AddrManageActivity.this, System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						loadData();
					}
				});
		
		failView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Tapping the failure view shows the loading view and retries.
				showState(0);
				loadData();
			}	
		});
	}
}
