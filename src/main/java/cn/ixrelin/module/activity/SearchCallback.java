/*
 * Pair callback for the search screen that sets errorShown to true whichever of its two outcomes
 * fires. The passed objects are ignored.
 */
package cn.ixrelin.module.activity;

import cn.ixrelin.common.listener.ObjectPairListener;

class SearchCallback implements ObjectPairListener {
    final SearchTaskActivity activity;

    @Override
    public void onFirst(Object p1, Object p2) {
        activity.errorShown = true;
    }

    @Override
    public void onSecond(Object p1, Object p2) {
        activity.errorShown = true;
    }

    SearchCallback(SearchTaskActivity activity) {
        super();
        this.activity = activity;
    }
}
