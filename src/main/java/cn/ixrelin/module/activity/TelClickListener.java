/*
 * Opens the dialer filled in with ServerConfig.servicePhone, read at click time. ACTION_DIAL waits
 * for the user to press call.
 */
package cn.ixrelin.module.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.ixrelin.config.ServerConfig;

/**
 * 拨打客服电话
 */
class TelClickListener implements View.OnClickListener {
    final AboutActivity activity;

    TelClickListener(AboutActivity aboutActivity) {
        this.activity = aboutActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ServerConfig.servicePhone));
        activity.startActivity(intent);
    }
}
