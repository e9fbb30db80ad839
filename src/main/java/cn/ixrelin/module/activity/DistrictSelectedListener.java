/*
 * Maps the chosen district spinner row to selectedDistrict on the activity.
 */
package cn.ixrelin.module.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.ixrelin.model.ShopInfo;

/**
 * 第 N 行对应 districtList.get(N - 1)，第 0 行是“请选择”。
 */
class DistrictSelectedListener implements AdapterView.OnItemSelectedListener {
    final InvoiceApplyActivity activity;

    DistrictSelectedListener(InvoiceApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Row 0, a null list or a row past the list clears the selection; with 4 districts, row 4
        // picks index 3 and row 5 clears.
        if (activity.districtList != null && activity.districtList.size() > pos - 1 && pos > 0) {
            activity.selectedDistrict = (ShopInfo) activity.districtList.get(pos - 1);
        } else {
            activity.selectedDistrict = null;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
