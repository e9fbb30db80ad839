/*
 * Stores the text of the activity's IP field as the API base URL when clicked, then closes the
 * activity. If the field is empty, it shows a long toast and keeps the activity open with the
 * setting unchanged.
 */
package cn.ixrelin.module.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.ixrelin.config.ServerConfig;
import cn.ixrelin.common.util.Constants;
import cn.ixrelin.common.widget.CustomToast;

/**
 * Listener for save button click event.
 */
class AboutSaveClickListener implements View.OnClickListener {

	final AboutActivity activity;

	AboutSaveClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String ip = activity.ipEdit.getText()
				.toString();

		if (TextUtils.isEmpty(ip)) {
			CustomToast.make(activity, "", Toast.LENGTH_LONG)
					.show();
		} else {
			// apiBaseUrl is set through the class name, so it is static and the new value is seen
			// by any code that reads it later in this process.
			ServerConfig.apiBaseUrl = ip;
			CustomToast.make(activity, Constants.ApiUrls.baseUrl + "",
					Toast.LENGTH_LONG).show();
			activity.finish();
		}
	}
}
