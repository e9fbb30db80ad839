/*
 * Extends SimpleOnPageChangeListener so that only onPageSelected needs overriding; the selected
 * index goes to AccountTransactionActivity.selectTab.
 */
package cn.ixrelin.module.activity;

import android.support.v4.view.ViewPager;

/**
 * 翻页时高亮对应的标签
 */
class TransactionPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final AccountTransactionActivity activity;

    @Override
    public void onPageSelected(int position) {
        activity.selectTab(position);
    }

    TransactionPageChangeListener(AccountTransactionActivity activity) {
        super();
        this.activity = activity;
    }
}
