/*
 * Hosts the main screen inside a sliding menu: a MeFragment sits in the behind panel and a
 * TaskPlaceFragment fills the content area, both installed in onCreate. onCreate also styles the
 * menu and sets up the update check according to settings. It then compares the stored located
 * city with the selected city and may offer a switch. onActivityResult either forwards payment
 * results to the content fragment or turns a picked contact into a ContactEvent on the EventBus.
 * Back presses go first to the content fragment and the menu, and only then is an exit
 * confirmation shown.
 */
package cn.ixrelin;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.PhoneLookup;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;

import cn.ixrelin.activity.CityListActivity;
import cn.ixrelin.base.BaseSlidingActivity;
import cn.ixrelin.bean.City;
import cn.ixrelin.bean.Location;
import cn.ixrelin.data.event.ContactEvent;
import cn.ixrelin.db.CityDao;
import cn.ixrelin.fragment.MeFragment;
import cn.ixrelin.fragment.TaskPlaceFragment;
import cn.ixrelin.util.SettingsManager;
import cn.ixrelin.widget.CustomDialog;
import cn.ixrelin.widget.slidingmenu.lib.SlidingMenu;

import com.d.a.a.a.e;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class ShanSongTabActivity extends BaseSlidingActivity{
	private TaskPlaceFragment taskPlaceFragment;
	private MeFragment menuFragment;
	public ShanSongTabActivity() {
		super(R.string.app_name);
	}

	public ShanSongTabActivity(int titleRes) {
		super(titleRes);

	}

	@Override
	public void showContent() {
		getSlidingMenu().a();
	}

	/**
	 * A true flag restores touch mode 0, the value onCreate starts with; a false flag switches to
	 * mode 2.
	 */
	public void setSlidingEnabled(boolean flag) {
		if (flag) {
			getSlidingMenu().setTouchModeAbove(0);
		} else {
			getSlidingMenu().setTouchModeAbove(2);
		}
	}

	/**
	 * Asks the application object to finish the other activities, then finishes this one.
	 */
	public void exitApp() {
		RootApplication.getInstance().finishOthers(this);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (null != data) {
			Bundle bundle = data.getExtras();
			// A non-empty pay_result extra marks a payment result, which goes to the content
			// fragment whatever the request code; only other results reach the contact handling
			// below.
			if (bundle != null
					&& !TextUtils.isEmpty(bundle.getString("pay_result"))) {
				taskPlaceFragment.onActivityResult(requestCode, resultCode, data);
			} else {
				switch (requestCode) {
				// Request codes 0 and 1 both carry a picked contact URI; the code travels in the
				// ContactEvent so listeners can tell the two picks apart.
				case 0:
				case 1:
					try {
						Uri contactData = data.getData();
						// The last path segment of the returned URI is used as the contact id that
						// filters phone rows by CONTACT_ID.
						String id = contactData.getLastPathSegment();
						String name = "";
						String phone = "";

						Cursor cursor = ShanSongTabActivity.this.getContentResolver()
								.query(Phone.CONTENT_URI, null,
										Phone.CONTACT_ID + " = ?",
										new String[] { String.valueOf(id) },
										null);

						// With no matching row, name and phone stay empty, and the event is still
						// posted with them.
						if (cursor.moveToFirst()) {
							int nameFieldColumnIndex = cursor
									.getColumnIndex(PhoneLookup.DISPLAY_NAME);
							name = cursor.getString(nameFieldColumnIndex);
							String hasPhone = cursor
									.getString(cursor
											.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

							// HAS_PHONE_NUMBER is read as text and parsed; a positive count runs a
							// second query, and only the first number row is used, with two spaces
							// appended.
							if (Integer.parseInt(hasPhone) > 0) {
								Cursor phonesCur = ShanSongTabActivity.this
										.getContentResolver()
										.query(Phone.CONTENT_URI,
												null,
												Phone.CONTACT_ID + " = ?",
												new String[] { String.valueOf(id) },
												null);
								phonesCur.moveToFirst();
								phone = phonesCur
										.getString(phonesCur
												.getColumnIndex(Phone.NUMBER))
										+ "  ";
								phonesCur.close();
							}
						}
						// Posted before the cursor is closed; an exception anywhere earlier in
						// this block skips the post and is swallowed without any trace.
						EventBus.getDefault().post(new ContactEvent(name,phone,requestCode));
						cursor.close();
					} catch (Exception exception) {

					}
					break;
				}
			}
		}

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBehindContentView(R.layout.menu_frame);
		// On first creation a new menu fragment is added; after recreation the fragment manager
		// has already restored it, so it is looked up instead of adding a second copy.
		if (savedInstanceState == null) {
			FragmentTransaction t = this.getSupportFragmentManager()
					.beginTransaction();
			menuFragment = new MeFragment();
			t.replace(R.id.menu_frame, menuFragment);
			t.commit();
		} else {
			menuFragment = (MeFragment) this.getSupportFragmentManager()
					.findFragmentById(R.id.menu_frame);
		}

		setContentView(R.layout.content_frame);
		// The content fragment is created and replaced on every onCreate, including recreation, so
		// this field points at the fragment that onActivityResult and onKeyDown call into.
		taskPlaceFragment = new TaskPlaceFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, taskPlaceFragment).commit();

		// customize the SlidingMenu
		setSlidingActionBarEnabled(true);
		SlidingMenu sm = getSlidingMenu();
		setSlidingActionBarEnabled(true);
		sm.setBehindScrollScale(0.0f);
		sm.setBehindCanvasTransformer(new SlidingTransformer(this));
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(0);

		com.umeng.update.c_2.a(false);
		// The update setting decides which calls run; only the enabled branch attaches an
		// UpdateListener bound to this activity.
		if (SettingsManager.getInstance(this).isUpdateEnabled()) {
			com.umeng.update.c_2.a(this);
			com.umeng.update.c_2.a(new UpdateListener(this));
		} else {
			com.umeng.update.c_2.b(this);
		}

		// 判断定位城市和选择城市是否一致
		City selectCity = SettingsManager.getInstance(this).getSelectedCity();
		// Without a selected city the city list opens, and the whole location comparison below is
		// skipped.
		if (selectCity == null) {
			startActivity(new Intent(this, CityListActivity.class));
		} else {
			ArrayList<City> city_list = CityDao.getInstance(this).getCities();
			Location currentlocat = SettingsManager.getInstance(this).getLocation();

			City curCity = null;
			if (currentlocat != null && currentlocat.getCity() != null) {
				// Cities match the located city by prefix in either direction, so a located name
				// such as "Shanghai City" matches a stored "Shanghai"; the first match in list
				// order wins.
				for (City city : city_list) {
					if (currentlocat.getCity().startsWith(city.name)
							|| city.name.startsWith(currentlocat.getCity())) {
						curCity = city;
						break;
					}
				}
			}
			
			// The location time string is parsed as milliseconds and compared with the clock; a
			// fix counts as fresh when under 36,000,000 ms (10 hours) old, e.g. a fix 2 hours old
			// gives 7,200,000 and is fresh.
			if (curCity != null && currentlocat != null && !e.a(currentlocat.getTime())) {
				boolean isOutOfDate = System.currentTimeMillis()
						- Long.valueOf(currentlocat.getTime()) < 10 * 60 * 60 * 1000 ? false
						: true;
				// The switch dialog appears only for a fresh fix whose city name shares no prefix
				// with the selected city; its listener receives the matched curCity.
				if (!isOutOfDate
						&& !currentlocat.getCity().startsWith(selectCity.name)
						&& !selectCity.name.startsWith(currentlocat.getCity())) {
					CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(
							this);
					builder.setListener(new DialogListener(this,curCity))
							.setMessage("系统检测到您当前所在城市为" + currentlocat.getCity()
									+ ", 是否切换到" + currentlocat.getCity() + "?")
							.setCancelText("取消").setConfirmText("切换").create()
							.show();
					// Title visibility 8 is the value of View.GONE.
					builder.setTitleVisibility(8);
					builder.setMessageTextSize(19);
					builder.setConfirmColor(R.color.common_blue_color);
					builder.setCancelColor(R.color.common_gray_color);
				}

			}

		}
		
		// The launched flag is set on every onCreate, whichever branch ran above.
		SettingsManager.getInstance(this).setLaunched(true);
	}

	@Override
	protected void onDestroy() {
		SettingsManager.getInstance(this).setLaunched(true);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The content fragment sees the key first, then the sliding menu; if either returns true,
		// the key is consumed and nothing else happens.
		if (taskPlaceFragment.handleBackKey(keyCode, event) || getSlidingMenu().c()) {
			return true;
		}
		// An unconsumed back key opens the exit confirmation and returns false; other keys fall
		// through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(
					this);
			builder.setListener(new ExitDialogListener(this)).setMessage("是否要退出应用？").setCancelText("否")
					.setConfirmText("是").create().show();
			builder.setTitleVisibility(8);
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onResume() {
		super.onResume();
		SettingsManager.getInstance(this);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// The flag is removed and the intent set again, so later resumes of the same intent
			// read the default false and use the normal animation.
			boolean isNews = bundle.getBoolean("isNews");
			bundle.remove("isNews");
			intent = intent.replaceExtras(bundle);
			this.setIntent(intent);
			this.getWindow().setWindowAnimations(isNews?R.style.ActivityAnimation1:R.style.ActivityAnimation);
		}

	}
}
