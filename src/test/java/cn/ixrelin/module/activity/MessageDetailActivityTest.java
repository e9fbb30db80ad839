/*
 * Follows a notice from the NotifyShowView ticker to MessageDetailActivity and on to WebActivity,
 * checking title, content and link along the way. The notice is a ShipmentDraft whose phone,
 * address and remark fields are shown as title, content and link, with the created time set to
 * now.
 */
package cn.ixrelin.module.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import cn.ixrelin.R;
import cn.ixrelin.common.widget.NotifyShowView;
import cn.ixrelin.model.ShipmentDraft;
import cn.ixrelin.testing.JobRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageDetailActivityTest {

	@Test
	public void aTappedNoticeOpensItsDetailWhoseLinkOpensTheWebPage() {
		ShipmentDraft notice = new ShipmentDraft();
		notice.phone = "春节停运通知";
		notice.address = "春节期间暂停服务";
		notice.createTime = System.currentTimeMillis();
		// The link is built on the backend's base URL, and the same string is compared with
		// WebActivity's extra at the end.
		notice.remark = JobRunner.backend().baseUrl() + "/static/app/html/coponexposition.html";
		ArrayList<ShipmentDraft> notices = new ArrayList<ShipmentDraft>();
		notices.add(notice);

		// A plain Activity hosts the ticker, so the intent the click starts is recorded on this
		// host.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		NotifyShowView ticker = new NotifyShowView(host, null);
		try {
			ticker.setNotifys(notices);
			// Idling lets the ticker lay out its first notice before the title is read.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("春节停运通知", ((TextView) ticker.findViewById(R.id.notify_title1)).getText().toString());
			ticker.getChildAt(0).performClick();
		} finally {
			// Stop runs in finally, so it happens even when an assertion above fails.
			ticker.stop();
		}
		Intent detailIntent = shadowOf(host).getNextStartedActivity();
		assertEquals(MessageDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

		MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, detailIntent).setup().get();
		assertEquals("春节停运通知", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("春节期间暂停服务", ((TextView) detail.findViewById(R.id.tv_msg_content)).getText().toString());
		View link = detail.findViewById(R.id.tv_link);
		assertEquals(View.VISIBLE, link.getVisibility());
		link.performClick();
		Intent web = shadowOf(detail).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		// WebActivity receives the notice's link unchanged under WEBVIEW_LINK.
		assertEquals(notice.remark, web.getStringExtra(WebActivity.WEBVIEW_LINK));
	}
}
