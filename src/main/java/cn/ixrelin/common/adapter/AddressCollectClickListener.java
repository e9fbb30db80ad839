/*
 * Collect action of an AddressListAdapter row: a click posts an ItemClickEvent with the row's
 * position on the default EventBus.
 */
package cn.ixrelin.common.adapter;

import android.view.View;

import cn.ixrelin.net.event.ItemClickEvent;

import de.greenrobot.event.EventBus;

class AddressCollectClickListener implements View.OnClickListener {
    final int position;

    AddressCollectClickListener(int position) {
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new ItemClickEvent(position));
    }
}
