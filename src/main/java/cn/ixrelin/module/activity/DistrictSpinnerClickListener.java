/*
 * Guards a click on the district spinner: without a city it shows a toast, otherwise it asks the
 * activity for that city's districts.
 */
package cn.ixrelin.module.activity;

import android.widget.Toast;
import cn.ixrelin.common.widget.ClickControlledSpinner;
import cn.ixrelin.common.widget.CustomToast;
import cn.ixrelin.model.RegionType;

/**
 * 选了城市才能选区县；区县列表按城市编码缓存，未缓存时先请求。
 */
class DistrictSpinnerClickListener implements ClickControlledSpinner.OnSpinnerClickListener {
    final InvoiceApplyActivity activity;

    DistrictSpinnerClickListener(InvoiceApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSpinnerClick() {
        if (activity.selectedCity == null) {
            CustomToast.make(activity, "请先选择城市.", Toast.LENGTH_LONG).show();
        } else if (activity.loadRegion(RegionType.DISTRICT_TYPE.getCode(), activity.selectedCity.getName())) {
            activity.fillDistrictSpinner(true);
        }
    }
}
