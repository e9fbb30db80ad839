/*
 * Opens the feedback form when MeFragment reports a logged-in merchant and the login screen
 * otherwise, starting either one through the fragment's host activity.
 */
package cn.ixrelin.module.fragment;

import android.content.Intent;
import android.view.View;

import cn.ixrelin.module.activity.FeedbackActivity;
import cn.ixrelin.module.activity.LoginActivity;

class MeFeedbackClickListener implements View.OnClickListener {
    final MeFragment fragment;

    MeFeedbackClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The login intent carries no extras, so nothing tells the login screen which entry sent
        // the user there.
        if (this.fragment.isMerchantLoggedIn()) {
            Intent intent = new Intent(this.fragment.getActivity(), FeedbackActivity.class);
            this.fragment.getActivity().startActivity(intent);
        } else {
            Intent intent = new Intent(this.fragment.getActivity(), LoginActivity.class);
            this.fragment.getActivity().startActivity(intent);
        }
    }
}
