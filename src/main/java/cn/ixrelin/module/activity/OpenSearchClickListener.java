/*
 * Opens the task search screen from the task list when clicked. It uses a plain intent with no
 * extras and expects no result.
 */
package cn.ixrelin.module.activity;

import android.content.Intent;
import android.view.View;

class OpenSearchClickListener implements View.OnClickListener {
    final TaskListActivity activity;


    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SearchTaskActivity.class);
        activity.startActivity(intent);
    }

    OpenSearchClickListener(TaskListActivity activity) {
        super();
        this.activity = activity;
    }
}
