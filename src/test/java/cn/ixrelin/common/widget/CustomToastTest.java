package cn.ixrelin.common.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.ixrelin.R;

@RunWith(RobolectricTestRunner.class)
public class CustomToastTest {

	@Test
	public void showsItsMessageForTheGivenDuration() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		CustomToast.make(activity, "优惠码兑换成功。", Toast.LENGTH_SHORT).show();

		Toast shown = ShadowToast.getLatestToast();
		assertEquals("优惠码兑换成功。", ((TextView) shown.getView().findViewById(R.id.toastShow)).getText().toString());
		// The toast hides itself once its duration is up.
		assertEquals(Toast.LENGTH_SHORT, shown.getDuration());
	}
}
