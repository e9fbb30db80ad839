/*
 * Walks the password reset from the login screen against the backend. After answering the picture
 * captcha it requests an SMS code, then enters the code with a new password. The reset screen's
 * result is handed back to the login screen, which logs in; a later login with the old password is
 * refused.
 */
package cn.ixrelin.module.activity;

import static cn.ixrelin.module.activity.LoginActivityTest.type;
import static cn.ixrelin.module.activity.LoginActivityTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import backend.BackendServer;
import cn.ixrelin.R;
import cn.ixrelin.database.AppDataDao;
import cn.ixrelin.testing.JobRunner;

@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest {

	/** From the login screen: a new password set with the SMS code logs in; the old one no longer does. */
	@Test
	public void newPasswordSetWithTheSmsCodeLogsInAndTheOldOneNoLonger() throws Exception {
		BackendServer backend = JobRunner.backend();
		String mobile = "13900000731";
		backend.addUser(mobile, "oldpass1");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_forget_pwd).performClick();
		ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
		// Kept as a controller so the reset screen can be destroyed once it finishes.
		ActivityController<ForgetPwdActivity> controller = Robolectric.buildActivity(ForgetPwdActivity.class, started.intent).setup();
		ForgetPwdActivity forget = controller.get();

		type(forget, R.id.load_account, mobile);
		forget.findViewById(R.id.general_getcount_btn).performClick();
		// Answering the picture captcha is what lets the SMS request go through, marked by the
		// captcha_success toast.
		ShotCutLoginActivityTest.answerPictureCaptcha(backend, mobile);
		waitForToast(forget.getString(R.string.captcha_success));
		type(forget, R.id.general_ed_password, backend.smsCode(mobile));
		type(forget, R.id.load_password, "newpass1");
		forget.findViewById(R.id.load_buttong).performClick();
		JobRunner.waitFor(forget::isFinishing);
		controller.destroy();

		// receiveResult replays the reset screen's result code and intent to the login screen
		// under the original request, which is what starts the login.
		shadowOf(login).receiveResult(started.intent, shadowOf(forget).getResultCode(), shadowOf(forget).getResultIntent());
		waitForToast("登录成功");
		assertEquals(mobile, AppDataDao.getInstance(login).getUserInfo().getName());
		// The same account with the old password now gets "密码错误".
		type(login, R.id.load_password, "oldpass1");
		login.findViewById(R.id.load_buttong).performClick();
		waitForToast("密码错误");
		login.finish();
	}
}
