/*
 * Opens InvoiceAddressAcitvity with startActivity, not startActivityForResult, so no activity
 * result carries the chosen address back to this listener.
 */
package cn.ixrelin.module.activity;

import android.content.Intent;
import android.view.View;

/**
 * 打开历史地址，选中的地址经 EntityModel 填回表单。
 */
class HistoryAddressClickListener implements View.OnClickListener {
    final InvoiceApplyActivity activity;

    HistoryAddressClickListener(InvoiceApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, InvoiceAddressAcitvity.class));
    }
}
