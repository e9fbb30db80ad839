/*
 * Shows three dialogs on a bare activity and clicks their buttons. Every callback appends to the
 * calls list, so one assertion checks both which callbacks ran and in what order. Each button
 * press is expected to dismiss its dialog.
 */
package cn.ixrelin.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.ixrelin.R;
import cn.ixrelin.model.ShareInfo;

@RunWith(RobolectricTestRunner.class)
public class ButtonDialogsTest {

	private Activity activity;
	/**
	 * JUnit makes a new test instance per method, so this list starts empty in each test.
	 */
	private final List<Object> calls = new ArrayList<Object>();

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Reads the text of the view with the given id; that view has to be a TextView.
	 */
	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void messageDialogTellsTheVoiceCaptchaIsOnItsWayAndClosesOnOk() {
		MessageDialog.Builder builder = new MessageDialog.Builder(activity);
		// The OK listener is assigned to a public builder field before build is called.
		builder.clickListener = v -> calls.add("ok");
		MessageDialog dialog = builder.build();
		dialog.show();

		// Nothing sets the message, so the text checked is the dialog's own default.
		assertEquals(activity.getString(R.string.ui_voice_captcha_sent), text(dialog, R.id.message_txt));
		dialog.findViewById(R.id.ok_btn).performClick();
		assertEquals("[ok]", calls.toString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void bonusDialogHandsTheBonusTapOnAndCancelOnlyCloses() {
		BottomDialog.BonusDialogBuilder builder = new BottomDialog.BonusDialogBuilder(activity);
		builder.setClickListener(v -> calls.add("bonus"));
		BottomDialog dialog = builder.build();
		dialog.show();
		assertEquals(activity.getString(R.string.ui_share_bonus), text(dialog, R.id.bonus_txt));
		// Tapping the bonus text both runs the listener and closes the dialog.
		dialog.findViewById(R.id.bonus_txt).performClick();
		assertFalse(dialog.isShowing());

		// The same builder builds a second dialog; its cancel closes it without calling the
		// listener, so calls still holds only one entry.
		BottomDialog second = builder.build();
		second.show();
		second.findViewById(R.id.cancle_txt).performClick();
		assertFalse(second.isShowing());
		assertEquals("[bonus]", calls.toString());
	}

	@Test
	public void shareDialogSharesTheChosenChannelAndReportsTheResult() {
		ShareInfo info = new ShareInfo();
		info.setTitle("T100");
		ShareDialog dialog = new ShareDialog(activity);
		// The callback gets a success flag and the ShareInfo involved; both are recorded as one
		// string, such as false T100.
		dialog.setShareData(info, (success, shared) -> calls.add(success + " " + shared.getTitle()));
		dialog.show();

		assertEquals(activity.getString(R.string.ui_share_wechat), text(dialog, R.id.wechat));
		dialog.findViewById(R.id.wechat).performClick();
		assertFalse(dialog.isShowing());
		// Runs queued main-looper work so that the share result can be delivered before the check.
		shadowOf(Looper.getMainLooper()).idle();
		// The Umeng stand-in shares nothing, so the result says not shared.
		assertEquals("[false T100]", calls.toString());
	}
}
