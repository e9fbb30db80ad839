/*
 * Builds the user screen for a logged-in mobile and checks three things: the mobile shown, the
 * level row starting WebActivity with the level URL from Constants.ApiUrls, and logout finishing
 * the screen and removing the user stored by AppDataDao.
 */
package cn.ixrelin.module.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.ixrelin.R;
import cn.ixrelin.common.util.Constants;
import cn.ixrelin.database.AppDataDao;
import cn.ixrelin.testing.JobRunner;

@RunWith(RobolectricTestRunner.class)
public class UserActivityTest {

	/** Shows the logged-in mobile, opens the level page, and logging out clears the stored user. */
	@Test
	public void showsUserOpensLevelAndLogsOut() throws Exception {
		JobRunner.login("13900001401");
		UserActivity user = Robolectric.buildActivity(UserActivity.class).setup().get();
		assertEquals("13900001401", ((TextView) user.findViewById(R.id.user_tel)).getText().toString());

		user.findViewById(R.id.mylevel_layout).performClick();
		Intent level = shadowOf(user).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), level.getComponent().getClassName());
		// Comparing with the constant keeps the test valid whatever base URL ApiUrls was built
		// with.
		assertEquals(Constants.ApiUrls.minelevelHtml, level.getStringExtra("webViewLink"));

		user.findViewById(R.id.cancle_btn).performClick();
		assertTrue(user.isFinishing());
		assertNull(AppDataDao.getInstance(JobRunner.context()).getUserInfo());
	}
}
