/*
 * Checks the city picker reached from step one. It first shows the cities stored in the local
 * database, then replaces them with the list fetched from the backend. Tapping a city closes the
 * picker, stores it as the chosen city and shows it on step one.
 */
package cn.ixrelin.module.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import cn.ixrelin.R;
import cn.ixrelin.common.util.PersonalPreference;
import cn.ixrelin.database.AppDataDao;
import cn.ixrelin.model.LinkInfo;
import cn.ixrelin.module.fragment.TaskPlaceFragmentTest;
import cn.ixrelin.testing.JobRunner;

@RunWith(RobolectricTestRunner.class)
public class CityListActivityTest {

	@Test
	public void showsStoredCitiesRefreshesThemAndStepOneTakesTheChosenOne() throws Exception {
		// A LinkInfo here keeps the city name in url and its code in title, and the assertions
		// below read them the same way.
		LinkInfo stored = new LinkInfo();
		stored.url = "北京";
		stored.title = "110100";
		ArrayList<LinkInfo> cities = new ArrayList<LinkInfo>();
		cities.add(stored);
		AppDataDao.getInstance(JobRunner.context()).saveCityList(cities);
		JobRunner.backend().addCity("成都", "510100");
		ShanSongTabActivity main = TaskPlaceFragmentTest.openStepOne("北京", "110100");
		View one = main.findViewById(R.id.stepone_layout);

		one.findViewById(R.id.right_layout).performClick();
		CityListActivity list = Robolectric.buildActivity(CityListActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		GridView grid = (GridView) list.findViewById(R.id.gridview);
		assertEquals("北京", list.cities.get(0).url);

		// Polls up to 150 times at 100 ms, about 15 seconds, until the refreshed list ends with
		// the city the backend added; each round idles the main looper so the fetched list is
		// delivered.
		for (int i = 0; i < 150 && !"成都".equals(list.cities.get(list.cities.size() - 1).url); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		int last = grid.getAdapter().getCount() - 1;
		assertEquals("成都", list.cities.get(last).url);
		grid.performItemClick(null, last, 0);

		assertTrue(list.isFinishing());
		assertEquals("510100", PersonalPreference.getInstance(JobRunner.context()).getChooseCity().title);
		assertEquals("成都", TaskPlaceFragmentTest.text(one, R.id.right_txt));
	}
}
