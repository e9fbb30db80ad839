/*
 * Same steps as the delete listener, but it queues DeleteInvoiceJob2: the progress dialog first,
 * then the job with the invoice's order number and the activity's actionType.
 */
package cn.ixrelin.module.activity;

import android.view.View;

import cn.ixrelin.common.util.CommonUtils;
import cn.ixrelin.job.DeleteInvoiceJob2;

/**
 * 已寄出的发票确认签收，结果由 onEventMainThread(ItemModel) 处理。
 */
class InvoiceModifyClickListener implements View.OnClickListener {
    final InvoiceDatailsActivity activity;

    InvoiceModifyClickListener(InvoiceDatailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.progressDialog = CommonUtils.showProgressDialog(activity, true, "", activity.progressDialog);
        activity.requestSender.addJob(new DeleteInvoiceJob2(activity.invoiceInfo.getOrderNo(), activity.actionType));
    }
}
