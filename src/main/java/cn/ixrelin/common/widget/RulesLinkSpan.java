/*
 * A clickable text span that opens WebActivity with ApiUrls.cancelRuleHtml and a fixed title as
 * extras, using the status view's context.
 */
package cn.ixrelin.common.widget;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.ixrelin.R;
import cn.ixrelin.common.util.Constants.ApiUrls;
import cn.ixrelin.module.activity.WebActivity;

class RulesLinkSpan extends ClickableSpan {
final OrderStatusView statusView;

RulesLinkSpan(OrderStatusView orderStatusView) {
	statusView = orderStatusView;
}

@Override
public void onClick(View view) {
	Intent intent = new Intent(statusView.context, WebActivity.class);
	intent.putExtra("webViewLink", ApiUrls.cancelRuleHtml);
	intent.putExtra("titleName", "取消规则");
	statusView.context.startActivity(intent);
}

@Override
public void updateDrawState(TextPaint ds) {
	// Calling super first keeps the default link styling, such as the underline; only the colour
	// is then replaced with the common blue.
	super.updateDrawState(ds);
	ds.setColor(statusView.context.getResources().getColor(R.color.common_blue_color));
}
}
