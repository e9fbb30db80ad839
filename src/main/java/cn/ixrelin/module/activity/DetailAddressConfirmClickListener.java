/*
 * Confirms the detail address and hands it back through the EventBus.
 */
package cn.ixrelin.module.activity;

import android.view.View;

import cn.ixrelin.net.event.TokenModel;

import de.greenrobot.event.EventBus;

/**
 * 确定详细地址：写入地址后发出 TokenModel，选点页随之关闭。
 */
class DetailAddressConfirmClickListener implements View.OnClickListener {

	final DetailAddressActivity activity;

	DetailAddressConfirmClickListener(DetailAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The label is set before posting, so receivers of TokenModel see the trimmed, edited
		// text.
		activity.address.setLabel(activity.addressEdit.getText().toString().trim());
		EventBus.getDefault().post(new TokenModel(activity.address, activity.type));
		activity.finish();
	}
}
