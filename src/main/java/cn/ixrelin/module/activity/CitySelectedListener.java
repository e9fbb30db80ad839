/*
 * Maps the selected spinner row to a city and resets the district whenever the city changes.
 */
package cn.ixrelin.module.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.ixrelin.model.ContactInfo2;

/**
 * 第 N 行对应 cityList.get(N - 1)，第 0 行是“请选择”。换了城市，区县要重选。
 */
class CitySelectedListener implements AdapterView.OnItemSelectedListener {
    final InvoiceApplyActivity activity;

    CitySelectedListener(InvoiceApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        ContactInfo2 city = null;
        // Row 0 and rows past the list give null; with 3 cities, row 3 maps to index 2.
        if (activity.cityList != null && activity.cityList.size() > pos - 1 && pos > 0) {
            city = (ContactInfo2) activity.cityList.get(pos - 1);
        }
        // This is a reference comparison. Reselecting the same object keeps the chosen district,
        // while a change clears it and refills the district spinner.
        if (city != activity.selectedCity) {
            activity.selectedCity = city;
            activity.selectedDistrict = null;
            activity.fillDistrictSpinner(false);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
