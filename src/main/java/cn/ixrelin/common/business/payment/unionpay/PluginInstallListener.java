/*
 * Dialog button listener that keeps the activity. On click it calls a_2.a with that activity and
 * then closes the dialog. UnionPayHelper puts it on the negative button of its install prompt.
 */
package cn.ixrelin.common.business.payment.unionpay;

import android.app.Activity;
import android.content.DialogInterface;

import com.unionpay.a_2;

final class PluginInstallListener implements
        android.content.DialogInterface.OnClickListener {

	final Activity activity;
	
	PluginInstallListener(Activity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int which) {
        a_2.a(activity);
        dialog.dismiss();
    }
}
