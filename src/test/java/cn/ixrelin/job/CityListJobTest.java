/*
 * Removes the active network through the ConnectivityManager shadow and runs CityListJob. The
 * posted GroupData is expected to carry code ER and the no-network message.
 */
package cn.ixrelin.job;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.ixrelin.R;
import cn.ixrelin.net.event.GroupData;
import cn.ixrelin.testing.JobRunner;

@RunWith(RobolectricTestRunner.class)
public class CityListJobTest {

	@Test
	public void withoutNetworkPostsNetworkNotAvailable() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) JobRunner.context()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With null active network info, the job sees no connection.
		shadowOf(cm).setActiveNetworkInfo(null);

		GroupData event = JobRunner.run(new CityListJob(), GroupData.class);

		assertEquals("ER", event.getCode());
		assertEquals(JobRunner.context().getString(R.string.networkNotAvailable), event.name);
	}
}
