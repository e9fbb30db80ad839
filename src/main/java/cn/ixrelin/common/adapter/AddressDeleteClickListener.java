/*
 * Delete action of an AddressAdapter row: a click posts an AddrDeleteEvent on the default
 * EventBus, carrying the address key given at construction.
 */
package cn.ixrelin.common.adapter;

import android.view.View;

import cn.ixrelin.net.event.AddrDeleteEvent;

import de.greenrobot.event.EventBus;

class AddressDeleteClickListener implements View.OnClickListener {
    final String addressId;

    AddressDeleteClickListener(String addressId) {
        this.addressId = addressId;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new AddrDeleteEvent(addressId));
    }
}
