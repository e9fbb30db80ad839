package cn.ixrelin.module.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.ixrelin.R;
import cn.ixrelin.database.AppDataDao;
import cn.ixrelin.testing.JobRunner;
import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Test
	public void registeredUserLogsInWithPasswordAndIsStored() throws Exception {
		JobRunner.backend().addUser("13900000701", "secret7");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

		type(login, R.id.load_account, "13900000701");
		type(login, R.id.load_password, "secret7");
		login.findViewById(R.id.load_buttong).performClick();

		// The success check compares the status with a blank literal, so the reply's message is
		// shown as on a failure and the screen stays open; the job has stored the user.
		waitForToast("登录成功");
		assertEquals("13900000701", AppDataDao.getInstance(login).getUserInfo().getName());
		assertFalse(login.isFinishing());
		login.finish();
	}

	@Test
	public void emptyFieldsAreRefusedAndAWrongPasswordShowsTheBackendsText() throws Exception {
		JobRunner.backend().addUser("13900000702", "secret7");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

		login.findViewById(R.id.load_buttong).performClick();
		assertEquals("用户名不能为空", JobRunner.toastText());
		type(login, R.id.load_account, "13900000702");
		login.findViewById(R.id.load_buttong).performClick();
		assertEquals("密码不能为空", JobRunner.toastText());

		type(login, R.id.load_password, "wrong7");
		login.findViewById(R.id.load_buttong).performClick();
		waitForToast("密码错误");
		login.finish();
	}

	/** Destroyed without finishing, as on a rotation, the screen leaves the event bus. */
	@Test
	public void aDestroyedScreenLeavesTheEventBus() {
		ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
		controller.destroy();
		assertFalse(EventBus.getDefault().isRegistered(controller.get()));
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** Waits until a toast with this text was shown (in this test), plain or CustomToast's. */
	public static void waitForToast(String text) throws InterruptedException {
		JobRunner.waitFor(() -> ShadowToast.showedToast(text) || shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()
				.stream().anyMatch(toast -> toast.getView() != null
						&& text.equals(((TextView) toast.getView().findViewById(R.id.toastShow)).getText().toString())));
	}

}
