package cn.ixrelin.module.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Process;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import cn.ixrelin.R;
import cn.ixrelin.common.util.PersonalPreference;
import cn.ixrelin.testing.JobRunner;

@RunWith(RobolectricTestRunner.class)
public class SetEnvActivityTest {

	/** Picking the test environment saves mode 1; leaving with a changed mode restarts the process. */
	@Test
	public void pickedEnvironmentIsSavedAndRestartsTheApp() {
		// ApiUrls reads its base URL once: the stand-in must be set first.
		JobRunner.backend();
		PersonalPreference prefs = PersonalPreference.getInstance(JobRunner.context());
		prefs.setEnvMode(0);
		SetEnvActivity env = Robolectric.buildActivity(SetEnvActivity.class).setup().get();
		assertTrue(((CheckBox) env.findViewById(R.id.checkbox_formal)).isChecked());

		((CheckBox) env.findViewById(R.id.checkbox_test)).setChecked(true);
		assertEquals(1, prefs.getEnvMode());
		assertFalse(((CheckBox) env.findViewById(R.id.checkbox_formal)).isChecked());
		assertEquals("http://api2.courier-test.example", ((EditText) env.findViewById(R.id.other_edt)).getText().toString());

		env.findViewById(R.id.custom_title_btn_left).performClick();
		assertTrue(env.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	/** A custom environment needs a typed root URL before the screen lets go; the URL is saved. */
	@Test
	public void customEnvironmentNeedsItsRootUrl() {
		// ApiUrls reads its base URL once: the stand-in must be set first.
		JobRunner.backend();
		PersonalPreference prefs = PersonalPreference.getInstance(JobRunner.context());
		prefs.setEnvMode(2);
		prefs.setRootUrl("");
		SetEnvActivity env = Robolectric.buildActivity(SetEnvActivity.class).setup().get();
		assertTrue(((CheckBox) env.findViewById(R.id.checkbox_other)).isChecked());

		env.findViewById(R.id.custom_title_btn_left).performClick();
		assertFalse(env.isFinishing());
		assertEquals("请输入自定义环境", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastShow)).getText().toString());

		((EditText) env.findViewById(R.id.other_edt)).setText("http://10.0.2.2:8080");
		env.findViewById(R.id.custom_title_btn_left).performClick();
		assertEquals("http://10.0.2.2:8080", prefs.getRootUrl());
		assertTrue(env.isFinishing());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
	}
}
