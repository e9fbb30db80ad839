/*
 * Empties the search field of the task search screen when the bound view is clicked.
 */
package cn.ixrelin.module.activity;

import android.view.View;

class ClearTextClickListener implements View.OnClickListener {
    final SearchTaskActivity activity;


    @Override
    public void onClick(View v) {
        this.activity.searchEdit.setText("");
    }

    ClearTextClickListener(SearchTaskActivity activity) {
        super();
        this.activity = activity;
    }
}
