/*
 * Opens the task list for a logged-in merchant and the login screen otherwise, starting either one
 * through the host activity.
 */
package cn.ixrelin.module.fragment;

import android.content.Intent;
import android.view.View;

import cn.ixrelin.module.activity.LoginActivity;
import cn.ixrelin.module.activity.TaskListActivity;

class MeTaskListClickListener implements View.OnClickListener {
    final MeFragment fragment;

    MeTaskListClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (this.fragment.isMerchantLoggedIn()) {
            Intent intent = new Intent(this.fragment.getActivity(), TaskListActivity.class);
            // The refer extra is the int 1. The Tab1, Tab3 and Tab4 listeners send the same value
            // alongside a tab_index, while this one sends no tab_index.
            intent.putExtra("refer", 1);
            this.fragment.getActivity().startActivity(intent);
        } else {
            Intent intent = new Intent(this.fragment.getActivity(), LoginActivity.class);
            this.fragment.getActivity().startActivity(intent);
        }
    }
}
