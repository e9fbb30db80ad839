package cn.ixrelin.module.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.ixrelin.event.ContactNumberEvent;
import cn.ixrelin.model.Contact;

import de.greenrobot.event.EventBus;

class ContactNumSelectListener implements AdapterView.OnItemClickListener {
    final ContactNumDetailActivity activity;

    ContactNumSelectListener(ContactNumDetailActivity contactNumDetailActivity) {
        this.activity = contactNumDetailActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long itemId) {
        EventBus.getDefault().post(new ContactNumberEvent(activity.contactName, ((Contact) activity.contacts.get(index)).getNumber(), activity.selectType));
        activity.finish();
    }
}
