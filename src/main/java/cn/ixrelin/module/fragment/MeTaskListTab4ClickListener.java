/*
 * Opens the task list with tab_index 4 for a logged-in merchant, or the login screen otherwise,
 * with both started through the host activity.
 */
package cn.ixrelin.module.fragment;

import android.content.Intent;
import android.view.View;

import cn.ixrelin.module.activity.LoginActivity;
import cn.ixrelin.module.activity.TaskListActivity;

class MeTaskListTab4ClickListener implements View.OnClickListener {
    final MeFragment fragment;

    MeTaskListTab4ClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (this.fragment.isMerchantLoggedIn()) {
            Intent intent = new Intent(this.fragment.getActivity(), TaskListActivity.class);
            // The index is put as an int, so the receiver must read it as an int extra; refer is
            // the same int 1 as in the other task list listeners.
            intent.putExtra("tab_index", 4);
            intent.putExtra("refer", 1);
            this.fragment.getActivity().startActivity(intent);
        } else {
            Intent intent = new Intent(this.fragment.getActivity(), LoginActivity.class);
            this.fragment.getActivity().startActivity(intent);
        }
    }
}
