/*
 * Lists invoice application records page by page in a pull-to-refresh list, shows the amount still
 * available for invoicing, and opens the apply screen, the detail screen or a help page. loadData
 * queues an InvoiceListJob for the current page, and the ArrayModel reply on the main thread fills
 * or extends the list, sets the amount and clears the requesting flag. Other event types update
 * the amount or patch single rows in place, each after checking that the row at the reported
 * position still has the same order number. An AmountModel event marks the data stale, so the next
 * onResume reloads from the first page behind a progress dialog.
 */
package cn.ixrelin.module.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixrelin.AppUtils;
import cn.ixrelin.R;
import cn.ixrelin.common.adapter.InvoiceAdapter;
import cn.ixrelin.common.util.Constants;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.common.widget.CustomTitleBar;
import cn.ixrelin.common.widget.pulltorefresh.library.PullToRefreshBase;
import cn.ixrelin.common.widget.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import cn.ixrelin.common.widget.pulltorefresh.library.PullToRefreshListView;
import cn.ixrelin.constant.enums.OrderStatus;
import cn.ixrelin.model.DeliveryOrder;
import cn.ixrelin.module.activity.base.BaseTemplateActivity;
import cn.ixrelin.job.InvoiceListJob;
import cn.ixrelin.job.StatisticsJob;
import cn.ixrelin.net.event.AmountModel;
import cn.ixrelin.net.event.ArrayModel;
import cn.ixrelin.net.event.CountModel;
import cn.ixrelin.net.event.ItemModel;
import cn.ixrelin.net.event.OrderModel;
import cn.ixrelin.net.event.TotalModel;

import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;

//发票申请界面
public class InvoiceActivity extends BaseTemplateActivity {

	private Button invoiceBtn;
	private TextView amountTxt;
	private LinearLayout emptyLayout;
	private PullToRefreshListView refreshList;
	ListView listView;

	/**
	 * Holds DeliveryOrder rows. It stays null until the first non-empty page arrives, and the
	 * row-patching events report positions into this list.
	 */
	ArrayList invoices;

	public static final BigDecimal ZERO = new BigDecimal(0);
	/**
	 * Amount most recently reported by any OK event; it is passed to the apply and detail screens
	 * under the key "amount".
	 */
	int amount = 0;
	private InvoiceAdapter adapter;

	private View loadingView;
	private View failView;

	/**
	 * Set by an AmountModel event and consumed by onResume, which then reloads from page 0.
	 */
	private boolean loading = false;
	/**
	 * True while an InvoiceListJob is pending. Only the ArrayModel handler clears it, so every
	 * request must end in an ArrayModel event or later loadData calls send nothing.
	 */
	private boolean requesting = false;
	/**
	 * Next page to request; 0 means the next successful non-empty reply replaces the list instead
	 * of appending to it.
	 */
	private int page = 0;

	private JobManager requestSender;
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invoice_layout);

		EventBus.getDefault().register(this);
		requestSender = AppUtils.getHttpClient(this);

		loadData();
		createProgressDialog();
		requestSender.addJob(new StatisticsJob(14));
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		// The dialog may still be showing if the activity closes before the list reply, so it is
		// dismissed before the window goes away.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	protected void initData() {

	}

	final void loadData() {
		// A pending request makes this a no-op, so pulls and retries during a load queue nothing.
		// The loading view is shown only when there is no list to keep on screen.
		if (!requesting) {
			if (invoices == null || invoices.size() == 0) {
				showState(0);
			}
			requesting = true;
			requestSender.addJob(new InvoiceListJob(page));
		}
	}

	/**
	 * 显示状态
	 * @param state
	 */
	private void showState(int state) {
		// 0 shows loading, 1 shows failure and 2 shows content. State 2 also ends the pull
		// indicator and shows the empty note when the list is null or empty.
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
			if(invoices != null && invoices.size() != 0){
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

	/**
	 * 展示可申请发票金额
	 * @param value
	 */
	private void showAmount(String value) {
		String displayAmount = "可申请发票金额 " + value + " 元";
		int indexNaN = "可申请发票金额 ".length();
		SpannableString ss = new SpannableString(displayAmount);
		ForegroundColorSpan placeColor = new ForegroundColorSpan(getResources().getColor(R.color.common_blue_color));
		// With value "250" the prefix is 8 characters, so characters 8 to 11 get the blue color.
		ss.setSpan(placeColor, indexNaN, indexNaN + value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		amountTxt.setText(ss);
	}

	private void showProgress(boolean isActive, String content){
		if (progressDialog == null) {
			createProgressDialog();
		}
		// Each time the dialog is shown its content is rebuilt from a fresh layout, and the note
		// falls back to "正在加载新数据" when content is blank.
		if (isActive) {
			progressDialog.show();
			LinearLayout layout = new LinearLayout(this);
			View loginView = LayoutInflater.from(this).inflate(R.layout.progress_dialog_view, null);
			TextView textView = (TextView)loginView.findViewById(R.id.note_txt);
			if(StringUtils.isBlank(content)){
				textView.setText("正在加载新数据");
			}else{
				textView.setText(content);
			}

			layout.addView(loginView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			layout.setGravity(Gravity.CENTER);
			progressDialog.setContentView(layout);
		} else {
			progressDialog.dismiss();
		}
	}

	private void createProgressDialog(){
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("搜索中，请稍后！");
		progressDialog.setIndeterminate(true);
		// Back cannot cancel it, so it stays until showProgress(false), which the ArrayModel
		// handler calls on every reply.
		progressDialog.setCancelable(false);
		LayoutParams params = progressDialog.getWindow().getAttributes();
		params.gravity = Gravity.CENTER;
		progressDialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {

			}
		});
	}

	@Override
	protected void hideDevelopmentVersion() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads only when an AmountModel event has arrived since the last resume. Page 0 makes
		// the reply replace the list, and the progress dialog stays up until that reply.
		if (loading) {
			loading = false;
			this.showProgress(true, "正在同步新数据");
			page = 0;
			loadData();
		}
	}

	@Override
	protected void findView() {
		CustomTitleBar titleBar = (CustomTitleBar) findViewById(R.id.ctb_title);
		titleBar.setTitle("发票信息");
		titleBar.setRightTitle("发票说明");
		titleBar.setMenuRightListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(InvoiceActivity.this, WebActivity.class);
				intent.putExtra("webViewLink", Constants.ApiUrls.invoiceRuleHtml);
				intent.putExtra("titleName", "发票说明");
				startActivity(intent);
			}
		});

		loadingView = findViewById(R.id.fullscreen_loading);
		failView = findViewById(R.id.fullscreen_failloading);

		invoiceBtn = (Button) findViewById(R.id.invoice_btn);
		amountTxt = (TextView) findViewById(R.id.invoice_txt);

		emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
		TextView emptyTxt = (TextView) emptyLayout.findViewById(R.id.note_txt);
		emptyTxt.setText("暂无发票申请记录。");

		refreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// Clicks come from the inner ListView, so their positions include its header views.
		listView = refreshList.getRefreshableView();


		adapter = new InvoiceAdapter(this);
		// invoices may still be null here; each handler that changes the list hands it to the
		// adapter again.
		adapter.setItems(invoices);
		listView.setAdapter(adapter);
	}

	@Override
	protected void setListener() {

		invoiceBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(InvoiceActivity.this, InvoiceApplyActivity.class);
				intent.putExtra("amount", amount);
				startActivity(intent);
			}
		});
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View convertView, int position, long id) {
				Intent intent = new Intent(InvoiceActivity.this, InvoiceDatailsActivity.class);
				// Header views shift the row positions, so the header count is subtracted to index
				// into invoices.
				intent.putExtra("INVOCE_INFO", (DeliveryOrder) invoices.get(position - listView.getHeaderViewsCount()));
				intent.putExtra("", position - listView.getHeaderViewsCount());
				intent.putExtra("amount", amount);
				startActivity(intent);
			}
		});
		refreshList.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page is not reset here, so a pull requests the page after the last one
				// loaded. If that page comes back empty, the list is kept and a no-more-data toast
				// appears.
				loadData();
			}
		});

		failView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				loadData();
			}
		});

	}

	//EventBus事件处理
	public void onEventMainThread(ItemModel event) {
		// The position comes from the event's timestamp field. The row is marked finished and
		// signed for only when its order number matches the event's label, so a position from an
		// older list is ignored. A null list or url ends in the empty catch with nothing changed.
		try {
			if (event.getUrl().equals("OK")) {
				int position = (int) event.getTimestamp();
				if (position < invoices.size()) {
					if(((DeliveryOrder)invoices.get(position)).getOrderNo().equals(event.getLabel())){
						((DeliveryOrder)invoices.get(position)).setGoodsDescription(OrderStatus.FINISHED.name());
						((DeliveryOrder)invoices.get(position)).setGoodsName("已签收");

						adapter.setItems(invoices);
						adapter.notifyDataSetChanged();
					}
				}
			}
		} catch (Exception e) {
		}
	}

	public void onEventMainThread(CountModel event) {
		try {
			if (event.getUrl().equals("OK")) {
				// Here the count field carries the row position, and a matching row is marked
				// cancelled.
				amount = event.getTotal();
				showAmount(String.valueOf(amount));

				//回调的列表数据与界面显示数据不一致时不处理
				int position = event.getCount();
				if (position < invoices.size()) {
					if(((DeliveryOrder)invoices.get(position)).getOrderNo().equals(event.getLabel())){
						((DeliveryOrder)invoices.get(position)).setGoodsDescription(OrderStatus.CANCELLATION.name());
						((DeliveryOrder)invoices.get(position)).setGoodsName("已作废");

						adapter.setItems(invoices);
						adapter.notifyDataSetChanged();
					}
				}
			}
		} catch (Exception e) {
		}
	}

	public void onEventMainThread(AmountModel event) {
		try {
			if (event.getUrl().equals("OK")) {
				// Besides updating the amount, this flags the list for a reload on the next
				// onResume.
				amount = event.getAmount().intValue();
				loading = true;
				showAmount(String.valueOf(amount));
			}
		} catch (Exception e) {
		}
	}

	public void onEventMainThread(ArrayModel event) {
		showProgress(false, "");

		if (event.getUrl() != null && event.getUrl().equals("OK")) {
			// remain is both stored and displayed, so the apply screen receives the number the
			// user sees.
			amount = event.getRemain();
			showAmount(String.valueOf(event.getRemain()));

			ArrayList list = event.getList();
			if (list!=null && list.size() != 0) {
				if (invoices == null) {
					invoices = new ArrayList();
				}
				// Example: after onResume sets page to 0, a reply of 10 rows clears the old list,
				// appends the 10 and sets page to 1, so the next pull asks for page 1 and appends.
				if (page == 0) {
					invoices.clear();
				}

				++page;
				invoices.addAll(list);
				adapter.setItems(invoices);
				adapter.notifyDataSetChanged();
			} else {
				// An empty reply to a later page means there are no more pages. An empty
				// first load shows the empty note through showState(2).
				if (page == 0 && invoices != null) {
					invoices.clear();
					adapter.setItems(invoices);
					adapter.notifyDataSetChanged();
				} else if (invoices != null && invoices.size() > 0) {
					Toast.makeText(InvoiceActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
				}
			}
			showState(2);
		} else {
			// On failure, rows already shown are kept; the fail view appears only when nothing is
			// listed, and the server message is toasted either way.
			if (invoices == null || invoices.size() == 0) {
				showState(1);
			}
			refreshList.onRefreshComplete();
			Toast.makeText(InvoiceActivity.this, event.message, Toast.LENGTH_SHORT).show();
		}
		// Cleared on success and on failure, so the next loadData can send.
		requesting = false;
	}


	public void onEventMainThread(TotalModel event) {
		if (event.getUrl() != null && event.getUrl().equals("OK")) {
			// A null total counts as 0, both stored and shown.
			amount = event.getTotal() != null ? event.getTotal().intValue() : 0;

			// 显示数据
			showAmount(event.getTotal() != null ? String.valueOf(event.getTotal()) : "0");
			// While a list request is pending, the loading view stays up until the ArrayModel
			// reply.
			if (!requesting) {
				showState(2);
			}

		} else if (invoices == null || invoices.size() == 0) {
			// Like ArrayModel, a failure here shows the fail view only when no invoices are listed.
			showState(1);
		}
	}

	public void onEventMainThread(OrderModel event) {
		try {
			if (event.getUrl().equals("OK")) {
				amount = event.getAmount() != null ? event.getAmount().intValue() : 0;
				showAmount(String.valueOf(amount));

				//回调的列表数据与界面显示数据不一致时不处理
				int position = event.getPosition();
				DeliveryOrder orderDetail = event.getOrder();
				// Only a non-null order whose number matches the listed row is copied in. The
				// listed object is updated field by field in place, not replaced.
				if (orderDetail != null && position < invoices.size()) {
					if(((DeliveryOrder)invoices.get(position)).getOrderNo().equals(orderDetail.getOrderNo())){
						((DeliveryOrder)invoices.get(position)).setRemark(orderDetail.getRemark());
						((DeliveryOrder)invoices.get(position)).setServiceFee(orderDetail.getServiceFee());
						((DeliveryOrder)invoices.get(position)).setReceiverName(orderDetail.getReceiverName());
						((DeliveryOrder)invoices.get(position)).setReceiverPhone(orderDetail.getReceiverPhone());
						((DeliveryOrder)invoices.get(position)).setSenderAddress(orderDetail.getSenderAddress());
						((DeliveryOrder)invoices.get(position)).setPrice(orderDetail.getPrice());
						((DeliveryOrder)invoices.get(position)).setSenderType(orderDetail.getSenderType());
						((DeliveryOrder)invoices.get(position)).setReceiverName(orderDetail.getReceiverName());
						((DeliveryOrder)invoices.get(position)).setDeliveryType(orderDetail.getDeliveryType());

						adapter.setItems(invoices);
						adapter.notifyDataSetChanged();
					}
				}
			}
		} catch (Exception e) {
		}
	}
}
