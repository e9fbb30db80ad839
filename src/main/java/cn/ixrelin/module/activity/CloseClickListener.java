/*
 * Closes the task search screen by finishing the activity when the bound view is clicked.
 */
package cn.ixrelin.module.activity;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final SearchTaskActivity activity;


    @Override
    public void onClick(View v) {
        this.activity.finish();
    }

    CloseClickListener(SearchTaskActivity activity) {
        super();
        this.activity = activity;
    }
}
