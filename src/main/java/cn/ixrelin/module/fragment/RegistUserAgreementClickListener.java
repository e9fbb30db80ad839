/*
 * Opens WebActivity on the user agreement page. The URL from Constants.ApiUrls and a fixed title
 * are passed through the webViewLink and titleName extras.
 */
package cn.ixrelin.module.fragment;

import android.content.Intent;
import android.view.View;

import cn.ixrelin.common.util.Constants;
import cn.ixrelin.module.activity.WebActivity;

class RegistUserAgreementClickListener implements View.OnClickListener {

	final RegistFragment fragment;
	
RegistUserAgreementClickListener(RegistFragment fragment) {
	this.fragment = fragment;
}
	@Override
	public void onClick(View v) {
		String url = Constants.ApiUrls.userAgreementHtml;
		Intent intent = new Intent(fragment.getActivity(), WebActivity.class);
		intent.putExtra("webViewLink", url);
		intent.putExtra("titleName", "用户协议");
		fragment.startActivity(intent);
	}

}
