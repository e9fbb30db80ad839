/*
 * Reacts to the province spinner. It maps the row to a CityInfo, and only when that differs from
 * the current choice it clears the city and district and refills both spinners.
 */
package cn.ixrelin.module.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.ixrelin.model.CityInfo;

/**
 * 第 N 行对应 provinceList.get(N - 1)，第 0 行是“请选择”。换了省份，城市和区县都要重选。
 */
class ProvinceSelectedListener implements AdapterView.OnItemSelectedListener {
    final InvoiceApplyActivity activity;

    ProvinceSelectedListener(InvoiceApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        CityInfo province = null;
        // With 34 provinces, pos 34 reads index 33 and pos 35 fails the size check. Row 0 or a
        // null list leaves province null.
        if (activity.provinceList != null && activity.provinceList.size() > pos - 1 && pos > 0) {
            province = (CityInfo) activity.provinceList.get(pos - 1);
        }
        // This is a reference comparison. Choosing row 0 while nothing is selected, or the same
        // CityInfo again, changes nothing and keeps the city and district.
        if (province != activity.selectedProvince) {
            activity.selectedProvince = province;
            activity.selectedCity = null;
            activity.selectedDistrict = null;
            activity.fillCitySpinner(false);
            activity.fillDistrictSpinner(false);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
