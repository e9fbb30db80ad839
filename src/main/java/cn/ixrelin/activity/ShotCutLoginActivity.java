/*
 * Phone-and-captcha login screen. Tapping the captcha button leads to requestCaptcha, which checks
 * the phone number, sends a CaptchaRequest and starts a CountdownThread; the login button is
 * handled by LoginClickListener. countdown is the shared state: requestCaptcha proceeds only while
 * it is -1. Server replies arrive through EventBus as CaptchaEvent, VoiceSmsEvent and LoginEvent
 * on the main thread. A successful captcha reveals the voice captcha option, hidden in
 * setListener, and a successful login closes the screen.
 */
package cn.ixrelin.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixrelin.AppComponents;
import cn.ixrelin.R;
import cn.ixrelin.base.BaseActivity;
import cn.ixrelin.net.event.CaptchaEvent;
import cn.ixrelin.net.event.LoginEvent;
import cn.ixrelin.net.event.VoiceSmsEvent;
import cn.ixrelin.net.request.CaptchaRequest;
import cn.ixrelin.net.request.PageRequest;
import cn.ixrelin.util.Logger;
import cn.ixrelin.widget.CustomTitleBar;
import cn.ixrelin.widget.prompt.LoginDialog;

import com.service.core.dispatch.OrderService;

import de.greenrobot.event.EventBus;

public class ShotCutLoginActivity extends BaseActivity {
	TextView phoneEdit;
	TextView captchaEdit;
	Button captchaButton;
	private Button loginButton;
	TextView voiceLayout;
	private ProgressDialog progressDialog;
	OrderService dispatcher ;
	private CustomTitleBar titleBar;
	int referSource;
	protected final int loginType = 2;
	public int countdown = -1; // -1为发送验证码都开始数字

	/**
	 * Created with the activity, so it already exists before any CountdownThread starts.
	 */
	Handler handler = new CountdownHandler(this);

	/**
	 * Does nothing while progressDialog is null; onCreate creates it before registering for
	 * events, so the event handlers always find it.
	 */
	final void showProgress(boolean mode, String progressText) {
		if (progressDialog != null) {
			if (mode) {
				progressDialog.show();
				LinearLayout layout = new LinearLayout(this);
				View view = LayoutInflater.from(this).inflate(
						R.layout.progress_dialog_view, null);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layout.addView(view, params);
				TextView titleTxv = (TextView) view.findViewById(R.id.note_txt);
				titleTxv.setText(progressText);
				layout.setGravity(Gravity.CENTER);
				progressDialog.setContentView(layout);
			} else {
				progressDialog.dismiss();
			}
		}
	}

	// 请求验证码
	final void requestCaptcha() {
		// While a countdown is running (any value other than -1), further taps are ignored, so
		// only one request and one thread start at a time.
		if (countdown != -1) {
			return;
		}
		String phone = phoneEdit.getText().toString();
		// Only the length is checked: exactly 11 characters, so a 10-character entry is rejected
		// with a toast.
		if (TextUtils.isEmpty(phone) || phone.length() != 11) {
			Toast.makeText(this, getResources().getString(R.string.imput_tel),
					1).show();
		} else {
			// Set to 60 before the request and thread start, so the guard above blocks repeats at
			// once; the CaptchaEvent handler reacts only to request type 7, the value passed here.
			countdown = 60;
			CaptchaRequest captchaRequest = new CaptchaRequest(phone,
					7);
			dispatcher.send(captchaRequest);
			new CountdownThread(this).start();
		}
	}

	/**
	 * The dialog cannot be cancelled by the user, so it stays until showProgress(false) dismisses
	 * it.
	 */
	private void initProgressDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("加载中。。。");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		android.view.WindowManager.LayoutParams lp = progressDialog.getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		progressDialog.setOnCancelListener(new LoginProgressCancelListener(this));
	}

	/**
	 * @return true:输入合法；false：不合法
	 */
	public boolean validateInput() {
		boolean ret = false;
		String phone = phoneEdit.getText().toString();
		String captcha = captchaEdit.getText().toString();
		// The toast names the first rule that fails; the result is true only for an 11-character
		// phone and a non-empty captcha.
		if (TextUtils.isEmpty(phone) || phone.length() != 11) {
			Toast.makeText(this, "请输入正确的手机号码", 1).show();
		} else if (TextUtils.isEmpty(captcha)) {
			Toast.makeText(this,
					getResources().getString(R.string.imput_captcha), 1).show();
		} else {
			ret = true;
		}
		return ret;
	}

	@Override
	protected void findView() {
		titleBar = (CustomTitleBar) findViewById(R.id.ctb_title);
		titleBar.setTitle("快捷登录");
		
		phoneEdit = (TextView) findViewById(R.id.load_account);
		captchaEdit = (TextView) findViewById(R.id.general_ed_password);
		captchaButton = (Button) findViewById(R.id.general_getcount_btn);
		loginButton = (Button) findViewById(R.id.load_buttong);
		voiceLayout = (TextView) findViewById(R.id.voice_pass_layout);
	}

	@Override
	protected void hideDevelopmentVersion() {
		
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		// referSource is 9 when the "refer" extra is absent.
		this.referSource = intent.getIntExtra("refer",
				9);
	}

	@Override
	protected void setListener() {
		voiceLayout.setOnClickListener(new VoiceCaptchaClickListener(this));

		phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));

		// 8 is View.GONE; the voice option stays hidden until a captcha request succeeds.
		voiceLayout.setVisibility(8);

		loginButton.setOnClickListener(new LoginClickListener(this));

		captchaButton.setOnClickListener(new CaptchaClickListener(this));
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shortcutlogin_layout);
		// The dialog must exist before EventBus registration, since every event handler calls
		// showProgress.
		initProgressDialog();
		EventBus.getDefault().register(this);
		dispatcher = AppComponents.getOrderService(this);
		PageRequest pageRequest = new PageRequest(7);
		dispatcher.send(pageRequest);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		// 重置计时
		countdown = 1;
		super.onDestroy();
	}
	
	public void onEventMainThread(LoginEvent event) {
		showProgress(false, "");
		// Only status "OK" counts as success and closes the screen; any other status shows the
		// server's error message.
		if(event.getStatus().equals("OK")){
			Toast.makeText(this, getResources().getString(R.string.login_success), 0).show();
			finish();
		}else{
			Toast.makeText(this,event.getErrorMsg(),0).show();
		}
	}
	
	public void onEventMainThread(VoiceSmsEvent event) {
		Logger.debug("TRACER", "VoiceSmsEvent onEventMainThread");
		showProgress(false, "");
		if (event == null || !event.getStatus().equals("OK")) {
			// Falls back to the captcha_voice_fail string when the server sent no error message.
			if (TextUtils.isEmpty(event.getErrorMsg())) {
				Toast.makeText(this,
						getResources().getString(R.string.captcha_voice_fail),
						0).show();
			} else {
				Toast.makeText(this, event.getErrorMsg(), 0).show();
			}
		} else {
			((new LoginDialog(this)).create()).show(); // Server返回成功信息，弹出一个窗体
		}
	}

	public void onEventMainThread(CaptchaEvent event) {
		if (event != null) {
			if (event.getRequestType() == 7) { // 用户请求验证码，Server返回信息。
				if (!event.getStatus().equals("OK")) {
					// On failure a countdown above 1 is lowered to 1, not reset to -1.
					if (countdown > 1) {
						countdown = 1;
					}
					if (TextUtils.isEmpty(event.getErrorMsg())) {
						Toast.makeText(this,
								getResources().getString(R.string.captcha_fail),
								0).show();
					} else {
						Toast.makeText(this, event.getErrorMsg(), 0).show();
					}
				} else {
					Toast.makeText(this,
							getResources().getString(R.string.captcha_success),
							0).show();
					// The voice captcha option becomes visible only after a successful captcha
					// reply.
					this.voiceLayout.setVisibility(View.VISIBLE);

				}
			}
		}
	}
	
}
