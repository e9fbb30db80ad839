/*
 * A clickable span that opens WebActivity with the invoice rule page. The URL goes under
 * "webViewLink" and the title under "titleName", so these keys must match the ones WebActivity
 * reads.
 */
package cn.ixrelin.module.activity;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.ixrelin.common.util.Constants;

/**
 * 点《开票说明》打开开票说明页。
 */
class ProtocolClickSpan extends ClickableSpan {
    final InvoiceApplyActivity activity;

    ProtocolClickSpan(InvoiceApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("webViewLink", Constants.ApiUrls.invoiceRuleHtml);
        intent.putExtra("titleName", "开票说明");
        activity.startActivity(intent);
    }
}
