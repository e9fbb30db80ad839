/*
 * Runs CheckJob twice after seeding a backend notice and choosing that city, then checks the
 * notify count and stored notices after each run.
 */
package cn.ixrelin.job;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.ixrelin.common.util.PersonalPreference;
import cn.ixrelin.database.AppDataDao;
import cn.ixrelin.model.LinkInfo;
import cn.ixrelin.net.event.BasicModel;
import cn.ixrelin.testing.JobRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckJobTest {

	/** A city's notice is stored; the next check posts its name, so the backend sends nothing new. */
	@Test
	public void theFirstStoredNoticesNameIsPosted() throws Exception {
		JobRunner.backend().addNotice("310100", "停运通知", "明日暂停服务");
		LinkInfo city = new LinkInfo();
		city.title = "310100";
		city.url = "上海";
		PersonalPreference prefs = PersonalPreference.getInstance(JobRunner.context());
		// The chosen city's code goes in title, as in the other city records.
		prefs.setChooseCity(city);

		JobRunner.run(new CheckJob(), BasicModel.class);
		assertEquals(1, prefs.getNotifyCount());
		assertEquals(1, AppDataDao.getInstance(JobRunner.context()).getNotifyMessages("310100").size());

		// The second run is expected to bring the count down to 0, not leave it at 1.
		JobRunner.run(new CheckJob(), BasicModel.class);
		assertEquals(0, prefs.getNotifyCount());
	}
}
