/*
 * Shows the details of one invoice, passed in as a serialized DeliveryOrder under the
 * "INVOCE_INFO" extra, and reacts to the results of signing for or cancelling it. initData reads
 * the order and findView binds the views, and refreshViews needs both to have run because it fills
 * text from the order and picks which rows and buttons are visible from its status string. Button
 * clicks go to listener classes that receive this activity. Results come back as ItemModel and
 * CountModel events on the EventBus, which is registered in onCreate and unregistered in
 * onDestroy.
 */
package cn.ixrelin.module.activity;

import android.widget.Toast;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixrelin.AppUtils;
import cn.ixrelin.R;
import cn.ixrelin.constant.enums.OrderStatus;
import cn.ixrelin.common.util.CommonUtils;
import cn.ixrelin.common.util.DateUtil;
import cn.ixrelin.common.widget.CustomTitleBar;
import cn.ixrelin.common.widget.CustomToast;
import cn.ixrelin.net.event.CountModel;
import cn.ixrelin.net.event.ItemModel;
import cn.ixrelin.job.StatisticsJob;
import cn.ixrelin.model.DeliveryOrder;
import cn.ixrelin.module.activity.base.BaseTemplateActivity;

import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

public class InvoiceDatailsActivity extends BaseTemplateActivity {
    /**
     * Read by refreshViews and expected to be non-null; it is whatever initData found under the
     * "INVOCE_INFO" extra.
     */
    DeliveryOrder invoiceInfo;

    private TextView invoiceTitle;
    private TextView invoiceValue;
    private TextView invoiceNumber;
    private LinearLayout invoiceNumberLayout;
    private TextView invoiceName;
    private TextView invoiceAddress;
    private TextView invoiceMobile;
    private TextView invoiceMail;
    private TextView invoiceStyle;
    private TextView noteText;
    private TextView invoiceProgress;
    private LinearLayout deliverTimeLayout;
    private TextView deliverTime;
    private LinearLayout fastmailLayout;
    private TextView fastmail;
    private LinearLayout mailcodeLayout;
    private TextView mailcode;
    private Button deleteButton, modifyButton;

    /**
     * Copies the order into the views and sets row and button visibility from the status that
     * getGoodsDescription() returns, compared against OrderStatus constant names.
     */
    private void refreshViews() {
        invoiceTitle.setText(invoiceInfo.getRemark());
        invoiceValue.setText(String.valueOf(invoiceInfo.getPrice()));
        invoiceStyle.setText(invoiceInfo.getServiceFee());
        String status = invoiceInfo.getGoodsDescription();
        // Putting the constant first makes these three checks null-safe: a null status just hides
        // the invoice number row.
        if (OrderStatus.MAKED_OUT.name().equals(status)
                || OrderStatus.DELIVERIED.name().equals(status)
                || OrderStatus.FINISHED.name().equals(status)) {
            // The invoice number row shows the order's receiver phone field, and only in the
            // MAKED_OUT, DELIVERIED and FINISHED states.
            invoiceNumber.setText(invoiceInfo.getReceiverPhone());
            invoiceNumberLayout.setVisibility(View.VISIBLE);
        } else {
            invoiceNumberLayout.setVisibility(View.GONE);
        }
        invoiceName.setText(invoiceInfo.getSenderName());
        invoiceAddress.setText(invoiceInfo.getSenderAddress());
        invoiceMobile.setText(invoiceInfo.getSenderPhone());
        invoiceMail.setText(invoiceInfo.getDeliveryDesc());
        invoiceProgress.setText(invoiceInfo.getGoodsName());
        noteText.setText(invoiceInfo.getDeliveryTime());

        // The literal string "null" is treated the same as an empty value, so a transId of "null"
        // also hides the whole express section.
        if(TextUtils.isEmpty(invoiceInfo.getTransId()) || invoiceInfo.getTransId().equals("null")) {
            expressCompanyLayout.setVisibility(View.GONE);
        } else {
            expressCompanyLayout.setVisibility(View.VISIBLE);
            fastmailLayout.setVisibility(View.VISIBLE);
            fastmail.setText(invoiceInfo.getTransId());
            // Inside the express section the mail code row and the deliver time row are each shown
            // or hidden on their own, so a transId can appear with or without them.
            if(TextUtils.isEmpty(invoiceInfo.getPayInfo()) || invoiceInfo.getPayInfo().equals("null")) {
                mailcodeLayout.setVisibility(View.GONE);
            } else {
                mailcodeLayout.setVisibility(View.VISIBLE);
                mailcode.setText(invoiceInfo.getPayInfo());
            }

            if (invoiceInfo.getPayTime() == null) {
                deliverTimeLayout.setVisibility(View.GONE);
            } else {
                deliverTimeLayout.setVisibility(View.VISIBLE);
                // The deliver time is the order's payTime, formatted by DateUtil.formatDate; a
                // null payTime hides the row instead.
                deliverTime.setText(DateUtil.formatDate(invoiceInfo.getPayTime()));
            }
        }

        // Unlike the check at the top, equals is called on the status here, so this line needs a
        // non-null status. PENDING shows only delete, DELIVERIED shows only modify, and every
        // other status hides both.
        if(invoiceInfo.getGoodsDescription().equals(OrderStatus.PENDING.name())) {
            deleteButton.setVisibility(View.VISIBLE);
            modifyButton.setVisibility(View.GONE);
        } else if(invoiceInfo.getGoodsDescription().equals(OrderStatus.DELIVERIED.name())) {
            deleteButton.setVisibility(View.GONE);
            modifyButton.setVisibility(View.VISIBLE);
            modifyButton.setText("");
            modifyButton.setOnClickListener(new InvoiceModifyClickListener(this));
        } else {
            deleteButton.setVisibility(View.GONE);
            modifyButton.setVisibility(View.GONE);
        }

        // The delete listener is attached whatever the status is, but it can only be clicked while
        // the button is visible, which is in the PENDING state.
        deleteButton.setOnClickListener(new InvoiceDeleteClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iv_detail_layout);
        // Registered before any request can be made, so the result events reach the handlers
        // below.
        EventBus.getDefault().register(this);
        requestSender = AppUtils.getHttpClient(this);
        // refreshViews runs here, after setContentView, and depends on findView and initData
        // having already filled the view fields and invoiceInfo.
        refreshViews();
        requestSender.addJob(new StatisticsJob(18));
    }

    @Override
    protected void findView() {
        ((CustomTitleBar) findViewById(R.id.ctb_title)).setTitle("");
        deleteButton = (Button)findViewById(R.id.delete_btn);
        modifyButton = (Button)findViewById(R.id.modify_btn);
        invoiceStyle = (TextView) findViewById(R.id.invoice_style);
        invoiceValue = (TextView) findViewById(R.id.invoice_value);
        invoiceTitle = (TextView) findViewById(R.id.invoice_title);
        invoiceNumber = (TextView) findViewById(R.id.invoice_number);
        invoiceNumberLayout = (LinearLayout) findViewById(R.id.invoice_number_layout);
        invoiceName = (TextView) findViewById(R.id.invoice_name);
        invoiceAddress = (TextView) findViewById(R.id.invoice_addr);
        invoiceMobile = (TextView) findViewById(R.id.invoice_mobile);
        invoiceMail = (TextView) findViewById(R.id.invoice_mail);
        noteText = (TextView) findViewById(R.id.invoice_note);
        invoiceProgress = (TextView) findViewById(R.id.invoice_progress);
        deliverTimeLayout = (LinearLayout) findViewById(R.id.invoice_delivertime_layout);
        deliverTime = (TextView) findViewById(R.id.invoice_delivertime);
        fastmailLayout = (LinearLayout) findViewById(R.id.invoice_fastmail_layout);
        fastmail = (TextView) findViewById(R.id.invoice_fastmail);
        mailcodeLayout = (LinearLayout) findViewById(R.id.invoice_mailcode_layout);
        expressCompanyLayout = (LinearLayout)findViewById(R.id.expresscompany_layout);
        mailcode = (TextView) findViewById(R.id.invoice_mailcode);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void hideDevelopmentVersion() {
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Dropping the JobManager reference after unregistering means this activity holds no
        // client once it is destroyed.
        requestSender = null;
        super.onDestroy();
    }

    ProgressDialog progressDialog;
    JobManager requestSender;
    int actionType;

    /**
     * Delivered on the main thread by EventBus. The progress dialog is passed in with false and
     * the returned dialog is stored. If getUrl() equals the empty string, a success toast is shown
     * and the screen closes. Otherwise the event's message is shown, or a fixed failure text when
     * that message is empty.
     */
    public void onEventMainThread(ItemModel event) {
        try {
            progressDialog = CommonUtils.showProgressDialog(this, false, "", progressDialog);
            if (event.getUrl().equals("")) {
                CustomToast.make(this, "发票签收成功", Toast.LENGTH_LONG).show();
                finish();
            } else {
                if (!TextUtils.isEmpty(event.message)) {
                    CustomToast.make(this, event.message, Toast.LENGTH_LONG).show();
                } else {
                    CustomToast.make(this, "发票签收失败", Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same flow as the ItemModel handler, but for the cancel result and its own success and
     * failure texts.
     */
    public void onEventMainThread(CountModel event) {
        try {
            progressDialog = CommonUtils.showProgressDialog(this, false, "", progressDialog);
            if (event.getUrl().equals("")) {
                CustomToast.make(this, "发票取消成功", Toast.LENGTH_LONG).show();
                finish();
            } else {
                if (!TextUtils.isEmpty(event.message)) {
                    CustomToast.make(this, event.message, Toast.LENGTH_LONG).show();
                } else {
                    CustomToast.make(this, "发票取消失败", Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void initData() {
        // Passing the current field as the default keeps amount at 0 when the intent has no
        // "amount" extra.
        amount = getIntent().getIntExtra("amount", amount);
        invoiceInfo = (DeliveryOrder) getIntent().getSerializableExtra("INVOCE_INFO");
        actionType = getIntent().getIntExtra("",0);
    }
    private LinearLayout expressCompanyLayout;
    private int amount = 0;
}
