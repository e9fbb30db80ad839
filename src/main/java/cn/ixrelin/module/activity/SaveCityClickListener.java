/*
 * Holds one city and, on click, stores it as the chosen city. It then posts the city in a
 * CityHolder on the default EventBus so subscribers can react.
 */
package cn.ixrelin.module.activity;

import android.view.View;

import cn.ixrelin.net.event.CityHolder;
import cn.ixrelin.common.util.PersonalPreference;
import cn.ixrelin.model.LinkInfo;
import de.greenrobot.event.EventBus;

class SaveCityClickListener implements View.OnClickListener {
    final ShanSongTabActivity activity;
    /**
     * Fixed at construction, so each listener instance always saves the same city.
     */
    final LinkInfo city;

    @Override
    public void onClick(View view) {
        PersonalPreference.getInstance(activity).setChooseCity(city);
        EventBus.getDefault().post(new CityHolder(city));
    }

    SaveCityClickListener(ShanSongTabActivity activity, LinkInfo city) {
        super();
        this.activity = activity;
        this.city = city;
    }
}
