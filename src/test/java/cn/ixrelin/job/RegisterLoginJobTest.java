package cn.ixrelin.job;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import cn.ixrelin.database.AppDataDao;
import cn.ixrelin.model.UserInfo;
import cn.ixrelin.net.event.NamedModel;
import cn.ixrelin.net.event.NoteModel;
import cn.ixrelin.net.event.ReferenceModel;
import cn.ixrelin.testing.JobRunner;

@RunWith(RobolectricTestRunner.class)
public class RegisterLoginJobTest {

	/** As the screens do: ask for the SMS code, register with it, then log in. */
	@Test
	public void registeredUserLogsInAndIsStored() throws Exception {
		BackendServer backend = JobRunner.backend();
		String mobile = "13800000001";
		NamedModel sent = JobRunner.run(new LoginJob(mobile, "", "", 7), NamedModel.class);
		assertEquals("OK", sent.getStatus());

		UserInfo user = new UserInfo();
		user.setPhone(mobile);
		user.setPassword("secret1");
		NoteModel registered = JobRunner.run(new RegisterJob(user, backend.smsCode(mobile),
				UserInfo.Gender.MALE, null), NoteModel.class);
		assertEquals("OK", registered.getStatus());

		ReferenceModel login = JobRunner.run(new OrderDetailJob(login(mobile, "secret1"), 0, 0),
				ReferenceModel.class);
		assertEquals("OK", login.getStatus());
		assertEquals(mobile, AppDataDao.getInstance(JobRunner.context()).getUserInfo().getName());
	}

	@Test
	public void wrongPasswordComesBackAsTheBackendsText() throws Exception {
		JobRunner.backend().addUser("13800000002", "secret2");

		ReferenceModel login = JobRunner.run(new OrderDetailJob(login("13800000002", "wrong1"), 0, 0),
				ReferenceModel.class);

		assertEquals("ER", login.getStatus());
		assertEquals("密码错误", login.getMessage());
	}

	private static UserInfo login(String mobile, String password) {
		UserInfo user = new UserInfo();
		user.setName(mobile);
		user.setPassword(password);
		return user;
	}
}
