package cn.ixrelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import cn.ixrelin.database.AppDataDao;
import cn.ixrelin.model.LinkInfo;
import cn.ixrelin.module.activity.ShanSongTabActivity;
import cn.ixrelin.module.fragment.MeFragment;
import cn.ixrelin.module.fragment.TaskPlaceFragment;
import cn.ixrelin.testing.JobRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void launcherSyncsCitiesThenOpensMainFrameOnStepOne() throws Exception {
		JobRunner.backend().addCity("杭州", "330100");
		// The DAO is a process-wide singleton: start from this test's empty database.
		Field instance = AppDataDao.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		Context context = JobRunner.context();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage("cn.ixrelin");
		assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		ArrayList cities = AppDataDao.getInstance(context).getCityList();
		for (int i = 0; i < 150 && cities.isEmpty(); i++) {
			Thread.sleep(100);
			cities = AppDataDao.getInstance(context).getCityList();
		}
		assertEquals("330100", ((LinkInfo) cities.get(cities.size() - 1)).title);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(ShanSongTabActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		ShanSongTabActivity main = Robolectric.buildActivity(ShanSongTabActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof TaskPlaceFragment);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.menu_frame) instanceof MeFragment);
		assertEquals(View.VISIBLE, main.findViewById(R.id.stepone_layout).getVisibility());
	}
}
