package cn.ixrelin.job;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import cn.ixrelin.common.util.PersonalPreference;
import cn.ixrelin.net.event.BasicModel;
import cn.ixrelin.testing.JobRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckJobTest {

	/** The stored keyword version is posted; the newer one in the reply lands in the preferences. */
	@Test
	public void okReplyIsParsedIntoThePreferences() throws Exception {
		BasicModel reply = JobRunner.run(new CheckJob(), BasicModel.class);

		assertEquals("OK", reply.getStatus());
		PersonalPreference prefs = PersonalPreference.getInstance(JobRunner.context());
		assertEquals(BackendServer.KEYWORD_VERSION, prefs.getGoodAccountKeyWordVersion());
		assertEquals(BackendServer.KEYWORDS, prefs.getGoodAccountKeyWord());
	}
}
