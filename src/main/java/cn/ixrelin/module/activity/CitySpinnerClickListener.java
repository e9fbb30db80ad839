/*
 * Guards a click on the city spinner: without a province it shows a toast, otherwise it asks the
 * activity to load that province's cities.
 */
package cn.ixrelin.module.activity;

import android.widget.Toast;
import cn.ixrelin.common.widget.ClickControlledSpinner;
import cn.ixrelin.common.widget.CustomToast;
import cn.ixrelin.model.RegionType;

/**
 * 选了省份才能选城市；城市列表按省份编码缓存，未缓存时先请求。
 */
class CitySpinnerClickListener implements ClickControlledSpinner.OnSpinnerClickListener {
    final InvoiceApplyActivity activity;

    CitySpinnerClickListener(InvoiceApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSpinnerClick() {
        if (activity.selectedProvince == null) {
            CustomToast.make(activity, "请先选择省份.", Toast.LENGTH_LONG).show();
        } else if (activity.loadRegion(RegionType.CITY_TYPE.getCode(), activity.selectedProvince.getCityName())) {
            activity.fillCitySpinner(true);
        }
    }
}
