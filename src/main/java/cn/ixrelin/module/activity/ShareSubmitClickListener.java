/*
 * Builds share content for the platform held in SSShareActivity.shareMedia and hands it to
 * activity.share with that platform. The content comes from the user's typed text and the
 * activity's shareContent. Both branches compose the same message text and attach a UMImage made
 * from the content's image URL. Only the first branch also passes the link and the title on their
 * own. Any other shareMedia value leaves just the progress dialog shown.
 */
package cn.ixrelin.module.activity;

import android.view.View;

import cn.ixrelin.common.util.CommonUtils;

import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;

/**
 * Listener for share submit event.
 */
class ShareSubmitClickListener implements View.OnClickListener {

	final SSShareActivity activity;

	ShareSubmitClickListener(SSShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.progressDialog = CommonUtils.showProgressDialog(activity,
				true, "", activity.progressDialog);
		if (activity.shareMedia == com.umeng.socialize.bean.h.SINA) {
			SinaShareContent sinaShareContent = new SinaShareContent();
			// The message is the typed text, then the title in square brackets, then content and
			// link with no separators. Typing "Hi" with title "Sale", content "Half off" and link
			// "u" gives "Hi[Sale]Half offu".
			sinaShareContent.c(activity.feedbackEdit
					.getText().toString()
					+ "["
					+ activity.shareContent.getTitle()
					+ "]"
					+ activity.shareContent
							.getContent()
					+ activity.shareContent
							.getLink());
			sinaShareContent.b(activity.shareContent
					.getLink());
			sinaShareContent.a(activity.shareContent
					.getTitle());
			sinaShareContent.a(new UMImage(
					activity,
					activity.shareContent
							.getImageUrl()));
			activity.share(sinaShareContent, com.umeng.socialize.bean.h.SINA);
		} else if (activity.shareMedia == com.umeng.socialize.bean.h.TENCENT) {
			// This branch passes only the composed text and the image, not the separate link or
			// title.
			TencentWbShareContent tencentWbShareContent = new TencentWbShareContent();
			tencentWbShareContent
					.c(activity.feedbackEdit.getText()
							.toString()
							+ "["
							+ activity.shareContent
									.getTitle()
							+ "]"
							+ activity.shareContent
									.getContent()
							+ activity.shareContent
									.getLink());
			tencentWbShareContent
					.a(new UMImage(
							activity,
							activity.shareContent
									.getImageUrl()));
			activity.share(tencentWbShareContent,
					com.umeng.socialize.bean.h.TENCENT);
		}
	}
}
