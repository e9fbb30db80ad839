/*
 * Searches orders by keyword and shows the result pages in a pull-to-refresh list. Requests go out
 * as SearchTaskJob on the JobManager, and the replies come back on the main thread as
 * TaskListModel events through EventBus. The first page after pageIndex 0 replaces orderList, and
 * each later non-empty page is appended. The listeners created in setListener share keyword,
 * pageIndex, the progress dialog and the views through package-visible fields. Activity results
 * carrying an order (codes 100, 102 and 105) swap that order into the list, and code 103 only
 * refreshes it. An OK ContactModel2 event shows its address in an alert at most once.
 */
package cn.ixrelin.module.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixrelin.AppUtils;
import cn.ixrelin.R;
import cn.ixrelin.common.adapter.OrderAdapter;
import cn.ixrelin.common.business.order.model.Order;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.DialogUtils;
import cn.ixrelin.common.widget.pulltorefresh.library.PullToRefreshListView;
import cn.ixrelin.module.activity.base.BaseTemplateActivity;
import cn.ixrelin.net.event.ContactModel2;
import cn.ixrelin.net.event.TaskListModel;
import cn.ixrelin.job.SearchTaskJob;
import cn.ixrelin.job.StatisticsJob;

import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class SearchTaskActivity extends BaseTemplateActivity {
	private ImageView backImage;
	EditText searchEdit;
	private Button searchButton;
	TextView emptyTxt;
	ImageView clearImage;
	private PullToRefreshListView pullRefreshList;

	private ListView resultList;
	JobManager requestSender;
	ProgressDialog loadingDialog;

	/**
	 * Counts the non-empty OK pages received, not the requests sent. While it is 0, the next
	 * non-empty page clears orderList before adding its items.
	 */
	int pageIndex = 0;
	String keyword;

	/**
	 * Stays null until the first non-empty page arrives, so findView hands the adapter null at
	 * first.
	 */
	ArrayList orderList;
	OrderAdapter adapter;
	
	@SuppressWarnings("deprecation")
	private void initDialog() {
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage("搜索中，请稍后！");
		loadingDialog.setIndeterminate(true);
		loadingDialog.setCancelable(false);
		loadingDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		loadingDialog.setOnCancelListener(new DialogCancelListener(this));
	}

	/**
	 * The page is sent as its decimal string, so page 2 goes out as "2".
	 */
	void requestOrders(int page, String keyword) {
		requestSender.addJob(new SearchTaskJob(page + "", keyword));
	}

	/**
	 * Replaces an order in place by matching order numbers. For example, with [A(1), B(2), C(3)]
	 * and an edited B' numbered 2, index reaches 1, B is removed and B' is inserted at 1, giving
	 * [A, B', C]. The break is needed because the list changed during the for-each, so going on to
	 * the next step would throw ConcurrentModificationException. If nothing matches, the list is
	 * left as it was.
	 */
	private void replaceOrder(Order selectedOrder, ArrayList orders) {
		if (selectedOrder == null) {
			return;
		}
		if (orders == null) {
			return;
		}
		if (orders.size() == 0) {
			return;
		}

		int index = 0;
		for (Object obj : orders) {
			Order order = (Order) obj;
			if (selectedOrder.getOrderNumber().equals(order.getOrderNumber())) {
				orders.remove(order);
				orders.add(index, selectedOrder);
				break;
			}
			index++;
		}
	}

	/**
	 * The argument only guards against null; the adapter is notified about whatever list it
	 * already holds, and any exception from that is swallowed.
	 */
	private void refreshAdapter(ArrayList orders) {
		if (orders != null) {
			try {
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * The dialog is created on the first call. Each show builds a fresh content view, and a blank
	 * msg falls back to the default search text.
	 */
	void showProgress(boolean show, String msg) {
		if (loadingDialog == null) {
			initDialog();
		}

		if (show) {
			// The dialog is shown first so that the custom view set below replaces the layout the
			// dialog builds when it first appears.
			loadingDialog.show();

			LinearLayout view = new LinearLayout(this);
			View alertView = LayoutInflater.from(this).inflate(R.layout.progress_dialog_view, null);
			TextView noteTxt = (TextView) alertView.findViewById(R.id.note_txt);
			if (cn.ixrelin.common.util.StringUtils.isBlank(msg)) {
				noteTxt.setText("搜索中，请稍后！");
			} else {
				noteTxt.setText(msg);
			}
			view.addView(alertView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			view.setGravity(Gravity.CENTER);
			loadingDialog.setContentView(view);
		} else {
			loadingDialog.dismiss();
		}
	}
	
	/**
	 * Starts true and is cleared by the first OK ContactModel2 event, so the alert appears at most
	 * once unless something resets this package-visible flag.
	 */
	boolean errorShown = true;

	/**
	 * 隐藏软键盘
	 */
	final void hideKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void findView() {
		backImage = (ImageView) this.findViewById(R.id.back_img);
		searchEdit = (EditText) this.findViewById(R.id.search_text);
		searchButton = (Button) this.findViewById(R.id.search_btn);
		emptyTxt = (TextView) this.findViewById(R.id.empty_txt);
		clearImage = (ImageView) this.findViewById(R.id.clear_img);
		pullRefreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		resultList = pullRefreshList.getRefreshableView();
		adapter = new OrderAdapter(this, new SearchTaskListener(this));
		adapter.setOrders(orderList);
		resultList.setAdapter(adapter);
	}

	@Override
	protected void hideDevelopmentVersion() {
		// do nothing
	}

	@Override
	protected void initData() {
		// do nothing
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result with no data Intent is ignored completely, and super is not called either.
		if (data != null) {
			DebugLog.log("tester", "tester onActivityResult");
			if (resultCode == 100 || resultCode == 102 || resultCode == 105) {
				try {
					// A missing extra gives a null order, which replaceOrder ignores. A wrong type
					// throws, and the exception is swallowed, so the list stays as it was.
					Order order = (Order) data.getSerializableExtra("SSTASK_INFO");
					replaceOrder(order, orderList);
					this.adapter.notifyDataSetChanged();
				} catch (Exception err) {
				}
			} else if(resultCode == 103){
				try {
					refreshAdapter(orderList);
				} catch (Exception err) {
				}
			}

			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchtask_layout);
		EventBus.getDefault().register(this);
		requestSender = AppUtils.getHttpClient(this);
		requestSender.addJob(new StatisticsJob(29));
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		super.onDestroy();
	}

	public void onEventMainThread(TaskListModel model) {
		showProgress(false, null);
		pullRefreshList.onRefreshComplete();
		if (model.getStatus().equals("OK")) {
			ArrayList orders = model.getItems();
			// An empty OK page does not advance pageIndex or touch the list. The empty text
			// appears only if nothing was loaded before.
			if (orders == null || orders.size() == 0) {
				if (orderList != null && orderList.size() > 0) {
					emptyTxt.setVisibility(View.GONE);
				} else {
					emptyTxt.setVisibility(View.VISIBLE);
				}
			} else {
				if (orderList == null) {
					orderList = new ArrayList();
				}

				// Example: with pageIndex 0, ten orders arrive, the list is cleared, pageIndex
				// becomes 1 and the list holds 10. The next ten are appended, giving 20 and
				// pageIndex 2.
				if (pageIndex == 0) {
					orderList.clear();
				}
				pageIndex++;
				refreshAdapter(orders);
				orderList.addAll(orders);
				adapter.setOrders(orderList);
				adapter.notifyDataSetChanged();
			}
		} else {
			// On a failed reply the loaded orders are kept, the empty text is shown only when
			// there are none, and the toast appears every time.
			if (orderList == null || orderList.size() == 0) {
				emptyTxt.setVisibility(View.VISIBLE);
			}
			Toast.makeText(this, getString(R.string.getDataFailed), Toast.LENGTH_SHORT).show();
		}
	}
	
	public void onEventMainThread(ContactModel2 model) {
		showProgress(false, null);
		if (model != null && model.getStatus().equals("OK")) {
			// 显示提示信息
			if(errorShown){
				errorShown = false;
				DialogUtils.showAlertDialog(this, model.getAddress(), "我知道了", new SearchCallback(this));
			}
		}
	}

	@Override
	protected void setListener() {
		backImage.setOnClickListener(new CloseClickListener(this));
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		clearImage.setOnClickListener(new ClearTextClickListener(this));
		pullRefreshList.setOnRefreshListener(new SearchRefreshListener(this));
		searchButton.setOnClickListener(new SearchClickListener(this));
	}
}
