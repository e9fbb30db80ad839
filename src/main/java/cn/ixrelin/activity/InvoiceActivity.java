/*
 * Shows the user's invoice applications in a paged pull-to-refresh list, with a banner for the
 * amount still open for invoicing. Requests are queued as jobs on the JobManager, and their
 * responses come back through EventBus to the onEventMainThread handlers. loadInvoices and the
 * list handler share the loading flag, the page counter and the invoices list, and showState
 * switches between the loading, failure, empty and list views. Apply, update, cancel and finish
 * responses refresh the amount or patch one row, matched by both index and id. A successful apply
 * sets needsSync, so onResume reloads from the first page behind a progress dialog.
 */
package cn.ixrelin.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixrelin.AppComponents;
import cn.ixrelin.R;
import cn.ixrelin.adapter.InvoiceAdapter;
import cn.ixrelin.base.BaseActivity;
import cn.ixrelin.bean.Invoice;
import cn.ixrelin.constant.InvoiceStatus;
import cn.ixrelin.net.request.InvoiceListRequest;
import cn.ixrelin.net.request.PageCodeRequest;
import cn.ixrelin.net.response.InvoiceAmountResponse;
import cn.ixrelin.net.response.InvoiceApplyResponse;
import cn.ixrelin.net.response.InvoiceCancelResponse;
import cn.ixrelin.net.response.InvoiceFinishResponse;
import cn.ixrelin.net.response.InvoiceListResponse;
import cn.ixrelin.net.response.InvoiceUpdateResponse;
import cn.ixrelin.widget.CustomTitleBar;
import cn.ixrelin.widget.pulltorefresh.library.PullToRefreshBase;
import cn.ixrelin.widget.pulltorefresh.library.PullToRefreshListView;

import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 我的发票
 */
public class InvoiceActivity extends BaseActivity {
    private Button invoiceButton;
    private TextView invoiceText;
    private PullToRefreshListView refreshList;
    private LinearLayout emptyLayout;
    private View loadingView;
    private View failLoadingView;
    ListView listView;
    private InvoiceAdapter adapter;
    ArrayList<Invoice> invoices;
    private JobManager requester;
    /**
     * Available amount as a whole number. It is overwritten by each successful list, amount,
     * apply, update or cancel response, and it is passed on as canUseAmount.
     */
    int invoiceAmount = 0;
    /**
     * Set by a successful apply; the next onResume clears it and reloads from page 0.
     */
    private boolean needsSync = false;
    ProgressDialog progressDialog;
    public final static BigDecimal ZERO = new BigDecimal(0);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invoice_layout);
        // Registered before any job is queued, so this activity is already a subscriber when
        // responses are posted; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        requester = AppComponents.getRequester(this);
        loadInvoices();
        initProgressDialog();
        requester.addJob(new PageCodeRequest(14));
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Dismissed before super.onDestroy so the dialog window is not left attached to a
        // finishing activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void findView() {
        CustomTitleBar titleBar = (CustomTitleBar) findViewById(R.id.ctb_title);
        titleBar.setTitle("发票信息");
        titleBar.setMenuRight(R.drawable.icon_question);
        // The help icon opens a fixed question entry that explains how invoice applications work.
        titleBar.setMenuRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InvoiceActivity.this, PopularQuestionDetailActivity.class);
                intent.putExtra("questionId", "6");
                intent.putExtra("questionTitle", "发票申请说明");
                startActivity(intent);
            }
        });
        loadingView = findViewById(R.id.fullscreen_loading);
        failLoadingView = findViewById(R.id.fullscreen_failloading);
        invoiceButton = (Button) findViewById(R.id.invoice_btn);
        invoiceText = (TextView) findViewById(R.id.invoice_txt);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        ((TextView) emptyLayout.findViewById(R.id.note_txt)).setText("暂无发票申请记录。");
        refreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        listView = refreshList.getRefreshableView();
        adapter = new InvoiceAdapter(this);
        adapter.setData(invoices);
        listView.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        invoiceButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InvoiceActivity.this, CreateInvoiceActivity.class);
                // The create screen receives the amount currently shown in the banner.
                int canUseAmount = InvoiceActivity.this.invoiceAmount;
                intent.putExtra("canUseAmount", canUseAmount);
                startActivity(intent);
            }
        });
        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (invoices != null && position < invoices.size()) {
                    Invoice invoice = invoices.get(position);
                    // Rows without an id do not open the detail screen.
                    if (!TextUtils.isEmpty(invoice.getId())) {
                        Intent intent = new Intent(InvoiceActivity.this, InvoiceDetailActivity.class);
                        intent.putExtra("invoice", invoice);
                        intent.putExtra("position", position);
                        // The row's own amount is added back because editing it frees that amount.
                        // For example, 300 available plus a row of 150.75 gives 300 + 150 = 450.
                        // If the amount is null, the exception is swallowed and 300 is sent.
                        int canUseAmount = invoiceAmount;
                        try {
                            canUseAmount += invoice.getAmount().intValue();
                        } catch (Exception e) {
                        }
                        intent.putExtra("canUseAmount", canUseAmount);
                        startActivity(intent);
                    }
                }
            }

        });
        // A pull reuses the current page. After page 0 has brought rows, page is 1, so the pull
        // requests page 1 and appends it instead of reloading the first page.
        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadInvoices();
            }

        });
        // Tapping the failure view retries with the same page.
        failLoadingView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                loadInvoices();
            }

        });
    }

    /**
     * True from queuing a list request until its response is handled. While it is set, pulls and
     * retries queue no further list request.
     */
    private boolean loading = false;
    /**
     * Index of the next page to request. It starts at 0 and grows by one only when a response
     * brings rows.
     */
    private int page = 0;

    final void loadInvoices() {
        if (!loading) {
            // The full-screen loading view appears only when nothing is listed yet; with rows
            // present, the pull header is the only indicator.
            if (invoices == null || invoices.size() == 0) {
                showState(0);
            }
            loading = true;
            requester.addJob(new InvoiceListRequest(page));
        }
    }

    /**
     * State 0 shows loading and state 1 shows failure. State 2 shows either the empty note or the
     * list, and it is the only state that also closes the pull header.
     */
    private void showState(int state) {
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
                if (invoices == null || invoices.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
                refreshList.onRefreshComplete();
                loadingView.setVisibility(View.GONE);
                failLoadingView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 当调用申请发票接口的时候，这个方法将会被调用<br />
     * 当申请发票成功之后，会更新可申请金额，并重新加载申请发票信息
     */
    public void onEventMainThread(InvoiceApplyResponse event) {
        // Any exception, such as a null status, ends the handler silently.
        try {
            if (event.getStatus().equals("OK")) {
                invoiceAmount = event.getAmount() != null ? event.getAmount().intValue() : 0;
                // The list is not reloaded here; the reload waits for onResume when the user
                // returns to this screen.
                needsSync = true;
                showAmount(String.valueOf(invoiceAmount));
            }
        } catch (Exception e) {

        }
    }

    /**
     * 通过 {@link InvoiceListRequest}从服务器拉取发票信息<br />
     * 服务器返回的发票金额将会被显示在上方
     *
     * @param event
     */
    public void onEventMainThread(InvoiceListResponse event) {
        // Closes the sync dialog opened in onResume, whatever the outcome.
        showProgress(false, "");
        if (event.getStatus() != null && event.getStatus().equals("OK")) {
            invoiceAmount = event.getAmount();
            showAmount(String.valueOf(event.getAmount()));
            ArrayList<Invoice> addresses = event.getInvoices();
            // An empty page keeps the current rows. The no-more-data toast appears only when
            // something is already listed.
            if (addresses == null || addresses.size() == 0) {
                if (invoices != null && invoices.size() > 0) {
                    Toast.makeText(InvoiceActivity.this, "没有更多数据", 0).show();
                }
            } else {
                if (invoices == null) {
                    invoices = new ArrayList<Invoice>();
                }
                // Page 0 replaces the rows, for a first load or a resync, and later pages append.
                // For example, page 0 returns 10 rows and page becomes 1, so the next load
                // requests page 1 and appends it.
                if (page == 0) {
                    invoices.clear();
                }
                page++;
                invoices.addAll(addresses);
                adapter.setData(invoices);
                adapter.notifyDataSetChanged();
            }
            showState(2);
        } else {
            // Existing rows stay visible on failure, and only an empty screen switches to the
            // failure view. The pull header is closed here because showState(2) is not reached.
            if (invoices == null || invoices.size() == 0) {
                showState(1);
            }
            refreshList.onRefreshComplete();
            Toast.makeText(InvoiceActivity.this, event.message, 0).show();
        }
        // Reset on both branches so the next loadInvoices can queue a request.
        loading = false;
    }

    /**
     * 服务器返回可申请发票金额时，更新上方显示的金额
     */
    public void onEventMainThread(InvoiceAmountResponse event) {
        if (event.getStatus() != null && event.getStatus().equals("OK")) {
            invoiceAmount = event.getAmount() != null ? event.getAmount().intValue() : 0;
            showAmount(String.valueOf(invoiceAmount));
            // Also hides the loading and failure views, whether or not rows have arrived yet.
            showState(2);
        } else if (invoices == null || invoices.size() == 0) {
            showState(1);
        }
    }

    /**
     * 当发票的申请人信息更新后，这里将会被调用<br />
     * 如果返回成功，将会对列表上选中的IndexedOrderId 对应的发票 申请信息进行更新
     */
    public void onEventMainThread(InvoiceUpdateResponse event) {
        try {
            if (event.getStatus().equals("OK")) {
                invoiceAmount = event.getAmount() != null ? event.getAmount().intValue() : 0;
                showAmount(String.valueOf(invoiceAmount));
                // Index is the row position the detail screen was opened with. The id comparison
                // below keeps a moved or reloaded list from being patched at the wrong row.
                int index = event.getIndex();
                Invoice invoice = event.getInvoice();
                if (invoice == null) {
                    return;
                }
                // Fields are copied onto the existing list object, so its status and status name
                // stay as they were. A null list or id throws, and the catch below swallows it.
                if (index < invoices.size() && invoices.get(index).getId().equals(invoice.getId())) {
                    invoices.get(index).setTitle(invoice.getTitle());
                    invoices.get(index).setReceiverName(invoice.getReceiverName());
                    invoices.get(index).setReceiverPhone(invoice.getReceiverPhone());
                    invoices.get(index).setReceiverAddress(invoice.getReceiverAddress());
                    invoices.get(index).setAmount(invoice.getAmount());
                    invoices.get(index).setOrderIds(invoice.getOrderIds());
                    invoices.get(index).setContent(invoice.getContent());
                    invoices.get(index).setRemark(invoice.getRemark());
                    invoices.get(index).setPostcode(invoice.getPostcode());
                    adapter.setData(invoices);
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 当选中列表中发票申请进行作废时，这里会被调用<br />
     * 当选中结果返回成功，会更新可申请金额，并将列表中对 IndexedOrder对应的发票 更新为 CANCELLATION
     */
    public void onEventMainThread(InvoiceCancelResponse event) {
        try {
            if (event.getStatus().equals("OK")) {
                invoiceAmount = event.getAmount();
                showAmount(String.valueOf(invoiceAmount));
                int index = event.getIndex();
                // The amount banner is already updated even when no row matches the index and id.
                if (index < invoices.size() && invoices.get(index).getId().equals(event.getId())) {
                    invoices.get(index).setStatus(InvoiceStatus.CANCELLATION.name());
                    invoices.get(index).setStatusName("已作废");
                    adapter.setData(invoices);
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 选中发票申请完成后，如果成功，则将列表的中 IndexedOrder对应对订单标记为FINISHED
     */
    public void onEventMainThread(InvoiceFinishResponse event) {
        try {
            if (event.getStatus().equals("OK")) {
                int index = event.getIndex();
                // Unlike cancel, finishing leaves the available amount unchanged.
                if (index < invoices.size() && invoices.get(index).getId().equals(event.getId())) {
                    invoices.get(index).setStatus(InvoiceStatus.FINISHED.name());
                    invoices.get(index).setStatusName("已签收");
                    adapter.setData(invoices);
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 申请发票成功后回到此页时，从第一页重新拉取列表
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (needsSync) {
            needsSync = false;
            showProgress(true, "正在同步新数据");
            // Resetting the page makes the response clear and refill the list. If a list request
            // is still pending, loadInvoices queues nothing and that pending response clears the
            // list instead.
            page = 0;
            loadInvoices();
        }
    }

    private void showAmount(String amount) {
        // Only the amount is coloured. The prefix plus its space is 8 characters, so for "450" the
        // span covers positions 8 to 11.
        SpannableString sp = new SpannableString("可申请发票金额 " + amount + " 元");
        sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_blue_color)), "可申请发票金额 ".length(), "可申请发票金额 ".length() + amount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        invoiceText.setText(sp);
    }

    @Override
    protected void hideDevelopmentVersion() {
    }

    /**
     * Creates the dialog on demand if it does not exist yet.
     */
    private void showProgress(boolean show, String msg) {
        if (progressDialog == null) {
            initProgressDialog();
        }
        if (show) {
            progressDialog.show();
            // The content view is rebuilt on every show: the note layout is centred inside a fresh
            // LinearLayout, and a default loading text is used when the check on msg passes.
            LinearLayout parent = new LinearLayout(this);
            View child = LayoutInflater.from(this).inflate(R.layout.progress_dialog_view, null);
            TextView noteTxt = (TextView) child.findViewById(R.id.note_txt);
            if (com.d.a.a.a.e.a(msg)) {
                noteTxt.setText("正在加载新数据");
            } else {
                noteTxt.setText(msg);
            }
            parent.addView(child, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            parent.setGravity(Gravity.CENTER);
            progressDialog.setContentView(parent);
        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * The dialog cannot be cancelled, so it stays up until a list response dismisses it; the
     * cancel listener does nothing.
     */
    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("搜索中，请稍后！");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
    }
}
