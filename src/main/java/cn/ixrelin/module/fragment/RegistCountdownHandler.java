/*
 * Handler that redraws the captcha button from the fragment's countdown value whenever message 2
 * arrives. RegistCountdownThread sends that message each second, and the handler applies the
 * change on the looper of the thread that created it.
 */
package cn.ixrelin.module.fragment;

import android.os.Handler;
import android.os.Message;

import cn.ixrelin.R;

class RegistCountdownHandler extends Handler {

	final RegistFragment fragment;
	
RegistCountdownHandler(RegistFragment fragment) {
	this.fragment = fragment;
}
@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		// 此处可以更新UI
		switch (msg.what) {
		case 2:
			// At 1 or below, the button turns blue, becomes clickable again and shows its original
			// label. Above 1 it is dark and unclickable, and, for example, countdown 45 reads
			// 还剩45秒...
			if (fragment.countdown <= 1) {
				// 回复发送验证码按钮原始样式
				fragment.getCaptchaButton.setBackgroundResource(R.drawable.btn_style_blue);
				fragment.getCaptchaButton.setClickable(true);
				fragment.getCaptchaButton.setText("获取验证码");
			} else {
				// 倒计时，不能再点击获取验证码按钮
				fragment.getCaptchaButton.setBackgroundResource(R.drawable.btn_style_dark);
				fragment.getCaptchaButton.setClickable(false);
				fragment.getCaptchaButton.setText("还剩" + fragment.countdown + "秒...");
			}
			break;
		}
	}

}
