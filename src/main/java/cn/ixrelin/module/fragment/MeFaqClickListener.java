/*
 * Opens the in-app web page with a fixed FAQ link and a title, passed as the webViewLink and
 * titleName extras to WebActivity; no login is needed.
 */
package cn.ixrelin.module.fragment;

import android.content.Intent;
import android.view.View;

import cn.ixrelin.module.activity.WebActivity;

class MeFaqClickListener implements View.OnClickListener {
    final MeFragment fragment;

    MeFaqClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.fragment.getActivity(), WebActivity.class);
        intent.putExtra("webViewLink", "http://courier.example/faq4app");
        intent.putExtra("titleName", "常见问题");
        this.fragment.startActivity(intent);
    }
}
