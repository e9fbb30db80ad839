/*
 * Shows a pull-to-refresh list of account transactions for the BalanceDetailType named in the
 * "TransType" argument. Pages are fetched through AccountTransactionListJob on the JobManager and
 * come back as DetailModel events on the main thread. Those events are merged into transactions,
 * and showState switches between the loading, failure and list/empty views. The loading flag keeps
 * at most one request in flight, and nextPage tracks the page after the last one received.
 */
package cn.ixrelin.module.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixrelin.AppUtils;
import cn.ixrelin.R;
import cn.ixrelin.common.adapter.TransactionAdapter;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.widget.pulltorefresh.library.PullToRefreshListView;
import cn.ixrelin.job.AccountTransactionListJob;
import cn.ixrelin.model.BalanceDetailType;
import cn.ixrelin.net.event.DetailModel;

import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Pages through the transactions of one BalanceDetailType, which comes from the fragment arguments.
 * DetailModel is shared across types, so each instance filters events by its own type.
 */
public class TransactionFragment extends Fragment {

	private JobManager manager;

	private ListView listView;
	private View loadingView;
	private View failLoadingView;

	private PullToRefreshListView refreshList;
	private TransactionAdapter adapter;

	/**
	 * Blocks overlapping requests. It is set in requestData and cleared at the end of every
	 * DetailModel of this type.
	 */
	private boolean loading = false;

	/**
	 * Null until the first non-empty page arrives. It lives as long as the instance, so initViews
	 * can show it again without a new request.
	 */
	private ArrayList transactions;

	/**
	 * Starts at 1 and becomes the received page number plus one.
	 */
	int nextPage = 1;
	private LinearLayout emptyLayout;
	private TextView noteText;
	private BalanceDetailType transType;

	/**
	 * Does nothing while a request is outstanding. The full-screen loading view appears only when
	 * no rows exist, so a request over a filled list keeps the rows visible.
	 */
	void requestData(int page) {
		DebugLog.log("tracer", "doing=" + loading);
		if (!loading) {
			if (transactions == null || transactions.size() == 0) {
				showState(0);
			}
			loading = true;
			manager.addJob(new AccountTransactionListJob(page,transType));
		}
	}

	/**
	 * State 0 is loading, 1 is load failure, and 2 is content, where the empty note appears only
	 * when no rows are held. State 2 also ends the pull-to-refresh animation.
	 */
	final void showState(int state) {
		switch (state) {
		case 0:
			loadingView.setVisibility(View.VISIBLE);
			failLoadingView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.GONE);
			break;
		case 1:
			loadingView.setVisibility(View.GONE);
			failLoadingView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			break;
		case 2:
			if (transactions != null && transactions.size() != 0) {
				emptyLayout.setVisibility(View.GONE);
			} else {
				emptyLayout.setVisibility(View.VISIBLE);
			}
			refreshList.onRefreshComplete();
			loadingView.setVisibility(View.GONE);
			failLoadingView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	protected void setListeners() {
		listView.setOnItemClickListener(new TransactionItemClickListener(this));
		refreshList.setOnRefreshListener(new TransactionRefreshListener(this));
		failLoadingView.setOnClickListener(new TransactionRefreshButtonListener(this));

	}

	protected void initViews(View rootView) {
		// valueOf throws if the argument is missing or not a constant name. CONSUME, RECHARGE and
		// REFUND get their own empty-note text, and any other type keeps the layout's text.
		transType = BalanceDetailType.valueOf(getArguments().getString("TransType"));
		DebugLog.log("tracer", "transType = "+transType);
		emptyLayout = (LinearLayout) rootView.findViewById(R.id.empty_layout);
		noteText = (TextView)emptyLayout.findViewById(R.id.note_txt);
		if(transType == BalanceDetailType.CONSUME){
			noteText.setText("暂无消费记录");
		} else if(transType == BalanceDetailType.RECHARGE){
			noteText.setText("暂无充值记录");
		} else if(transType == BalanceDetailType.REFUND){
			noteText.setText("暂无退款记录");
		}
		loadingView = rootView.findViewById(R.id.fullscreen_loading);
		failLoadingView = rootView.findViewById(R.id.fullscreen_failloading);
		refreshList = (PullToRefreshListView) rootView
				.findViewById(R.id.pull_refresh_list);
		listView = refreshList.getRefreshableView();

		adapter = new TransactionAdapter(getActivity());
		adapter.setData(transactions,transType);
		listView.setAdapter(adapter);

		// A retained list is shown at once; otherwise the first request starts behind the
		// full-screen loading view.
		if (transactions != null && transactions.size() != 0) {
			showState(2);
		} else {
			requestData(nextPage);
		}

		setListeners();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		// onCreate runs before onCreateView, so manager is set by the time initViews may call
		// requestData.
		manager = AppUtils.getHttpClient(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.task_list_fragment_layout,
				container, false);
		initViews(rootView);
		return rootView;
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * The page number comes from getCeilId: page 1 replaces the rows and any other page appends,
	 * so receiving page 3 sets nextPage to 4. An OK page with no rows shows a no-more-data toast
	 * when rows exist, and the empty note otherwise. On failure, the failure view appears only if
	 * nothing is shown yet. loading is always cleared at the end so the next request can start.
	 */
	public void onEventMainThread(DetailModel event) {
		DebugLog.log("tracer", "transType = "+transType+" event.getTransType()="+event.getTransType());
		if(event.getTransType() != transType){
			return;
		}
		refreshList.onRefreshComplete();
		if (event.getStatus() != null && event.getStatus().equals("OK")) {
			ArrayList datas = event.getList();
			if (datas != null && datas.size() != 0) {
				if (transactions == null) {
					transactions = new ArrayList();
				}
				if (event.getCeilId() == 1) {
					transactions.clear();
				}
				transactions.addAll(datas);
				adapter.setData(transactions,transType);
				adapter.notifyDataSetChanged();
				nextPage = event.getCeilId() + 1;
			} else if (transactions != null && transactions.size() > 0) {
				Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT)
						.show();
			}
			showState(2);
		} else {
			if (transactions == null || transactions.size() == 0) {
				showState(1);
			}
			Toast.makeText(getActivity(), getString(R.string.getDataFailed),
					Toast.LENGTH_SHORT).show();
		}
		loading = false;
	}

}
