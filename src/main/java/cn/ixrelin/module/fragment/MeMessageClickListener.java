/*
 * Opens the message screen for a logged-in merchant and the login screen otherwise.
 */
package cn.ixrelin.module.fragment;

import android.content.Intent;
import android.view.View;

import cn.ixrelin.module.activity.LoginActivity;
import cn.ixrelin.module.activity.MessageActivity;

class MeMessageClickListener implements View.OnClickListener {
    final MeFragment fragment;

    MeMessageClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The message screen is started from the host activity and the login screen from the
        // fragment; both need the fragment attached, since getActivity() builds each intent.
        if (this.fragment.isMerchantLoggedIn()) {
            Intent intent = new Intent(this.fragment.getActivity(), MessageActivity.class);
            this.fragment.getActivity().startActivity(intent);
        } else {
            Intent intent = new Intent(this.fragment.getActivity(), LoginActivity.class);
            this.fragment.startActivity(intent);
        }
    }
}
