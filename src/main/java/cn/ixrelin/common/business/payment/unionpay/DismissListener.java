/*
 * Dialog button listener that only closes the dialog; UnionPayHelper puts it on the positive
 * button.
 */
package cn.ixrelin.common.business.payment.unionpay;

import android.content.DialogInterface;

final class DismissListener implements
        android.content.DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
