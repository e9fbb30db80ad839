/*
 * Invoice submit button: checkInput decides, and when it returns false nothing is submitted from
 * this click.
 */
package cn.ixrelin.module.activity;

import android.view.View;

/**
 * 输入检查通过（满 300 元）即提交；不满 300 元时由确认对话框提交。
 */
class SubmitClickListener implements View.OnClickListener {
    final InvoiceApplyActivity activity;

    SubmitClickListener(InvoiceApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.checkInput()) {
            activity.submit();
        }
    }
}
