/*
 * Hosts the main screen, a sliding menu holding a MeFragment behind a TaskPlaceFragment content
 * pane. onCreate builds both panes, configures the menu and branches on the force-update
 * preference. It then either sends the user to CityListActivity when no city is saved, or offers
 * to switch to a recently located city that differs from the saved one. onActivityResult hands
 * payment results to the content fragment. It turns contact picks into a ContactPickEvent on the
 * default EventBus, or into a ContactNumDetailActivity launch when the contact has several
 * numbers. onKeyDown lets the content fragment and an open menu take keys before Back asks to
 * exit.
 */
package cn.ixrelin.module.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;

import cn.ixrelin.R;
import cn.ixrelin.RootApplication;
import cn.ixrelin.common.util.PersonalPreference;
import cn.ixrelin.common.widget.CommDialog;
import cn.ixrelin.common.widget.slidingmenu.lib.SlidingMenu;
import cn.ixrelin.database.AppDataDao;
import cn.ixrelin.model.AddressDetail;
import cn.ixrelin.model.Contact;
import cn.ixrelin.model.LinkInfo;
import cn.ixrelin.module.activity.base.BaseSlidingActivity;
import cn.ixrelin.module.fragment.MeFragment;
import cn.ixrelin.module.fragment.TaskPlaceFragment;
import cn.ixrelin.net.event.ContactPickEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Both fragment fields are set in onCreate, and onActivityResult and onKeyDown dereference
 * taskPlaceFragment, so they rely on onCreate having run first.
 */
public class ShanSongTabActivity extends BaseSlidingActivity {
    private MeFragment menuFragment;
    private TaskPlaceFragment taskPlaceFragment;

    public ShanSongTabActivity(int titleRes) {
        super(titleRes);
    }

    /**
     * This no-argument form supplies the app name as the title resource, while the other
     * constructor lets a caller choose it.
     */
    public ShanSongTabActivity() {
        super(R.string.app_name);
    }

    // toggles the sliding menu
    @Override
    public void toggle() {
        getSlidingMenu().toggle();
    }

    /**
     * Enables or disables opening the menu by swiping.
     *
     * @param enabled whether the menu can be swiped open
     */
    public void setMenuEnabled(boolean enabled) {
        // Mode 0 is also the mode onCreate starts with, so enabling restores the initial touch
        // behaviour and disabling switches to mode 2.
        if (enabled) {
            getSlidingMenu().setTouchModeAbove(0);
        } else {
            getSlidingMenu().setTouchModeAbove(2);
        }
    }

    /**
     * 退出应用
     */
    public void exitApp() {
        // finishOthers is given this activity, and this activity is then finished here itself.
        RootApplication.getInstance().finishOthers(this);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result with no data Intent is ignored entirely, whatever its request code.
        if (data != null) {
            Bundle bundle = data.getExtras();
            // A non-empty pay_result extra marks a payment result, which goes to taskPlaceFragment
            // whatever the request code, because this check runs before the request-code switch.
            if (bundle != null && !TextUtils.isEmpty(bundle.getString("pay_result"))) {
                taskPlaceFragment.onActivityResult(requestCode, resultCode, data);
            } else {
                switch (requestCode) {
                    // Codes 0 and 1 are handled identically as contact picks; the code travels on
                    // in the event or the detail Intent so the receiver can still tell them apart.
                    case 0:
                    case 1:
                        Uri contactData = null;
                        try {
                            contactData = data.getData();
                            // The last path segment of the returned URI is used as the contact id;
                            // for example, a URI ending in /42 gives "42".
                            String contactsId = contactData.getLastPathSegment();
                            String contactName = "";
                            String phoneNum = "";
                            ArrayList<Contact> phoneInfoList = new ArrayList<Contact>();
                            // The first query reads only its first row, taking the display name
                            // and the has-number flag from it.
                            Cursor cursor = getContentResolver()
                                    .query(CommonDataKinds.Phone.CONTENT_URI,
                                            null,
                                            CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                            new String[]{contactsId},
                                            null);
                            if (cursor.moveToFirst()) {
                                contactName = cursor.getString(cursor
                                        .getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME));
                                String hasPhone = cursor
                                        .getString(cursor
                                                .getColumnIndex(CommonDataKinds.Phone.HAS_PHONE_NUMBER));
                                // HAS_PHONE_NUMBER comes back as a string and is parsed, so a
                                // non-numeric value throws and lands in the catch, which posts
                                // nothing.
                                if (Integer.parseInt(hasPhone) > 0) {
                                    // A fresh cursor over the same rows starts before the first
                                    // row, so moveToNext visits every number, including the row
                                    // the first cursor already read.
                                    Cursor phones = getContentResolver()
                                            .query(CommonDataKinds.Phone.CONTENT_URI,
                                                    null,
                                                    CommonDataKinds.Phone.CONTACT_ID
                                                            + " = ?",
                                                    new String[]{contactsId},
                                                    null);
                                    // Each number is labelled by type as mobile, home, work or
                                    // other, and phoneNum is left holding the last number seen.
                                    while (phones.moveToNext()) {
                                        phoneNum = phones
                                                .getString(phones
                                                        .getColumnIndex(CommonDataKinds.Phone.NUMBER));
                                        int phoneType = phones.getInt(phones
                                                .getColumnIndex(CommonDataKinds.Phone.TYPE));
                                        if (phoneType == CommonDataKinds.Phone.TYPE_MOBILE) {
                                            phoneInfoList.add(new Contact("手机",
                                                    phoneNum));
                                        } else if (phoneType == CommonDataKinds.Phone.TYPE_HOME) {
                                            phoneInfoList.add(new Contact("住宅",
                                                    phoneNum));
                                        } else if (phoneType == CommonDataKinds.Phone.TYPE_WORK) {
                                            phoneInfoList.add(new Contact("工作",
                                                    phoneNum));
                                        } else {
                                            phoneInfoList.add(new Contact("其它",
                                                    phoneNum));
                                        }
                                    }
                                    phones.close();
                                    // With two or more numbers the choice moves to
                                    // ContactNumDetailActivity, which gets the id, name, full list
                                    // and request code; break leaves the switch, so no event is
                                    // posted here.
                                    if (phoneInfoList.size() > 1) {
                                        Intent intent = new Intent(this, ContactNumDetailActivity.class);
                                        Bundle bundle1 = new Bundle();
                                        bundle1.putString("contactId", contactsId);
                                        bundle1.putString("contactName", contactName);
                                        bundle1.putSerializable("phoneList", phoneInfoList);
                                        bundle1.putInt("requestCode", requestCode);
                                        intent.putExtras(bundle1);
                                        startActivity(intent);
                                        cursor.close();
                                        break;
                                    }
                                }
                            }
                            // Reached with zero or one number. With one, that number is posted;
                            // with none, the name may be set but phoneNum is empty; with no rows
                            // at all, both are empty.
                            EventBus.getDefault().post(new ContactPickEvent(contactName, phoneNum, requestCode));
                            cursor.close();
                        } catch (Exception e) {
                            break;
                        }
                        break;
                    default:
                        break;
                }
            }
        }


    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // The menu fragment is added only on first creation; after recreation the fragment manager
        // has already restored it, so it is looked up rather than added twice.
        setBehindContentView(R.layout.menu_frame);
        if (bundle == null) {
            FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
            menuFragment = new MeFragment();
            t.replace(R.id.menu_frame, menuFragment);
            t.commit();
        } else {
            menuFragment = (MeFragment) this.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
        }

        setContentView(R.layout.content_frame);
        // The content fragment, unlike the menu, is created and committed on every onCreate, so
        // the field always points at the instance that was just placed in content_frame.
        taskPlaceFragment = new TaskPlaceFragment();
        this.getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.content_frame, taskPlaceFragment)
            .commit();
        setSlidingActionBarEnabled(true);
        SlidingMenu m = getSlidingMenu();
        setSlidingActionBarEnabled(true);

        // customize the SlidingMenu
        m.setBehindScrollScale((float) 0.0);
        // The behind view's scroll scale is zero, and its motion is left to
        // MenuScaleTransformListener.
        m.setBehindCanvasTransformer(new MenuScaleTransformListener(this));
        m.setShadowWidthRes(R.dimen.shadow_width);
        m.setShadowDrawable(R.drawable.shadow);
        m.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        m.setFadeDegree(0.35f);
        // This is the same touch mode that setMenuEnabled(true) restores.
        m.setTouchModeAbove(0);

        // 左侧菜单的事件监听
        m.setOnOpenListener(new MenuOpenListener(this));
        com.umeng.update.c.a(false);

        // The force-update preference decides which update path runs, and only the forced path
        // registers UpdateResultListener2.
        if (PersonalPreference.getInstance(this).isForceUpdate()) {
            com.umeng.update.c.a(this);
            com.umeng.update.c.a(new UpdateResultListener2(this));
        } else {
            com.umeng.update.c.b(this);
        }

        LinkInfo currentCity = PersonalPreference.getInstance(this).getChooseCity();
        // Without a saved city the user is sent to choose one, and the location check below is
        // skipped.
        if (currentCity == null) {
            startActivity(new Intent(this, CityListActivity.class));
        } else {
            //地址与所选城市不一致时提示是否切换到当前所在城市
            ArrayList<LinkInfo> cityList = AppDataDao.getInstance(this).getCityList();
            AddressDetail addrInfo = PersonalPreference.getInstance(this).getLocation();
            int index = -1;
            if (addrInfo != null && addrInfo.getCity() != null) {
                // A list city matches when either name is a prefix of the other, and the first
                // match wins; for example, a located "ABC" matches an entry "AB", and a located
                // "AB" matches "ABC".
                for (int i = 0; i < cityList.size(); i++) {
                    LinkInfo cityInfo = cityList.get(i);
                    if (addrInfo.getCity().startsWith(cityInfo.url) || cityInfo.url.startsWith(addrInfo.getCity())) {
                        index = i;
                        break;
                    }
                }
            }
            if (index != -1 && addrInfo != null && !cn.ixrelin.common.util.StringUtils.isBlank(addrInfo.getDate())) {
                // The location date is read as epoch milliseconds, so a non-numeric value throws
                // from Long.valueOf.
                long lastUpdate = Long.valueOf(addrInfo.getDate());
                long currentTime = System.currentTimeMillis();
                long diff = currentTime - lastUpdate;
                // The prompt appears only for a fix younger than 36,000,000 ms (ten hours) whose
                // city prefix-matches the saved city in neither direction; a fix two hours old in
                // another city qualifies, and one eleven hours old does not.
                if (diff < 36000000L && !addrInfo.getCity().startsWith(currentCity.url) && !currentCity.url.startsWith(addrInfo.getCity())) {
                    //弹出dialog提示，是否需要切换到当前定位城市
                    CommDialog.CommDialogBuilder dialogBuilder = new CommDialog.CommDialogBuilder(this);
                    // The positive action saves the matched list entry, cityList.get(index), not
                    // the raw located name.
                    dialogBuilder
                        .setPositiveListener(new SaveCityClickListener(this, cityList.get(index)))
                        .setMessageText("系统检测到您当前所在城市为" + addrInfo.getCity() + ", 是否切换到" + addrInfo.getCity() + "?")
                        .setCancelText("取消")
                        .setOkText("切换")
                        .create().show();
                    dialogBuilder.setHeadVisibility(8);
                    dialogBuilder.setMessageTextSize(19);
                    dialogBuilder.setOkTextColor(R.color.common_blue_color);
                    dialogBuilder.setCancelTextColor(R.color.common_gray_color);
                }
            }
        }

        PersonalPreference.getInstance(this).setClientIsOpen(true);
    }

    @Override
    protected void onDestroy() {
        PersonalPreference.getInstance(this).setClientIsOpen(true);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The content fragment gets first claim on every key. A true result from it, or from
        // getSlidingMenu().isMenuShowing(), ends handling here.
        if (taskPlaceFragment.onKeyDown(keyCode, event) || getSlidingMenu().isMenuShowing()) {
            return true;
        }

        // When nothing above consumed Back, an exit confirmation is shown with
        // RefreshClickListener as its positive action, and false is returned without calling
        // super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CommDialog.CommDialogBuilder dialogBuilder = new CommDialog.CommDialogBuilder(this);
            dialogBuilder
                .setPositiveListener(new RefreshClickListener(this))
                .setMessageText("是否要退出应用？")
                .setCancelText("否")
                .setOkText("是")
                .create()
                .show();
            dialogBuilder.setHeadVisibility(8);
            return false;
        }
        // Keys other than Back fall through to the base activity.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PersonalPreference.getInstance(this);
        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        // isNews is read and then removed from the stored Intent, so while extras remain a later
        // resume reads false and uses ActivityAnimation.
        if (bundle != null) {
            boolean isNews = bundle.getBoolean("isNews");
            bundle.remove("isNews");
            intent.replaceExtras(bundle);
            this.setIntent(intent);
            if (isNews) {
                getWindow().setWindowAnimations(R.style.ActivityAnimation1);
            } else {
                getWindow().setWindowAnimations(R.style.ActivityAnimation);
            }
        }
    }
}
