/*
 * Walks an order through the four step layouts of the main tab screen against the backend. The
 * path runs: city setup, address choice through the POI search and detail screens, price, sender
 * and receiver details, the posted unpaid order, the payment result and the link to the order's
 * detail. The public static helpers are shared with other screen tests, such as the menu test,
 * which opens step one through openStepOne.
 */
package cn.ixrelin.module.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.shadows.ShadowToast;

import cn.ixrelin.R;
import cn.ixrelin.common.util.PersonalPreference;
import cn.ixrelin.model.LinkInfo;
import cn.ixrelin.module.activity.DetailAddressActivity;
import cn.ixrelin.module.activity.OrderDetailActivity;
import cn.ixrelin.module.activity.PoiSearchActivity;
import cn.ixrelin.module.activity.ShanSongTabActivity;
import cn.ixrelin.testing.JobRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskPlaceFragmentTest {

	/**
	 * Stores the chosen city before building the activity, so the screen set up afterward shows
	 * it. LinkInfo carries the city name in url and the code in title.
	 */
	public static ShanSongTabActivity openStepOne(String cityName, String cityCode) throws Exception {
		// Makes sure the backend is running and ServerConfig points at it before the screen issues
		// requests.
		JobRunner.backend();
		// The map stand-in places cities by their names when no geocoder answers.
		ShadowGeocoder.setIsPresent(false);
		LinkInfo city = new LinkInfo();
		city.url = cityName;
		city.title = cityCode;
		PersonalPreference.getInstance(JobRunner.context()).setChooseCity(city);
		ShanSongTabActivity main = Robolectric.buildActivity(ShanSongTabActivity.class,
				new Intent(JobRunner.context(), ShanSongTabActivity.class)).setup().get();
		// Runs the work that setup posted to the main looper before handing the screen back.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Opens the address search from a step-one row, searches keyword, picks the first place and confirms it. */
	public static void chooseAddress(Activity main, int rowId, String keyword, String detail) {
		main.findViewById(rowId).performClick();
		// The row click only records the search intent, so the test builds PoiSearchActivity from
		// it itself.
		Intent search = shadowOf(main).getNextStartedActivity();
		PoiSearchActivity poi = Robolectric.buildActivity(PoiSearchActivity.class, search).setup().get();
		((EditText) poi.findViewById(R.id.local_map_search_text)).setText(keyword);
		shadowOf(Looper.getMainLooper()).idle();
		ListView places = (ListView) poi.findViewById(R.id.map_list);
		// Clicks list position 1, which this helper takes as the first place found for the
		// keyword.
		places.performItemClick(null, 1, 0);
		DetailAddressActivity complete = Robolectric.buildActivity(DetailAddressActivity.class,
				shadowOf(poi).getNextStartedActivity()).setup().get();
		((EditText) complete.findViewById(R.id.detail_addr_edit)).setText(detail);
		// Confirming in the detail screen must also finish the search screen, which the assertion
		// checks.
		complete.findViewById(R.id.right_txt).performClick();
		assertTrue(poi.isFinishing());
	}

	/**
	 * Polls every 100 ms, idling the main looper so posted UI updates run, at most 150 times
	 * (about 15 s). It then asserts the view became visible.
	 */
	public static void await(Activity activity, View view) throws InterruptedException {
		for (int i = 0; i < 150 && view.getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(View.VISIBLE, view.getVisibility());
	}

	public static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void placesAnOrderThroughTheFourSteps() throws Exception {
		JobRunner.login("13800008001");
		ShanSongTabActivity main = openStepOne("北京", "110100");
		View one = main.findViewById(R.id.stepone_layout);
		assertEquals("北京", text(one, R.id.right_txt));

		// No addresses yet: the price is refused with its message.
		one.findViewById(R.id.jisuan_btn).performClick();
		// With no addresses, the price request is refused with a toast. toastText also reads the
		// app's custom toast view.
		assertEquals("请输入寄件人地址。", JobRunner.toastText());

		chooseAddress(main, R.id.ji_layout, "王府井", "2号楼");
		chooseAddress(main, R.id.shou_layout, "天安门", "东门");
		assertTrue(text(one, R.id.addr_ji).startsWith("王府井(北京 "));
		assertEquals("东门", text(one, R.id.addr_shou_detail));
		// Two clicks on add; step two then reports 7 kg.
		one.findViewById(R.id.add).performClick();
		one.findViewById(R.id.add).performClick();
		one.findViewById(R.id.jisuan_btn).performClick();

		// Both places lie within 3 km of each other: 10 yuan plus 2 yuan for each kg over 5.
		View two = main.findViewById(R.id.steptwo_layout);
		await(main, two);
		// Worked price: 10 yuan, plus 2 yuan for each of the 2 kg over 5, gives 14.
		assertEquals("总价: 14元", text(two, R.id.totalamount_txt));
		assertEquals("重量: 7公斤", text(two, R.id.weight_txt));
		// The price reply's distance, in km with one decimal, within the 3 km the price counts.
		assertTrue(text(two, R.id.distance_txt), text(two, R.id.distance_txt).matches("距离: [0-2]\\.\\d公里"));

		((EditText) two.findViewById(R.id.ji_name_edit)).setText("张三");
		((EditText) two.findViewById(R.id.shou_name_edit)).setText("李四");
		((EditText) two.findViewById(R.id.shou_phone_edit)).setText("13900000002");
		((EditText) two.findViewById(R.id.goods_name_edit)).setText("文件");
		// The sender's phone is still empty, so posting is refused with a plain toast.
		two.findViewById(R.id.post_btn).performClick();
		assertEquals("寄件人手机号码不能为空", ShadowToast.getTextOfLatestToast());

		((EditText) two.findViewById(R.id.ji_phone_edit)).setText("13900000001");
		two.findViewById(R.id.post_btn).performClick();
		View three = main.findViewById(R.id.stepthr_layout);
		await(main, three);
		// The current order's createTime field is the number the backend keys the order by and
		// step four shows.
		String number = TaskPlaceFragment.getCurrentOrder().createTime;
		JsonObject order = JobRunner.backend().order(number);
		assertNotNull(order);
		assertEquals("13800008001", order.get("mobile").getAsString());
		assertEquals("13900000002", order.get("toMobile").getAsString());
		assertEquals("14.00", order.get("amount").getAsString());
		// The order is posted with status 15 and is not yet paid; step three shows the 14 to pay.
		assertEquals(15, order.get("status").getAsInt());
		assertFalse(order.get("paid").getAsBoolean());
		assertEquals("14", text(three, R.id.totalcount_txt));

		// The payment app reports success: step four shows the order and links to its detail.
		Intent result = new Intent().putExtra("pay_result", "success");
		// Hands the content fragment the payment result directly, with request code 10, RESULT_OK
		// and a success extra.
		main.getSupportFragmentManager().findFragmentById(R.id.content_frame).onActivityResult(10, Activity.RESULT_OK, result);
		View four = main.findViewById(R.id.stepfour_layout);
		await(main, four);
		assertEquals(number, text(four, R.id.tasknum_txt));
		// The left button in step four must open the order detail for the same number.
		four.findViewById(R.id.btn_left).performClick();
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(number, detail.getStringExtra("orderNumber"));
	}
}
