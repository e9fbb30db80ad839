package cn.ixrelin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import cn.ixrelin.database.AppDataDao;
import cn.ixrelin.module.activity.ShanSongTabActivity;
import cn.ixrelin.testing.JobRunner;

/**
 * The start command of the README, no test: does the host's part (the backend stand-in, then
 * SplashActivity as the launcher starts it), lets the splash timer run and prints what the main
 * tab activity shows. Run it with
 * mvn -B -ntp test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		JobRunner.backend().addCity("上海", "310100");
		Intent launch = JobRunner.context().getPackageManager().getLaunchIntentForPackage("cn.ixrelin");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		for (int i = 0; i < 150 && AppDataDao.getInstance(splash).getCityList().isEmpty(); i++) {
			Thread.sleep(100);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(splash).getNextStartedActivity();
		ShanSongTabActivity main = Robolectric.buildActivity(ShanSongTabActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== " + main.getClass().getSimpleName() + ", title:");
		print(main.findViewById(R.id.ctb_title));
		System.out.println("== step one of ordering:");
		print(main.findViewById(R.id.stepone_layout));
		System.out.println("== menu:");
		print(main.findViewById(R.id.menu_frame));
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			String shown = text.getText().length() > 0 ? text.getText().toString() : String.valueOf(text.getHint());
			if (!"null".equals(shown)) {
				System.out.println("  " + shown.replace('\n', ' '));
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
