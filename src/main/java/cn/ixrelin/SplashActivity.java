/*
 * Launch screen that starts background work and then opens ShanSongTabActivity after two seconds
 * or on a leftward fling, unless an incoming "link" extra sends it elsewhere first. onCreate
 * starts location, push and the shared job queue. It queues a city list sync when the local list
 * is empty, plus an update check. initData creates the gesture detector and arms the timeout
 * message, which SplashHandler turns into goToMain. finish and the link path both remove pending
 * message 0, so the timeout cannot open the main screen a second time.
 */
package cn.ixrelin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.ixrelin.common.business.location.LocationHelper;
import cn.ixrelin.common.util.LinkRouter;
import cn.ixrelin.common.util.PersonalPreference;
import cn.ixrelin.database.AppDataDao;
import cn.ixrelin.job.CheckJob;
import cn.ixrelin.job.CityListJob;
import cn.ixrelin.module.activity.ShanSongTabActivity;
import cn.ixrelin.module.activity.base.BaseTemplateActivity;
import cn.ixrelin.module.service.AppService;

import com.path.android.jobqueue.JobManager;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class SplashActivity extends BaseTemplateActivity implements GestureDetector.OnGestureListener {
	/**
	 * Delivers message 0 back to this activity; initData posts it with its delay.
	 */
	private Handler handler = new SplashHandler(this);
	private GestureDetector gestureDetector;

	private JobManager httpClient;

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Forwarded to the detector created in initData, which calls back into onFling.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (e1 != null && e2 != null) {
			// A leftward drag of more than 120 pixels counts; for example, start x 400 and end x
			// 250 give 150 and open the main screen. Rightward flings do nothing, and the method
			// returns false either way.
			if (e1.getX() - e2.getX() > 120) {
				goToMain();
			} else if (e1.getX() - e2.getX() < -120) {
			}
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	protected void hideDevelopmentVersion() {
	}

	@Override
	protected void findView() {
		TextView testTxt = (TextView) findViewById(R.id.test_txt);
		// The compared value is the literal "formal", so only the last branch runs and the version
		// label is hidden. The other branches would show a development or test label.
		if ("formal" != null) {
			if ("formal".equals("test")) {
				testTxt.setText("开发版");
				testTxt.setVisibility(View.VISIBLE);
			} else if ("formal".equals("prepare")) {
				testTxt.setText("测试版");
				testTxt.setVisibility(View.VISIBLE);
			} else if ("formal".equals("formal")) {
				testTxt.setVisibility(View.GONE);
			}
		}

	}

	@Override
	protected void setListener() {

		Intent intent = new Intent(this, AppService.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Starts AppService whenever the listener setup runs.
		startService(intent);
	}

	@Override
	public void finish() {
		// Removing the timeout here means every route out of the splash screen through finish also
		// cancels the delayed jump.
		handler.removeMessages(0);
		super.finish();
	}

	/**
	 * 进入主页，同时删除闪屏页超时消息
	 */
	final void goToMain() {

		// Cleared before the main screen starts, so a still-pending timeout cannot launch it
		// again.
		handler.removeMessages(0);
		startActivity(new Intent(SplashActivity.this, ShanSongTabActivity.class));
		finish();
	}

	private void syncIfEmpty() {
		// 判断是否有城市列表，如果没有，同步
		AppDataDao dao = AppDataDao.getInstance(this);
		ArrayList arrayList = dao.getCityList();
		// A null list and an empty list both queue a download job. httpClient must already be set,
		// which onCreate does before calling this.
		if (arrayList == null || arrayList.size() == 0) {
			// 同步下载城市列表
			httpClient.addJob(new CityListJob());
		}

	}

	private void handleLinkIntent() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("link")) {
				// A "link" extra overrides the normal flow: the timeout is cancelled, and the
				// extra is removed so it is not handled twice. The link then goes to LinkRouter
				// and the splash screen closes.
				handler.removeMessages(0);
				String link = bundle.getString("link");
				getIntent().removeExtra("link");
				LinkRouter.openLink(this, link, null, 32);
				finish();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
		setContentView(R.layout.splash_layout);

		MobclickAgent.updateOnlineConfig(this);
		// 开始定位
		LocationHelper.getInstance().requestLocation();
		
		// 注册个推的SDK服务
		PushManager.getInstance().initialize(this.getApplicationContext());
		
		//每次启动时清除个推ID
		PersonalPreference.getInstance(RootApplication.getInstance().getApplicationContext()).setNetClientId("");
		
		// Fetched with the application context, since the shared queue outlives this screen.
		httpClient = AppUtils.getHttpClient(RootApplication.getInstance().getApplicationContext());
		syncIfEmpty();
		// 标记应用已开启
		PersonalPreference.getInstance(this).setSohuAppOpen(true);

		// Runs after the sync is queued and the app-open flag is set, so both still happen when a
		// link bypasses the main screen.
		handleLinkIntent();
        //软件升级检查
		httpClient.addJob(new CheckJob());
	}

	@Override
	protected void initData() {
		this.gestureDetector = new GestureDetector(this);
		// Posts message 0 with a 2000 ms delay; SplashHandler turns it into goToMain.
		handler.sendEmptyMessageDelayed(0, 2000);
		
	}
}
