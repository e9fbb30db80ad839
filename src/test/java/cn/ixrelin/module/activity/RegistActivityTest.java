/*
 * Covers RegistActivity, started from the login screen and on its own. The first test walks from
 * login to registration. It answers the picture captcha on the backend, reads the SMS code back
 * from the backend, and requires the terms box. It then hands the result to LoginActivity, which
 * logs the new user in. The second test checks the local password length check and the backend's
 * refusal of an invitation code.
 */
package cn.ixrelin.module.activity;

import static cn.ixrelin.module.activity.LoginActivityTest.type;
import static cn.ixrelin.module.activity.LoginActivityTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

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
public class RegistActivityTest {

	/** From the login screen: register with the SMS code; the login screen then logs the new user in. */
	@Test
	public void registersWithTheSmsCodeAndTheLoginScreenLogsTheNewUserIn() throws Exception {
		BackendServer backend = JobRunner.backend();
		String mobile = "13900000721";
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_reg_new).performClick();
		// Taking the intent started for a result lets the register screen's result be returned to
		// that same request below.
		ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
		ActivityController<RegistActivity> controller = Robolectric.buildActivity(RegistActivity.class, started.intent).setup();
		RegistActivity regist = controller.get();

		type(regist, R.id.load_account, mobile);
		regist.findViewById(R.id.general_getcount_btn).performClick();
		// The picture captcha is answered on the backend before the SMS code is sent. A countdown
		// starting with 还剩 shows the code went out.
		ShotCutLoginActivityTest.answerPictureCaptcha(backend, mobile);
		waitForToast(regist.getString(R.string.captcha_success));
		JobRunner.waitFor(() -> ((TextView) regist.findViewById(R.id.general_getcount_btn)).getText().toString().startsWith("还剩"));
		type(regist, R.id.general_ed_password, backend.smsCode(mobile));
		type(regist, R.id.load_password, "secret21");
		((CheckBox) regist.findViewById(R.id.radio_btn)).setChecked(false);
		// With the terms box cleared, the click is refused at once with a toast.
		regist.findViewById(R.id.regist_buttong).performClick();
		assertEquals("请先阅读并同意速达注册服务条款", JobRunner.toastText());
		((CheckBox) regist.findViewById(R.id.radio_btn)).setChecked(true);
		regist.findViewById(R.id.regist_buttong).performClick();
		JobRunner.waitFor(regist::isFinishing);
		waitForToast(regist.getString(R.string.ucenter_reg_success));

		// Robolectric does not pass results between activities by itself, so the register screen's
		// code and intent are handed to the login screen here.
		shadowOf(login).receiveResult(started.intent, shadowOf(regist).getResultCode(), shadowOf(regist).getResultIntent());
		waitForToast("登录成功");
		assertEquals(mobile, AppDataDao.getInstance(login).getUserInfo().getName());
		controller.destroy();
		login.finish();
	}

	@Test
	public void aShortPasswordIsRefusedAndAWrongInvitationCodeShowsItsNote() throws Exception {
		JobRunner.backend();
		ActivityController<RegistActivity> controller = Robolectric.buildActivity(RegistActivity.class).setup();
		RegistActivity regist = controller.get();
		type(regist, R.id.load_account, "13900000722");
		type(regist, R.id.general_ed_password, "123456");
		// Five characters are refused with ucenter_check_str10, checked straight after the click
		// with no wait.
		type(regist, R.id.load_password, "12345");
		regist.findViewById(R.id.regist_buttong).performClick();
		assertEquals(regist.getString(R.string.ucenter_check_str10), JobRunner.toastText());

		type(regist, R.id.load_password, "123456");
		// This code is refused by the backend with 邀请码错误, after which the note under the field is
		// shown.
		type(regist, R.id.invitationcode_edit, "13999999999");
		regist.findViewById(R.id.regist_buttong).performClick();
		waitForToast("邀请码错误");
		assertEquals(View.VISIBLE, regist.findViewById(R.id.invitationcode_note).getVisibility());
		controller.destroy();
	}
}
