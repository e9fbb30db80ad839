package cn.ixrelin.module.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.ixrelin.R;
import cn.ixrelin.config.ServerConfig;
import cn.ixrelin.testing.JobRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@After
	public void resetMock() {
		ServerConfig.isMock = false;
	}

	/** The version label, the service phone to dial, and the update check answered "no update" (a blank toast). */
	@Test
	public void showsVersionDialsServiceAndChecksUpdate() {
		// ApiUrls reads its base URL once: the stand-in must be set first.
		JobRunner.backend();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertTrue(((TextView) about.findViewById(R.id.tv_version)).getText().toString().startsWith("飞递 v"));

		about.findViewById(R.id.item_tel).performClick();
		Intent dial = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + ServerConfig.servicePhone, dial.getDataString());

		about.findViewById(R.id.item_update).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", ShadowToast.getTextOfLatestToast());
	}

	/** Only the tenth tap on the version lets the logo open the environment screen. */
	@Test
	public void tenVersionTapsLetTheLogoOpenEnvironments() {
		// ApiUrls reads its base URL once: the stand-in must be set first.
		JobRunner.backend();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		for (int i = 0; i < 9; i++) {
			about.findViewById(R.id.tv_version).performClick();
		}
		about.findViewById(R.id.logo_img).performClick();
		assertNull(shadowOf(about).getNextStartedActivity());

		about.findViewById(R.id.tv_version).performClick();
		about.findViewById(R.id.logo_img).performClick();
		assertEquals(SetEnvActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
	}
}
