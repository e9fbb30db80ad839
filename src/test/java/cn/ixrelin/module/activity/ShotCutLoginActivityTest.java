/*
 * Exercises quick login by SMS code against the test backend, which keeps the picture captcha and
 * SMS code it issued for each mobile. Asking for a code shows a picture-captcha dialog; answering
 * with the backend's own code yields an SMS code and a countdown on the button, and the voice
 * option repeats the exchange and replaces the code. The second test covers a short mobile, an
 * empty answer and a wrong answer.
 */
package cn.ixrelin.module.activity;

import static cn.ixrelin.module.activity.LoginActivityTest.type;
import static cn.ixrelin.module.activity.LoginActivityTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import cn.ixrelin.R;
import cn.ixrelin.common.widget.MessageDialog;
import cn.ixrelin.database.AppDataDao;
import cn.ixrelin.testing.JobRunner;

@RunWith(RobolectricTestRunner.class)
public class ShotCutLoginActivityTest {

	@Test
	public void picturedCaptchaThenSmsAndVoiceCodesThenLogsInWithTheCode() throws Exception {
		BackendServer backend = JobRunner.backend();
		String mobile = "13900000711";
		ActivityController<ShotCutLoginActivity> controller = Robolectric.buildActivity(ShotCutLoginActivity.class).setup();
		ShotCutLoginActivity screen = controller.get();
		type(screen, R.id.load_account, mobile);

		screen.findViewById(R.id.general_getcount_btn).performClick();
		Dialog dialog = answerPictureCaptcha(backend, mobile);
		waitForToast(screen.getString(R.string.captcha_success));
		assertTrue(backend.smsCode(mobile) != null);
		JobRunner.waitFor(() -> screen.captchaButton.getText().toString().endsWith("秒重新获取"));
		assertTrue(!dialog.isShowing() && screen.voiceCaptchaView.getVisibility() == View.VISIBLE);

		// The first SMS code is kept so the wait below can tell when the voice request has issued
		// a new one.
		String smsCode = backend.smsCode(mobile);
		screen.voiceCaptchaView.performClick();
		answerPictureCaptcha(backend, mobile);
		JobRunner.waitFor(() -> !smsCode.equals(backend.smsCode(mobile)));
		JobRunner.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);

		type(screen, R.id.general_ed_password, backend.smsCode(mobile));
		screen.findViewById(R.id.load_buttong).performClick();
		waitForToast(screen.getString(R.string.login_success));
		assertTrue(screen.isFinishing());
		assertEquals(mobile, AppDataDao.getInstance(screen).getUserInfo().getName());
		controller.destroy();
	}

	@Test
	public void aWrongPictureAnswerShowsTheBackendsTextAndItsFreshCaptcha() throws Exception {
		BackendServer backend = JobRunner.backend();
		String mobile = "13900000712";
		ActivityController<ShotCutLoginActivity> controller = Robolectric.buildActivity(ShotCutLoginActivity.class).setup();
		ShotCutLoginActivity screen = controller.get();
		// Ten digits, one short of the valid mobile used below, so the check refuses it before any
		// captcha is requested.
		type(screen, R.id.load_account, "1390000071");
		screen.findViewById(R.id.general_getcount_btn).performClick();
		assertEquals(screen.getString(R.string.imput_tel_first), JobRunner.toastText());

		type(screen, R.id.load_account, mobile);
		screen.findViewById(R.id.general_getcount_btn).performClick();
		JobRunner.waitFor(() -> backend.picCaptchaCode(mobile) != null && ShadowDialog.getLatestDialog() != null);
		String first = backend.picCaptchaCode(mobile);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.ok_txt).performClick();
		assertEquals("请输入验证码", JobRunner.toastText());
		// Prefixing a letter guarantees a wrong answer whatever code was drawn.
		answer(dialog, "x" + first);
		dialog.findViewById(R.id.ok_txt).performClick();

		waitForToast("图形验证码错误");
		assertNotEquals(first, backend.picCaptchaCode(mobile));
		// The dialog stays open for another try, no SMS code was issued, and the countdown field
		// is still -1.
		assertTrue(dialog.isShowing() && backend.smsCode(mobile) == null && screen.countdown == -1);
		controller.destroy();
	}

	/** Waits for the picture captcha dialog, types the code the stand-in drew and sends it. */
	static Dialog answerPictureCaptcha(BackendServer backend, String mobile) throws InterruptedException {
		// The dialog must also be showing, because on the second request the latest dialog can
		// still be the earlier, closed one.
		JobRunner.waitFor(() -> backend.picCaptchaCode(mobile) != null && ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		answer(dialog, backend.picCaptchaCode(mobile));
		dialog.findViewById(R.id.ok_txt).performClick();
		// The backend's stored picture code becomes null once answered, so this wait confirms the
		// answer reached it before the caller goes on.
		JobRunner.waitFor(() -> backend.picCaptchaCode(mobile) == null);
		return dialog;
	}

	/**
	 * Only types into the captcha field; the caller decides when to press OK.
	 */
	static void answer(Dialog dialog, String text) {
		((TextView) dialog.findViewById(R.id.captche_edt)).setText(text);
	}
}
