/*
 * Implements a callback invoked with a platform, a status code and share content. It shows a
 * progress dialog first, then acts on the status code, and ends with a short toast in every case.
 */
package cn.ixrelin.module.activity;

import android.widget.Toast;

import cn.ixrelin.common.util.CommonUtils;
import cn.ixrelin.job.CouponActivityDetailJob;

class ShareResultCallback implements com.umeng.socialize.b.b.a_2.c {

	final SSShareActivity activity;

	ShareResultCallback(SSShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a() {
	}

	@Override
	public void a(com.umeng.socialize.bean.h platform, int i, com.umeng.socialize.bean.n shareContent) {
		activity.progressDialog = CommonUtils.showProgressDialog(activity, false, "", activity.progressDialog);
		String showText = platform.toString();
		// Only code 200 queues a CouponActivityDetailJob built from the shared title and finishes
		// the activity; any other code leaves the page open.
		if (i == 200) {
			showText = "";
			activity.requestSender.addJob(new CouponActivityDetailJob(activity.shareContent.getTitle(), "", 22));
			activity.finish();
		} else {
			showText = "";
		}
		Toast.makeText(activity, showText, Toast.LENGTH_SHORT).show();
	}
}
