/*
 * Shows the search field's clear icon while there is text. The before and on-change callbacks are
 * empty.
 */
package cn.ixrelin.module.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 有输入时显示清除按钮
 */
class SearchTextWatcher implements TextWatcher {
    final SearchTaskActivity activity;


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the length matters: "a" shows the icon, and deleting back to "" gives GONE so the
        // icon takes no space.
        activity.clearImage.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }

    SearchTextWatcher(SearchTaskActivity activity) {
        super();
        this.activity = activity;
    }
}
