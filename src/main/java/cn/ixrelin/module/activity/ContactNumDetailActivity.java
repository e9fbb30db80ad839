/*
 * Shows one contact's photo, name and phone numbers. The name, numbers and a request code come
 * from the intent extras; the photo is looked up through the Android contacts provider using the
 * contactId extra. Tapping a number is handled by ContactNumSelectListener.
 */
package cn.ixrelin.module.activity;

import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixrelin.R;
import cn.ixrelin.common.adapter.ContactAdapter;
import cn.ixrelin.common.widget.CircleImageView;
import cn.ixrelin.common.widget.CustomTitleBar;
import cn.ixrelin.module.activity.base.BaseTemplateActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 联系人电话列表(从通讯录取出的联系人)
 */
public class ContactNumDetailActivity extends BaseTemplateActivity {

    private CircleImageView headImage;
    private TextView nameView;
    private ListView listView;
    private ContactAdapter contactAdapter;

    String contactName;

    int requestCode;

    List phoneList = new ArrayList();

    @Override
    protected void findView() {
        CustomTitleBar titleBar = (CustomTitleBar) findViewById(R.id.ctb_title);

        titleBar.setTitle("联系人");

        headImage = (CircleImageView) findViewById(R.id.contact_head);
        nameView = (TextView) findViewById(R.id.contact_name);
        listView = (ListView) findViewById(R.id.contact_num_list);
        contactAdapter = new ContactAdapter(this);
        listView.setAdapter(contactAdapter);
    }

    @Override
    protected void hideDevelopmentVersion() {

    }

    @Override
    protected void initData() {
        Bitmap contactPhoto = null;

        // Extras must carry contactId, contactName, requestCode and phoneList; phoneList replaces
        // the empty list the field starts with.
        String contactId = this.getIntent().getExtras().getString("contactId");
        contactName = this.getIntent().getExtras().getString("contactName");
        requestCode = this.getIntent().getExtras().getInt("requestCode");
        phoneList = (ArrayList) this.getIntent().getExtras().getSerializable("phoneList");

        // Queries the phone rows of this contact; photo_id is read from the first row.
        Cursor cursorInfo = this.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                "contact_id" + " = ?", new String[] { contactId }, null); // 参数依次为uri、要返回的列(null为所有列)、where语句、where语句的参数、排序

        cursorInfo.moveToFirst();

        long id = Long.valueOf(cursorInfo.getLong(cursorInfo.getColumnIndex("photo_id")));
        // A photo is only opened when photo_id is positive, and contactId must parse as an int to
        // build the contact uri.
        if (id > 0) {
            Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Integer.valueOf(contactId));
            InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(this.getContentResolver(), uri);
            contactPhoto = BitmapFactory.decodeStream(input);
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }

        }

        cursorInfo.close();

        // Without a decoded photo, the head image keeps its layout default.
        if (contactPhoto != null) {
            headImage.setImageBitmap(contactPhoto);
        }

        nameView.setText(contactName);

        // The adapter is only given the numbers when there is at least one.
        if ((phoneList != null) && (phoneList.size() > 0)) {
            contactAdapter.setItems(phoneList);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_num_detail_layout);
    }

    @Override
    protected void setListener() {

        listView.setOnItemClickListener(new ContactNumSelectListener(this));

    }

}
