/*
 * Lets a developer choose the server environment. Modes 0 and 1 are fixed presets, and mode 2 uses
 * a custom root URL typed into otherEdit. findView reads the stored mode, falls back to the
 * serverCfg.txt file when that mode is -1, remembers the value in savedEnv and applies it through
 * selectEnv. selectEnv ticks one check box, fills the edit box and writes the mode to
 * PersonalPreference. The back key saves the custom URL for mode 2 and stays on the screen while
 * it is blank. finish compares the stored mode with savedEnv; on a change it clears all local
 * tables, finishes the other activities and kills the process.
 */
package cn.ixrelin.module.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import cn.ixrelin.R;
import cn.ixrelin.RootApplication;
import cn.ixrelin.common.util.PersonalPreference;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.common.widget.CustomTitleBar;
import cn.ixrelin.common.widget.CustomToast;
import cn.ixrelin.database.AppDataDao;
import cn.ixrelin.module.activity.base.BaseTemplateActivity;

import com.wlx.common.util.FileUtils;

/**
 * 各种环境设置
 * 
 * 
 */
public class SetEnvActivity extends BaseTemplateActivity {

	protected CheckBox formalCheckBox;
	protected CheckBox testCheckBox;
	protected CheckBox otherCheckBox;
	protected EditText otherEdit;

	/**
	 * The mode as read when the screen opened, before the file fallback; finish uses it to detect
	 * a change.
	 */
	protected int savedEnv = 0;

	/**
	 * A mode outside 0 to 2 touches no widgets but is still written back. For example, -1 with
	 * file content "staging" leaves every box unticked and stores -1.
	 */
	protected void selectEnv(int env, String rootUrl) {
		switch (env) {
		case 0:{
			formalCheckBox.setChecked(true);
			testCheckBox.setChecked(false);
			otherCheckBox.setChecked(false);
			otherEdit.setVisibility(View.VISIBLE);
			otherEdit.setText("http://api.courier.example");
			break;
		}

		case 1: {
			formalCheckBox.setChecked(false);
			testCheckBox.setChecked(true);
			otherCheckBox.setChecked(false);
			otherEdit.setVisibility(View.VISIBLE);
			otherEdit.setText("http://api2.courier-test.example");
			break;
		}
		case 2: {
			formalCheckBox.setChecked(false);
			testCheckBox.setChecked(false);
			otherCheckBox.setChecked(true);
			otherEdit.setVisibility(View.VISIBLE);
			otherEdit.setText(rootUrl);
			break;
		}
		default: {
			break;
		}
		}
		PersonalPreference.getInstance(this).setEnvMode(env);
	}
	

	@Override
	protected void findView() {
		CustomTitleBar customTitleBar = (CustomTitleBar) findViewById(R.id.ctb_title);
		customTitleBar.setTitle("环境设置");
		customTitleBar.setViewClickListener(new CustomEnvTitleListener(this));
		formalCheckBox = (CheckBox) findViewById(R.id.checkbox_formal);
		testCheckBox = (CheckBox) findViewById(R.id.checkbox_test);
		otherCheckBox = (CheckBox) findViewById(R.id.checkbox_other);
		otherEdit = (EditText) findViewById(R.id.other_edt);
		// 保存一个来源值
		Context context = RootApplication.getInstance().getApplicationContext();
		PersonalPreference per = PersonalPreference.getInstance(context);
		int env = per.getEnvMode();
		savedEnv = env;
		String rootUrl = per.getRootUrl();
		// -1 is the "nothing stored" value. The trimmed file text "formal" maps to 0 and "test"
		// maps to 1, and any other text keeps -1.
		if (env == -1) {
			byte[] bytes = FileUtils.readFile(context, "serverCfg.txt");
			String content = new String(bytes).trim();
			if (content != null) {
				if (content.equals("formal")) {
					env = 0;
				} else if (content.equals("test")) {
					env = 1;
				}
			}
		}
		selectEnv(env, rootUrl);
	}

	@Override
	public void finish() {
		Context context = this;
		int selectedEnv = PersonalPreference.getInstance(context).getEnvMode();
		// The check compares against the stored preference, not the ticked boxes. Opening at mode
		// 0, choosing 1 and then 0 again counts as no change, so the screen finishes normally.
		if (selectedEnv != savedEnv) {
			// Local data is cleared before the process ends, so data from the old environment is
			// not seen after the restart.
			AppDataDao.getInstance(context).clearAllTables();
			// 环境变化后结束应用进程
			RootApplication instance = RootApplication.getInstance();
			instance.finishOthers(this);
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		super.finish();
	}

	@Override
	protected void hideDevelopmentVersion() {
		// do nothing
	}

	@Override
	protected void initData() {
		// do nothing
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setenv_layout);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean value = false;
		// 返回键时保存自定义环境地址，为空则不退出
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			PersonalPreference pSurPref = PersonalPreference.getInstance(this);
			int env = pSurPref.getEnvMode();
			// Only the custom mode is checked. A blank entry returns false without calling super,
			// so the back press does not close the screen.
			if (env == 2) {
				String inputPath = otherEdit.getText().toString();
				if (StringUtils.isBlank(inputPath)) {
					CustomToast.make(this, "请输入自定义环境", Toast.LENGTH_SHORT).show();
					return value;
				} else {
					pSurPref.setRootUrl(inputPath);
				}
			}
		}
		value = super.onKeyDown(keyCode, event);
		return value;
	}

	@Override
	protected void setListener() {
		formalCheckBox.setOnCheckedChangeListener(new EnvOption0CheckListener(this));
		testCheckBox.setOnCheckedChangeListener(new EnvOption1CheckListener(this));
		otherCheckBox.setOnCheckedChangeListener(new EnvOption2CheckListener(this));
	}
}
