package cn.ixrelin.common.business.order;

import cn.ixrelin.common.listener.ObjectPairListener;

/**
 * Passes the tip dialog's button and close to OrderUtils.DialogCallback, when one is given.
 */
class TipDialogListener implements ObjectPairListener {
    final OrderUtils.DialogCallback callback;

    TipDialogListener(OrderUtils.DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFirst(Object key, Object value) {
        if (callback != null) {
            callback.onConfirm();
        }
    }

    @Override
    public void onSecond(Object key, Object value) {
        if (callback != null) {
            callback.onCancel();
        }
    }
}
