/*
 * Runs a phone-number and captcha login screen. Network work is queued as JobManager jobs, and the
 * results come back as EventBus events handled on the main thread. A TextModel reply carries an
 * image captcha shown in a dialog. A NamedModel reply stores a captcha key and token and starts a
 * 30-step countdown, and an ExtraModelH reply reports on a voice-code request. A LoginJob is
 * queued by requestCode, and its outcome arrives as a ReferenceModel that closes the screen on
 * success; every handler except that one ignores events whose request type is not 7.
 */
package cn.ixrelin.module.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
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

import cn.ixrelin.AppUtils;
import cn.ixrelin.R;
import cn.ixrelin.common.util.CommonUtils;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.widget.CustomTitleBar;
import cn.ixrelin.common.widget.MessageDialog;
import cn.ixrelin.common.widget.dialog.CenteredDialog;
import cn.ixrelin.module.activity.base.BaseTemplateActivity;
import cn.ixrelin.net.event.NamedModel;
import cn.ixrelin.net.event.ReferenceModel;
import cn.ixrelin.net.event.TextModel;
import cn.ixrelin.net.event.ExtraModelH;
import cn.ixrelin.job.CaptchaJob;
import cn.ixrelin.job.LoginJob;
import cn.ixrelin.job.StatisticsJob;
import cn.ixrelin.job.VoiceSmsJob;

import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

public class ShotCutLoginActivity extends BaseTemplateActivity {

    protected final int loginType = 2;
    TextView phoneInput;
    TextView passwordInput;
    Button captchaButton;
    Handler countdownHandler = new CountdownHandler(this);
    int referSource;
    int actionType;
    long lastSendTime;
    /**
     * Set in onCreate; requestCode and requestVoiceCode queue on it, while requestCaptcha fetches
     * a client from the application context on each call.
     */
    JobManager requestManager;
    TextView voiceCaptchaView;
    /**
     * Built lazily by showVoiceDialog; the ExtraModelH and NamedModel handlers dereference it, so
     * they expect the dialog to have been shown at least once.
     */
    private CenteredDialog.CaptchaDialogBuilder voiceDialog;

    /**
     * -1 means no countdown is running, and requestCode sends only in that state. A successful
     * captcha request sets it to 30.
     */
    public int countdown = -1;
    /**
     * On a successful NamedModel reply, captchaToken takes the event's name and captchaKey its
     * description.
     */
    private String captchaToken;
    private String captchaKey;
    private CustomTitleBar titleBar;
    private Button loginButton;
    private ProgressDialog progressDialog;

    @Override
    public void onDestroy() {
        // This matches the register in onCreate, so events stop reaching this instance once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        countdown = 1;
        super.onDestroy();
    }

    public void onEventMainThread(ReferenceModel event) {
        showLoading(false, "");
        // Unlike the other handlers, this one does not filter on request type; status "OK" closes
        // the screen, and any other status shows the server message.
        if (event.getStatus().equals("OK")) {
            Toast.makeText(this, getResources().getString(R.string.login_success), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(this, event.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void onEventMainThread(TextModel event) {

        // Events with a request type other than 7 are ignored.
        if(event != null && event.getRequestType() != 7){
            return;
        }

        showLoading(false, "");
        if (event != null && event.getStatus().equals("OK")) {
            // On success the button label is reset, and the captcha image, key and flag are passed
            // to showVoiceDialog.
            captchaButton.setText("发送验证码");
            showVoiceDialog(event.getCaptchaImage(), event.getCaptchaKey(), event.getCaptchaFlag());
        } else {
            if (TextUtils.isEmpty(event.getMessage())) {
                Toast.makeText(this, getResources().getString(R.string.captcha_voice_fail), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, event.getMessage(), Toast.LENGTH_LONG).show();
            }
            captchaButton.setText("发送验证码");
        }
    }

    public void onEventMainThread(ExtraModelH event) {

        if(event != null && event.getRequestType() != 7){
            return;
        }

        DebugLog.log("HUASHAO", "VoiceSmsEvent onEventMainThread");
        showLoading(false, "");
        if (event != null && event.getStatus().equals("OK")) {
            // On success a MessageDialog is shown, and the captcha dialog is closed if one was
            // built.
            new MessageDialog.Builder(this).build().show();
            if (voiceDialog.getDialog() != null) {
                voiceDialog.getDialog().dismiss();
            }
        } else {
            if (TextUtils.isEmpty(event.getMessage())) {
                Toast.makeText(this, getResources().getString(R.string.captcha_voice_fail), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, event.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    public void onEventMainThread(NamedModel event) {

        DebugLog.log("HUASHAO", "Register onEventMainThread");

        if(event != null && event.getRequestType() != 7){
            return;
        }

        // On success the key and token are stored, CountdownThread starts from 30 and the
        // voice-captcha link appears; while the countdown runs it is not -1, so requestCode does
        // nothing.
        if (event.getStatus().equals("OK")) {
            captchaKey = event.getDescription();
            captchaToken = event.getName();
            countdown = 30;
            CountdownThread task = new CountdownThread(this);
            task.start();
            if (voiceDialog.getDialog() != null) {
                voiceDialog.getDialog().dismiss();
            }
            Toast.makeText(this, getResources().getString(R.string.captcha_success), Toast.LENGTH_SHORT).show();
            voiceCaptchaView.setVisibility(View.VISIBLE);
        } else {
            // On failure a countdown above 1 is cut to 1, so 17 becomes 1, while -1, 0 and 1 are
            // left as they are.
            if (countdown > 1) {
                countdown = 1;
            }
            if (TextUtils.isEmpty(event.getMessage())) {
                Toast.makeText(this, getResources().getString(R.string.captcha_fail), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, event.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shortcutlogin_layout);
        // This runs before any showLoading call can happen, and it matters because showLoading
        // does nothing while progressDialog is null.
        initProgressDialog();
        EventBus.getDefault().register(this);
        requestManager = AppUtils.getHttpClient(this);
        requestManager.addJob(new StatisticsJob(7));

    }

    @Override
    protected void hideDevelopmentVersion() {

    }

    @Override
    protected void findView() {
        titleBar = (CustomTitleBar) findViewById(R.id.ctb_title);
        titleBar.setTitle("快捷登录");
        phoneInput = (TextView) findViewById(R.id.load_account);
        passwordInput = (TextView) findViewById(R.id.general_ed_password);
        captchaButton = (Button) findViewById(R.id.general_getcount_btn);
        loginButton = (Button) findViewById(R.id.load_buttong);
        voiceCaptchaView = (TextView) findViewById(R.id.voice_pass_layout);
    }

    @Override
    protected void initData() {
        // refer defaults to 9 and action to -1 when the launching Intent lacks them.
        referSource = getIntent().getIntExtra("refer", 9);
        actionType = getIntent().getIntExtra("action", -1);
    }

    final void requestCaptcha(int captchaType) {
        String phone = phoneInput.getText().toString();
        // A phone number is accepted only at exactly 11 characters, with no digit check, so a
        // 10-character entry is rejected with a toast.
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            captchaButton.setText("发送中...");
            CaptchaJob captchaSMJob = new CaptchaJob(phone, captchaType, 7);
            AppUtils.getHttpClient(getApplicationContext()).addJob(captchaSMJob);
        } else {
            Toast.makeText(this,
                    getResources().getString(R.string.imput_tel_first),
                    Toast.LENGTH_LONG).show();
        }
    }

    final void requestCode(String captcha, String captchaKey) {
        // Login is queued only while no countdown runs; otherwise the call is dropped without any
        // message.
        if (countdown == -1) {
            String phone = phoneInput.getText().toString();
            if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                LoginJob l = new LoginJob(phone, captchaKey, captcha, 7);
                requestManager.addJob(l);
            } else {
                Toast.makeText(this,
                        getResources().getString(R.string.imput_tel),
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    private void showVoiceDialog(String captcha, String captcha_key, int type) {
        if (voiceDialog == null) {
            voiceDialog = new CenteredDialog.CaptchaDialogBuilder(this);
        }
        // The builder and its dialog are reused across calls: each is created once, and the dialog
        // is shown again only if it is hidden.
        Dialog h5dialog = voiceDialog.getDialog();
        if (h5dialog == null) {
            h5dialog = voiceDialog.build();
        }
        if (!h5dialog.isShowing()) {
            h5dialog.show();
        }

        // The captcha string is split on commas and the second piece is decoded as Base64 image
        // data, so "prefix,payload" yields payload, and a string with no comma throws
        // ArrayIndexOutOfBoundsException.
        String[] captcharStrings = captcha.split(",");
        Bitmap captchaBitmap = CommonUtils.decodeBase64Bitmap(captcharStrings[1]);
        voiceDialog.setCaptcha(captcha_key, captchaBitmap);

        String phone = phoneInput.getText().toString();
        // The dialog is given the current phone, the captcha type and 7, and then a
        // SendCodeCallback built with the same type.
        voiceDialog.setRequest(phone, type, 7);

        voiceDialog.setCallback(new SendCodeCallback(this, type));
    }

    /**
     * Showing inflates a fresh progress_dialog_view into a new LinearLayout each time, with
     * notedesc in note_txt. setContentView runs after show, so it replaces the layout the
     * ProgressDialog built when it was first shown.
     */
    final void showLoading(boolean isShowProgress, String notedesc) {
        if (progressDialog != null) {
            if (isShowProgress) {
                progressDialog.show();
                LinearLayout mLayout = new LinearLayout(this);
                View commLoadView = LayoutInflater.from(this).inflate(R.layout.progress_dialog_view, null);
                mLayout.addView(commLoadView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                TextView textView = (TextView) commLoadView.findViewById(R.id.note_txt);
                textView.setText(notedesc);
                mLayout.setGravity(Gravity.CENTER);
                progressDialog.setContentView(mLayout);
            } else {
                progressDialog.dismiss();
            }
        }
    }

    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("加载中。。。");
        progressDialog.setIndeterminate(true);
        // Because the dialog is not cancelable by the user, LoginCancelListener2 fires only on a
        // cancel made in code.
        progressDialog.setCancelable(false);
        progressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        progressDialog.setOnCancelListener(new LoginCancelListener2(this));
    }

    /**
     * Unlike requestCode, this ignores the countdown and shows the loading dialog before queuing
     * VoiceSmsJob; the TextModel, ExtraModelH and ReferenceModel handlers hide it again.
     */
    final void requestVoiceCode(String captcha, String captchaKey) {

        String phone = phoneInput.getText().toString();
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            showLoading(true, "加载中");
            VoiceSmsJob job = new VoiceSmsJob(phone, 7, -1, captchaKey, captcha);
            requestManager.addJob(job);
        } else {
            Toast.makeText(this,
                    getResources().getString(R.string.imput_tel),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The phone is checked before the captcha, so when both are invalid only the phone message
     * shows; the result is true only for an 11-character phone with a non-empty captcha.
     */
    public boolean validateInput() {
        String phone = phoneInput.getText().toString();
        String captcha = passwordInput.getText().toString();
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            if (TextUtils.isEmpty(captcha)) {
                Toast.makeText(this,
                        getResources().getString(R.string.imput_captcha),
                        Toast.LENGTH_LONG).show();
                return false;
            }
            return true;
        } else {
            Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_LONG).show();
            return false;
        }
    }

    @Override
    protected void setListener() {
        // voiceCaptchaView starts hidden and becomes visible only after a successful NamedModel
        // reply.
        voiceCaptchaView.setOnClickListener(new LoginModeOneClickListener(this));
        phoneInput.addTextChangedListener(new PhoneTextWatcher(this));
        voiceCaptchaView.setVisibility(View.GONE);
        loginButton.setOnClickListener(new LoginSubmitClickListener2(this));
        captchaButton.setOnClickListener(new LoginModeZeroClickListener(this));
    }

}
