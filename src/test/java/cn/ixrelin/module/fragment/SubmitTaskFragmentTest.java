/*
 * Hosts SubmitTaskFragment in a bare FragmentActivity, with an empty Order as its argument. It
 * then checks the edit title and the two contact-pick intents the fragment starts for results. The
 * sender row asks with request code 1 and the receiver row with 2, which is how their results are
 * told apart.
 */
package cn.ixrelin.module.fragment;

import android.os.Bundle;
import android.provider.Contacts;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import cn.ixrelin.R;
import cn.ixrelin.common.business.order.model.Order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Editing an unpaid order before payment: SubmitTaskFragment picks the sender and receiver from contacts. */
@RunWith(RobolectricTestRunner.class)
public class SubmitTaskFragmentTest {

	@Test
	public void opensOnTheOrderAndAsksForTheSenderAndReceiverFromContacts() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		SubmitTaskFragment fragment = new SubmitTaskFragment();
		Bundle args = new Bundle();
		// The fragment reads its order from this argument key; an empty Order is enough to reach
		// the title and rows.
		args.putSerializable("SSTASK_INFO", new Order());
		fragment.setArguments(args);
		// commitNow attaches the fragment synchronously, so its views exist for the lookups that
		// follow.
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		assertEquals("编辑订单", ((TextView) activity.findViewById(R.id.title_txt)).getText().toString());

		ShadowActivity shadow = shadowOf(activity);
		activity.findViewById(R.id.from_name_tel).performClick();
		ShadowActivity.IntentForResult sender = shadow.getNextStartedActivityForResult();
		assertEquals("android.intent.action.PICK", sender.intent.getAction());
		assertEquals(Contacts.CONTENT_URI, sender.intent.getData());
		assertEquals(1, sender.requestCode);
		activity.findViewById(R.id.to_name_tel).performClick();
		assertEquals(2, shadow.getNextStartedActivityForResult().requestCode);
	}
}
