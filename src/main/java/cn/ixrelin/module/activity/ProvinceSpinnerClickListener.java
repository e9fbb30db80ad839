/*
 * Province spinner click: it sets the activity's open-on-load flag, then asks loadRegion for the
 * province level.
 */
package cn.ixrelin.module.activity;

import cn.ixrelin.common.widget.ClickControlledSpinner;
import cn.ixrelin.model.RegionType;

/**
 * 省份已加载时直接展开，否则先请求省份列表，列表到达后展开。
 */
class ProvinceSpinnerClickListener implements ClickControlledSpinner.OnSpinnerClickListener {
    final InvoiceApplyActivity activity;

    ProvinceSpinnerClickListener(InvoiceApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSpinnerClick() {
        activity.openProvinceOnLoad = true;
        // On a true return the spinner is filled right away; otherwise the flag set above is left
        // for the activity to act on later.
        if (activity.loadRegion(RegionType.PROVINVCE_TYPE.getCode(), "")) {
            activity.fillProvinceSpinner(true);
        }
    }
}
