/*
 * Item click listener with an empty body: tapping a row of TransactionFragment's list has no
 * effect, and position and id go unused.
 */
package cn.ixrelin.module.fragment;

import android.view.View;
import android.widget.AdapterView;

class TransactionItemClickListener implements AdapterView.OnItemClickListener {
    final TransactionFragment fragment;

    TransactionItemClickListener(TransactionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
