/*
 * Keeps the company-name row and the invoice request's sender type in step with the title radio
 * group.
 */
package cn.ixrelin.module.activity;

import android.view.View;
import android.widget.RadioGroup;

import cn.ixrelin.R;
import cn.ixrelin.model.SenderType;

/**
 * 发票抬头：单位抬头显示单位名称一栏，个人抬头隐藏它。
 */
class HeadTypeChangeListener implements RadioGroup.OnCheckedChangeListener {
    final InvoiceApplyActivity activity;

    HeadTypeChangeListener(InvoiceApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only radio_fac means company; any other id, including -1 when the group is cleared,
        // hides the row and records PERSON.
        boolean company = checkedId == R.id.radio_fac;
        activity.facLayout.setVisibility(company ? View.VISIBLE : View.GONE);
        activity.invoiceRequest.setSenderType(company ? SenderType.COMPANY : SenderType.PERSON);
    }
}
