/*
 * When a phone number is tapped in the contact detail list, posts a ContactPickEvent on the
 * default EventBus. The event carries the contact name, that number and the activity's
 * requestCode, and the activity then finishes.
 */
package cn.ixrelin.module.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.ixrelin.net.event.ContactPickEvent;
import cn.ixrelin.model.Contact;

import de.greenrobot.event.EventBus;

class ContactNumSelectListener implements AdapterView.OnItemClickListener {
    final ContactNumDetailActivity activity;

    ContactNumSelectListener(ContactNumDetailActivity contactNumDetailActivity) {
        this.activity = contactNumDetailActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long itemId) {
        EventBus.getDefault().post(new ContactPickEvent(activity.contactName, ((Contact) activity.phoneList.get(index)).getPhone(), activity.requestCode));
        activity.finish();
    }
}
