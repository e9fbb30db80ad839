/*
 * Walks the order form's second step as a guest. It resets the dao singleton, reaches step two
 * through TaskPlaceFragmentTest's helpers, then checks the guest state and each validation toast
 * in the order the form checks its fields. submit is package-visible so other tests can type into
 * one field and read the toast.
 */
package cn.ixrelin.common.widget.order.placeview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import cn.ixrelin.R;
import cn.ixrelin.database.AppDataDao;
import cn.ixrelin.module.activity.LoginActivity;
import cn.ixrelin.module.activity.ShanSongTabActivity;
import cn.ixrelin.module.fragment.TaskPlaceFragmentTest;

@RunWith(RobolectricTestRunner.class)
public class StepTwoViewTest {

	/**
	 * Sets one field, taps post and returns the text of the latest toast shown so far.
	 */
	static String submit(View two, int id, String text) {
		((EditText) two.findViewById(id)).setText(text);
		two.findViewById(R.id.post_btn).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void asksAGuestToLogInAndRefusesWrongPhonesAndMissingGoods() throws Exception {
		// A fresh database: nobody is logged in.
		Field instance = AppDataDao.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Nulls the static singleton field by reflection, so no earlier dao instance holding a
		// user is reused.
		instance.set(null, null);
		// Picks the city by name and code, then both addresses, and calculates to open step two.
		ShanSongTabActivity main = TaskPlaceFragmentTest.openStepOne("北京", "110100");
		TaskPlaceFragmentTest.chooseAddress(main, R.id.ji_layout, "西直门", "");
		TaskPlaceFragmentTest.chooseAddress(main, R.id.shou_layout, "国贸", "");
		main.findViewById(R.id.jisuan_btn).performClick();
		View two = main.findViewById(R.id.steptwo_layout);
		TaskPlaceFragmentTest.await(main, two);

		assertEquals(View.VISIBLE, two.findViewById(R.id.login_layout).getVisibility());
		Button post = (Button) two.findViewById(R.id.post_btn);
		// performClick still runs the click listener of a disabled view, so the submits below
		// reach validation.
		assertFalse(post.isEnabled());
		assertEquals("快捷下单", post.getText().toString());
		// The coupon row sends a guest to log in first.
		assertEquals("登陆后可使用优惠券", TaskPlaceFragmentTest.text(two, R.id.couponCode_txt));
		two.findViewById(R.id.couponCode_name_layout).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		((EditText) two.findViewById(R.id.ji_name_edit)).setText("张三");
		((EditText) two.findViewById(R.id.shou_name_edit)).setText("李四");
		((EditText) two.findViewById(R.id.shou_phone_edit)).setText("13900000002");
		// A sender phone starting with 2 is refused; each later submit fixes the previous field,
		// so the next check in order is reached.
		assertEquals("请输入正确的寄件人手机号码", submit(two, R.id.ji_phone_edit, "23900000001"));
		((EditText) two.findViewById(R.id.ji_phone_edit)).setText("13900000001");
		// A receiver phone of only seven digits is refused.
		assertEquals("请输入正确的收件人手机号码", submit(two, R.id.shou_phone_edit, "1390000"));
		((EditText) two.findViewById(R.id.shou_phone_edit)).setText("13900000002");
		// An empty goods name is refused; once it is filled, only the guest's login phone is left
		// to check.
		assertEquals("物品名称不能为空", submit(two, R.id.goods_name_edit, ""));
		// Everything filled, but a guest has not given the phone to log in with.
		assertEquals("请输入正确的手机号码", submit(two, R.id.goods_name_edit, "文件"));
	}
}
