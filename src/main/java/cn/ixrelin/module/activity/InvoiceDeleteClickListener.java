/*
 * Shows the detail screen's progress dialog, then queues a DeleteInvoiceJob on its request sender.
 * The job gets the shown invoice's order number and the activity's actionType, both read when the
 * button is clicked.
 */
package cn.ixrelin.module.activity;

import android.view.View;

import cn.ixrelin.common.util.CommonUtils;
import cn.ixrelin.job.DeleteInvoiceJob;

/**
 * 取消待处理的发票申请，结果由 onEventMainThread(CountModel) 处理。
 */
class InvoiceDeleteClickListener implements View.OnClickListener {
    final InvoiceDatailsActivity activity;

    InvoiceDeleteClickListener(InvoiceDatailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.progressDialog = CommonUtils.showProgressDialog(activity, true, "", activity.progressDialog);
        activity.requestSender.addJob(new DeleteInvoiceJob(activity.invoiceInfo.getOrderNo(), activity.actionType));
    }
}
