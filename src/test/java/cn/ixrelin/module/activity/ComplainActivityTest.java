/*
 * Drives the complaint screen. It loads the object choices, refuses a post with no reason,
 * attaches a picked image through onActivityResult and posts, and manages the five-slot picture
 * grid. Each test seeds its own order for a fresh mobile and passes it as the "SSTASK_INFO" extra.
 */
package cn.ixrelin.module.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;

import cn.ixrelin.R;
import cn.ixrelin.common.business.order.model.Order;
import cn.ixrelin.job.TaskDetailJob;
import cn.ixrelin.net.event.OrderItemModel;
import cn.ixrelin.testing.JobRunner;

@RunWith(RobolectricTestRunner.class)
public class ComplainActivityTest {

	/**
	 * Selects a row, idles the looper so any posted selection runs, then calls the listener
	 * directly with that position. This way the screen records the choice even if setSelection
	 * alone does not deliver the event here.
	 */
	private static void select(Spinner spinner, int position) {
		spinner.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
	}

	/**
	 * Loads the complaint objects, refuses a post without a reason, then uploads the picked image
	 * and posts the complaint with its path; the order comes back complained with result 105.
	 */
	@Test
	public void postsComplaintWithUploadedImage() throws Exception {
		String mobile = "13770000001";
		JobRunner.login(mobile);
		String number = TaskListActivityTest.seed(mobile, 60);
		Order order = JobRunner.run(new TaskDetailJob(number), OrderItemModel.class).getOrder();
		ComplainActivity activity = Robolectric.buildActivity(ComplainActivity.class,
				new Intent().putExtra("SSTASK_INFO", order)).setup().get();
		Spinner objects = activity.findViewById(R.id.spinner_complain_o);
		// The object spinner fills from the backend, so the test waits for its three entries.
		JobRunner.waitFor(() -> objects.getAdapter().getCount() == 3);

		select(objects, 1);
		activity.findViewById(R.id.post_btn).performClick();
		assertEquals("请选择投诉原因", JobRunner.toastText());

		// Reason position 2 is the one the backend later holds as "物品损坏".
		select((Spinner) activity.findViewById(R.id.spinner_complain_reason), 2);
		// Three bytes are enough, since only the file's name is checked, at the end of the image
		// path stored with the complaint.
		File image = File.createTempFile("broken", ".jpg");
		Files.write(image.toPath(), new byte[] {1, 2, 3});
		// Request code 1 with RESULT_OK is the picture-pick result the screen handles.
		activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
		((EditText) activity.findViewById(R.id.complain_feedback)).setText("物品被压坏");
		((EditText) activity.findViewById(R.id.user_tel)).setText("13800000000");
		activity.findViewById(R.id.post_btn).performClick();
		JobRunner.waitFor(activity::isFinishing);

		// Result 105, together with an order marked complained, is what the screen hands back.
		assertEquals(105, shadowOf(activity).getResultCode());
		assertTrue(((Order) shadowOf(activity).getResultIntent().getSerializableExtra("SSTASK_INFO")).isComplained());
		JsonObject complaint = JobRunner.backend().order(number).getAsJsonObject("complaint");
		assertEquals("物品损坏", complaint.get("reason").getAsString());
		assertEquals("物品被压坏", complaint.get("mark").getAsString());
		assertEquals(1, complaint.getAsJsonArray("images").size());
		assertTrue(complaint.getAsJsonArray("images").get(0).getAsString().endsWith(image.getName()));
	}

	/** With all five slots holding pictures, removing the first one brings back the empty add slot. */
	@Test
	public void removingAPictureFromAFullGridLeavesAnAddSlot() throws Exception {
		String mobile = "13770000002";
		JobRunner.login(mobile);
		Order order = JobRunner.run(new TaskDetailJob(TaskListActivityTest.seed(mobile, 60)), OrderItemModel.class).getOrder();
		ComplainActivity activity = Robolectric.buildActivity(ComplainActivity.class,
				new Intent().putExtra("SSTASK_INFO", order)).setup().get();
		File image = File.createTempFile("picked", ".jpg");
		for (int i = 0; i < 5; i++) {
			// Setting currentImageIndex before each pick puts the image into slot i, so five picks
			// fill slots 0 to 4.
			activity.currentImageIndex = i;
			activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
		}
		assertEquals(5, activity.imageAdapter.getItems().size());

		// Removing slot 0 keeps the grid at five items, the last one with a null uri, which is the
		// empty add slot.
		new ComplainItemLongClickListener(activity).onItemLongClick(null, 0);
		assertEquals(5, activity.imageAdapter.getItems().size());
		assertEquals(null, ((ComplainActivity.ImageInfo) activity.imageAdapter.getItems().get(4)).uri);
	}
}
