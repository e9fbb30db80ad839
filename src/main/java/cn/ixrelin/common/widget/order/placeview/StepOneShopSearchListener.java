/*
 * Starts a shop search in PoiSearchActivity from the StepOneView, or opens CityListActivity first
 * when the current order has no payInfo value.
 */
package cn.ixrelin.common.widget.order.placeview;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.ixrelin.common.widget.CustomToast;
import cn.ixrelin.module.activity.CityListActivity;
import cn.ixrelin.module.activity.PoiSearchActivity;
import cn.ixrelin.module.fragment.TaskPlaceFragment;

class StepOneShopSearchListener implements View.OnClickListener {

    final StepOneView view;

    StepOneShopSearchListener(StepOneView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // An empty payInfo shows a long toast and starts city selection, and no search is
        // launched.
        if (TextUtils.isEmpty(TaskPlaceFragment.getCurrentOrder().payInfo)) {
            CustomToast.make(view.context, "", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(view.context, CityListActivity.class);
            view.context.startActivity(intent);
        } else {
            Intent intent = new Intent(view.context, PoiSearchActivity.class);
            intent.putExtra("city", TaskPlaceFragment.getCurrentOrder().payInfo);
            // payInfo is passed as "city" and the type is "02". This is the only difference from
            // StepOnePoiSearchListener, which sends "01".
            intent.putExtra("type", "02");
            view.context.startActivity(intent);
        }
    }
}
