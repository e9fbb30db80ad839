/*
 * Queues a StatisticsJob with refer 7 on the app's HTTP client. It polls the backend's last
 * statistics form until one with that refer arrives, then checks the fixed fields.
 */
package cn.ixrelin.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import backend.BackendServer;
import cn.ixrelin.AppUtils;
import cn.ixrelin.common.util.UrlSafeBase64;
import cn.ixrelin.testing.JobRunner;

@RunWith(RobolectricTestRunner.class)
public class StatisticsJobTest {

	/** The hit reaches the backend with HttpHelper's fixed form fields after the job's own. */
	@Test
	public void postedEventReachesTheBackend() throws Exception {
		BackendServer backend = JobRunner.backend();
		AppUtils.getHttpClient(JobRunner.context()).addJob(new StatisticsJob(7));

		Map<String, String> form = null;
		// Up to 150 polls of 100 ms, about 15 seconds; matching on refer skips hits sent by other
		// jobs.
		for (int i = 0; i < 150 && form == null; i++) {
			Thread.sleep(100);
			Map<String, String> last = backend.lastStatistic();
			if (last != null && "7".equals(last.get("refer"))) {
				form = last;
			}
		}
		assertNotNull("the statistics hit never arrived", form);
		assertEquals("01", form.get("mobileType"));
		assertEquals("v5", form.get("apiVersion"));
		// pg carries the package name in URL-safe Base64.
		assertEquals(new String(UrlSafeBase64.encode("cn.ixrelin".getBytes())), form.get("pg"));
		assertEquals("1.0", form.get("versionname"));
	}
}
