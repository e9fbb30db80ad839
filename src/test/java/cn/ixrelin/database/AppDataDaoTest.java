/*
 * Saves city lists and users through the dao singleton and reads them back. Each save replaces
 * what was stored, except that an empty city list leaves the previous list in place.
 */
package cn.ixrelin.database;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import cn.ixrelin.model.LinkInfo;
import cn.ixrelin.model.UserInfo;

@RunWith(RobolectricTestRunner.class)
public class AppDataDaoTest {
	private final AppDataDao dao = AppDataDao.getInstance(RuntimeEnvironment.getApplication());

	@Test
	public void cityListIsReplacedWholeAndAnEmptyListKeepsTheOldOne() {
		dao.saveCityList(cities("110100", "310100"));
		dao.saveCityList(cities("440100"));
		// This empty list is ignored, so 440100 remains the only city.
		dao.saveCityList(new ArrayList());

		ArrayList stored = dao.getCityList();
		assertEquals(1, stored.size());
		assertEquals("440100", ((LinkInfo) stored.get(0)).title);
	}

	@Test
	public void savingAUserReplacesTheStoredOne() {
		dao.saveUserInfo(user("13800000004", "t-4"));
		dao.saveUserInfo(user("13800000005", "t-5"));

		UserInfo stored = dao.getUserInfo();
		assertEquals("13800000005", stored.getName());
		assertEquals("t-5", stored.getAvatar());
	}

	/**
	 * Puts the code in title and a display name in url, the same title field NameCodeParser fills
	 * with the code.
	 */
	private static ArrayList cities(String... codes) {
		ArrayList list = new ArrayList();
		for (String code : codes) {
			LinkInfo city = new LinkInfo();
			city.title = code;
			city.url = "城市" + code;
			list.add(city);
		}
		return list;
	}

	/**
	 * The mobile goes in name and the token in avatar, the fields UserParser fills from loginName
	 * and token.
	 */
	private static UserInfo user(String mobile, String token) {
		UserInfo user = new UserInfo();
		user.setName(mobile);
		user.setAvatar(token);
		return user;
	}
}
