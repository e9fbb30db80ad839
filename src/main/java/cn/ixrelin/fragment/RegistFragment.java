/*
 * Runs the phone-number registration screen: the user requests an SMS captcha, then fills in
 * password, confirmation and an invitation code, which is sent but not validated here, and
 * submits. Each request is queued as a job on the shared JobManager, and each reply comes back as
 * an EventBus event handled on the main thread. The countdown field gates captcha sending:
 * sendCaptcha acts only while it is -1 and sets it to 60, and a failed captcha reply shortens a
 * running countdown to 1. register2 keeps the UserInfo it sends so the success handler can return
 * it to the calling activity.
 */
package cn.ixrelin.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixrelin.AppComponents;
import cn.ixrelin.R;
import cn.ixrelin.bean.UserInfo;
import cn.ixrelin.net.event.CaptchaEvent;
import cn.ixrelin.net.event.RegisterEvent;
import cn.ixrelin.net.event.VoiceSmsEvent;
import cn.ixrelin.net.request.CaptchaRequest;
import cn.ixrelin.net.request.PageRequest;
import cn.ixrelin.net.request.RegisterRequest;
import cn.ixrelin.util.Logger;
import cn.ixrelin.widget.CustomTitleBar;
import cn.ixrelin.widget.LoginDialog;
import cn.ixrelin.widget.MessageToast;

import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

/**
 * 注册界面
 */
public class RegistFragment extends Fragment {
	/**
	 * Phone number field; validateInput and sendCaptcha both require exactly 11 characters here.
	 */
	TextView accountInput;
	private TextView passwordInput;
	private TextView confirmPasswordInput;
	/**
	 * Captcha entry; before registering it only has to be non-empty.
	 */
	private TextView captchaInput;
	private CheckBox agreeCheckBox;
	private Button registerButton;
	Button getCaptchaButton;
	TextView voicePassLayout;
	private CustomTitleBar titleBar;
	private TextView protocolText;
	/**
	 * Sent with every RegisterRequest; nothing in this class changes it from MALE.
	 */
	private UserInfo.Gender gender = UserInfo.Gender.MALE;

	// 邀请码
	EditText invitationCodeEdit;
	/**
	 * The delete image and the note text belong to the invitation-code row; the note becomes
	 * visible when registration fails with error code "1".
	 */
	ImageView invitationDeleteImg;
	TextView invitationNoteText;

	/**
	 * Created in onCreate; setLoading does nothing while it is still null.
	 */
	private ProgressDialog progressDialog;

	/**
	 * show() runs before setContentView so that the centered progress_dialog_view layout replaces
	 * the content the dialog installs when it is first shown.
	 */
	final void setLoading(boolean isLoading) {
		if (progressDialog != null) {
			if (isLoading) {
				progressDialog.show();
				LinearLayout lay = new LinearLayout(getActivity());
				View view = LayoutInflater.from(getActivity()).inflate(
						R.layout.progress_dialog_view, null);
				lay.addView(view, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				lay.setGravity(Gravity.CENTER);
				progressDialog.setContentView(lay);
			} else {
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * -1 means no captcha countdown is running and a new captcha may be requested; sendCaptcha
	 * sets it to 60 when it sends one.
	 */
	public int countdown = -1;

	private void initProgressDialog() {
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage("加载中。。。");
		progressDialog.setIndeterminate(true);
		// The back key cannot cancel the dialog, so the listener below runs only if cancel() is
		// called in code.
		progressDialog.setCancelable(false);
		progressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		progressDialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				progressDialog.dismiss();
				setLoading(false);
			}
		});
	}

	/**
	 * Shared job queue from AppComponents; every request from this screen is added here and
	 * answered by an EventBus event.
	 */
	JobManager requestSender;
	/**
	 * Built by register2 just before the RegisterRequest is queued and handed back on success;
	 * null until the first submit.
	 */
	private UserInfo userInfo;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dialog must exist before any event handler calls setLoading.
		initProgressDialog();
		// Reset so a fresh instance starts with captcha sending allowed.
		countdown = -1;
		// Routes RegisterEvent, VoiceSmsEvent and CaptchaEvent to the onEventMainThread methods
		// below; onDestroy undoes it.
		EventBus.getDefault().register(this);

		requestSender = AppComponents.getRequestSender(getActivity());

		// Request code 8 is the same code that sendCaptcha uses and that the CaptchaEvent handler
		// filters on.
		PageRequest pageRequest = new PageRequest(8);
		requestSender.addJob(pageRequest);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.regist_layout, container, false);
		titleBar = (CustomTitleBar) view.findViewById(R.id.ctb_title);
		titleBar.setTitle(getActivity().getResources().getString(
				R.string.register));
		voicePassLayout = (TextView) view.findViewById(R.id.voice_pass_layout);
		accountInput = (TextView) view.findViewById(R.id.load_account);
		captchaInput = (TextView) view.findViewById(R.id.general_ed_password);
		passwordInput = (TextView) view.findViewById(R.id.load_password);
		confirmPasswordInput = (TextView) view
				.findViewById(R.id.reload_password);
		registerButton = (Button) view.findViewById(R.id.regist_buttong);
		agreeCheckBox = (CheckBox) view.findViewById(R.id.radio_btn);
		getCaptchaButton = (Button) view.findViewById(R.id.general_getcount_btn);

		protocolText = (TextView) view.findViewById(R.id.protocol);
		registerButton.setOnClickListener(new RegisterClickListener(this));
		getCaptchaButton.setOnClickListener(new CaptchaClickListener(this));
		protocolText.setOnClickListener(new ProtocolClickListener(this));
		voicePassLayout.setOnClickListener(new VoicePassClickListener(this));
		accountInput.addTextChangedListener(new AccountWatcher(this));

		// The voice-captcha entry stays hidden until a captcha request succeeds in the
		// CaptchaEvent handler.
		voicePassLayout.setVisibility(View.GONE);

		// 邀请码
		invitationCodeEdit = (EditText) view
				.findViewById(R.id.invitationcode_edit);
		invitationDeleteImg = (ImageView) view
				.findViewById(R.id.invitationcode_img_del);
		invitationNoteText = (TextView) view
				.findViewById(R.id.invitationcode_note);
		invitationCodeEdit.addTextChangedListener(new InvitationWatcher(this));
		invitationDeleteImg.setOnClickListener(new InvitationDeleteListener(this));

		// Needs protocolText, so it must come after the findViewById calls above.
		initProtocolText();
		return view;
	}

	Handler handler = new RegistHandler(this);

	@Override
	public void onDestroy() {
		// Set to 1, not -1, the same value a failed captcha reply uses to shorten a running
		// countdown.
		countdown = 1;
		// Pairs with the register call in onCreate so the bus stops delivering events to a
		// destroyed instance.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * On status "OK" it returns the userInfo stored by register2 to the host activity under extra
	 * "userInfoBean" with result code 0 and finishes it. Otherwise it shows the server message,
	 * and error code "1" also reveals the invitation-code note.
	 */
	public void onEventMainThread(RegisterEvent event) {

		// Closes the dialog opened by register2 whatever the outcome.
		setLoading(false);
		if (event.getStatus().equals("OK")) {
			Toast.makeText(getActivity(),
					getActivity().getResources()
							.getString(R.string.ucenter_reg_success),
					Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			intent.putExtra("userInfoBean", userInfo);
			getActivity().setResult(0, intent);
			getActivity().finish();
		} else {
			// 注册失败提示邀请码输入不正确
			if (event != null && !TextUtils.isEmpty(event.getCode()) && event.getCode().equals("1")) {
				invitationNoteText.setVisibility(View.VISIBLE);
			}
			Toast.makeText(getActivity(), event.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Success opens a LoginDialog; on failure the server message is shown as a long toast, or a
	 * stock failure text when that message is empty.
	 */
	public void onEventMainThread(VoiceSmsEvent voiceSmsEvent) {
		Logger.log("DEVTAG", "VoiceSmsEvent onEventMainThread");
		setLoading(false);
		if (voiceSmsEvent != null && voiceSmsEvent.getStatus().equals("OK")) {
			LoginDialog.Builder builder = new LoginDialog.Builder(getActivity());
			builder.create().show();
		} else {
			if (TextUtils.isEmpty(voiceSmsEvent.getMessage())) {
				Toast.makeText(
						getActivity(),
						getActivity().getResources().getString(
								R.string.captcha_voice_fail),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getActivity(), voiceSmsEvent.getMessage(),
						Toast.LENGTH_LONG).show();
			}
		}
	}

	public void onEventMainThread(CaptchaEvent captchaEvent) {
		Logger.log("DEVTAG", "Register onEventMainThread");
		// Only replies tagged with request code 8 are handled; any other CaptchaEvent on the bus
		// is ignored.
		if (captchaEvent != null && captchaEvent.getRequestCode() == 8) {
		} else {
			return;
		}
		if (captchaEvent.getStatus().equals("OK")) {
			Toast.makeText(
					getActivity(),
					getActivity().getResources().getString(
							R.string.captcha_success), Toast.LENGTH_SHORT)
					.show();
			// A successful SMS captcha unlocks the voice-captcha option.
			voicePassLayout.setVisibility(View.VISIBLE);
		} else {
			// Shortens a running countdown to 1; values of 1 or less, including the idle -1, are
			// left as they are.
			if (countdown > 1) {
				countdown = 1;
			}
			if (TextUtils.isEmpty(captchaEvent.getMessage())) {
				Toast.makeText(getActivity(),
						getActivity().getResources().getString(R.string.captcha_fail),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getActivity(), captchaEvent.getMessage(),
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Checks the agreement box first, then validateInput, and only then queues a RegisterRequest
	 * with phone, password, captcha, gender and the raw invitation code. The UserInfo goes into a
	 * field because the RegisterEvent handler returns that field to the caller.
	 */
	final void register2() {

		if (!agreeCheckBox.isChecked()) {
			MessageToast
					.makeText(getActivity(), "请先阅读并同意迅捷注册服务条款",
							1).show();
			return;
		}

		if (!validateInput()) {
			return;
		}

		userInfo = new UserInfo();
		userInfo.setPhone(accountInput.getText().toString());
		userInfo.setPassword(passwordInput.getText().toString());

		// 邀请码
		String invitationcode = invitationCodeEdit.getText().toString();

		String captcha = captchaInput.getText().toString();
		// The dialog opened here is closed by the RegisterEvent handler.
		setLoading(true);
		RegisterRequest registerRequeset = new RegisterRequest(userInfo,
				captcha, gender, invitationcode);
		requestSender.addJob(registerRequeset);
	}

	/**
	 * Acts only when countdown is -1, so clicks during a running countdown do nothing. The number
	 * must be exactly 11 characters; a 10-digit entry is rejected with the imput_tel toast and no
	 * request is sent.
	 */
	final void sendCaptcha() {

		if (countdown == -1) {
			String account = accountInput.getText().toString();
			if (TextUtils.isEmpty(account) || account.length() != 11) {
				Toast.makeText(
						getActivity(),
						getActivity().getResources().getString(
								R.string.imput_tel), Toast.LENGTH_LONG).show();
				return;
			}
			// Set before the request and the thread so that a second click is blocked at once.
			countdown = 60;
			// Code 8 tags the reply so that the CaptchaEvent handler accepts it.
			CaptchaRequest captchaRequest = new CaptchaRequest(account, 8);
			requestSender.addJob(captchaRequest);
			Thread bcThread = new CountdownThread(this);
			bcThread.start();
		}
	}

	/**
	 * Colors only the bracketed title. The prefix is 7 characters and the title 10, so the span
	 * covers indices 7 to 17, exclusive at both ends, and text inserted at either edge stays
	 * uncolored.
	 */
	private void initProtocolText() {
		SpannableString msp = new SpannableString(
		new StringBuilder().append("我已阅读并同意").append("《迅捷注册服务条款》").toString());
		msp.setSpan(
				new ForegroundColorSpan(getActivity().getResources().getColor(
						R.color.protocol_afer_color)), "我已阅读并同意".length(),
				"我已阅读并同意".length() + "《迅捷注册服务条款》".length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		protocolText.setText(msp);
	}

	/**
	 * Checks the fields in a fixed order and stops at the first failure with one toast: phone
	 * length 11, captcha, password, confirmation, match, then a password of at least 6 characters.
	 * For example "abc12" typed twice passes the match check and fails only on length, giving
	 * ucenter_check_str10.
	 */
	public boolean validateInput() {
		String account = accountInput.getText().toString();
		String password = passwordInput.getText().toString();
		String reloadPassWord = confirmPasswordInput.getText().toString();
		String captch = captchaInput.getText().toString();

		if (TextUtils.isEmpty(account) || account.length() != 11) {
			Toast.makeText(
					getActivity(),
					getActivity().getResources().getString(
							R.string.imput_tel_first), Toast.LENGTH_LONG)
					.show();
			return false;
		} else if (TextUtils.isEmpty(captch)) {
			Toast.makeText(
					getActivity(),
					getActivity().getResources().getString(
							R.string.imput_captcha), Toast.LENGTH_LONG)
					.show();
			return false;
		} else if (TextUtils.isEmpty(password)) {
			Toast.makeText(
					getActivity(),
					getActivity().getResources().getString(
							R.string.ucenter_check_str4), Toast.LENGTH_LONG)
					.show();
			return false;
		} else if (TextUtils.isEmpty(reloadPassWord)) {
			Toast.makeText(
					getActivity(),
					getActivity().getResources().getString(
							R.string.ucenter_check_str8), Toast.LENGTH_LONG)
					.show();
			return false;
		} else if (!reloadPassWord.equals(password)) {
			Toast.makeText(
					getActivity(),
					getActivity().getResources().getString(
							R.string.ucenter_check_str9), Toast.LENGTH_LONG)
					.show();
			return false;
		} else if (password.length() < 6) {
			Toast.makeText(
					getActivity(),
					getActivity().getResources().getString(
							R.string.ucenter_check_str10), Toast.LENGTH_LONG)
					.show();
			return false;
		}

		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
