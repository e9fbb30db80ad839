/*
 * Handles a tap in the city list. It marks the tapped city as selected in the adapter and saves it
 * as the chosen city. It then posts the city in a CityHolder on the default EventBus and closes
 * the list screen.
 */
package cn.ixrelin.module.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.ixrelin.RootApplication;
import cn.ixrelin.net.event.CityHolder;
import cn.ixrelin.common.util.PersonalPreference;
import cn.ixrelin.model.LinkInfo;

import de.greenrobot.event.EventBus;

class CityItemClickListener implements AdapterView.OnItemClickListener {
    final CityListActivity activity;

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // position indexes the activity's cities list directly, so that list and the adapter must
        // keep the same order.
        LinkInfo city = activity.cities.get(position);
        activity.cityAdapter.setSelectedCode(city.title);
        activity.cityAdapter.notifyDataSetChanged();
        PersonalPreference.getInstance(RootApplication.getInstance().getApplicationContext()).setChooseCity(city);
        EventBus.getDefault().post(new CityHolder(city));
        activity.finish();
    }

    CityItemClickListener(CityListActivity activity) {
        super();
        this.activity = activity;
    }
}
