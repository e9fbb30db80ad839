/*
 * Opens the cancel-rule page in WebActivity when the rule link is tapped, passing the page URL and
 * a fixed title as extras, and then dismisses the spinner dialog that owns the link.
 */
package cn.ixrelin.common.widget.dialog;

import android.content.Intent;
import android.view.View;

import cn.ixrelin.common.util.Constants;
import cn.ixrelin.common.widget.dialog.SpinnerDialog.SpinnerDialogBuilder;
import cn.ixrelin.module.activity.WebActivity;

class CancelRuleClickListener implements View.OnClickListener {
	final SpinnerDialogBuilder builder;

	CancelRuleClickListener(SpinnerDialogBuilder builder) {
		this.builder = builder;
	}

	public void onClick(View arg0) {
		Intent detailIntent = new Intent(builder.context, WebActivity.class);
		detailIntent.putExtra("webViewLink", Constants.ApiUrls.cancelRuleHtml);
		detailIntent.putExtra("titleName", "取消规则");
		builder.context.startActivity(detailIntent);
		builder.dialog.dismiss();
	}
}
