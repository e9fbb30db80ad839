/*
 * Receives the entered captcha text and a sender from a two-outcome callback. On the first
 * outcome, a blank result shows a toast asking for the code. Otherwise, type 0 requests an SMS
 * captcha and any other type submits a captcha check. The second outcome resets the captcha button
 * label.
 */
package cn.ixrelin.module.fragment;

import cn.ixrelin.common.listener.ObjectPairListener;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.common.widget.CustomToast;

class RegistCodeCallback implements ObjectPairListener {
	final RegistFragment fragment;
	final int type;
	
RegistCodeCallback(RegistFragment fragment, int type) {
		super();
		this.fragment = fragment;
		this.type = type;
	}
	@Override
	public void onFirst(Object result, Object sender) {

		if(StringUtils.isBlank(result)) {
			CustomToast
			.make(fragment.getActivity(),
					"请输入验证码",
					0).show();
			return;
		}
		if(this.type==0){
			fragment.requestSmsCaptcha((String)result, (String)sender);
		} else {
			fragment.submitCaptchaCheck((String)result, (String)sender);
		}

	}
	@Override
	public void onSecond(Object result, Object sender) {
		fragment.getCaptchaButton.setText("发送验证码");
	}

}
