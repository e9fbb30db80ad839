/*
 * Resets a password in three network steps, each queued as a job on the JobManager from AppUtils
 * and answered through EventBus on the main thread. The captcha button queues a CaptchaJob, and a
 * TextModel reply shows the image captcha in a dialog. That dialog's callback queues a LoginJob
 * for the SMS code, and a NamedModel reply closes the dialog. Submit checks the inputs and queues
 * a ForgetPasswordJob; a NoteModel reply with status OK returns the account and new password to
 * the caller and finishes.
 */
package cn.ixrelin.module.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixrelin.AppUtils;
import cn.ixrelin.R;
import cn.ixrelin.common.util.CommonUtils;
import cn.ixrelin.common.widget.CustomTitleBar;
import cn.ixrelin.common.widget.dialog.CenteredDialog;
import cn.ixrelin.job.CaptchaJob;
import cn.ixrelin.job.ForgetPasswordJob;
import cn.ixrelin.job.LoginJob;
import cn.ixrelin.model.UserInfo;
import cn.ixrelin.module.activity.base.BaseTemplateActivity;
import cn.ixrelin.net.event.NamedModel;
import cn.ixrelin.net.event.NoteModel;
import cn.ixrelin.net.event.TextModel;

import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

/**
 * 忘记密码：手机号收到短信验证码后设置新密码，成功后把账号和新密码交回登录页（"userInfoBean"）。
 * 本页的请求都带类型 10，事件按它过滤。
 */
public class ForgetPwdActivity extends BaseTemplateActivity {

    /**
     * Passed to CaptchaJob, LoginJob and the captcha dialog's request; replies to those jobs are
     * matched against it.
     */
    private static final int REQUEST_TYPE = 10;
    TextView phoneInput;
    TextView codeInput;
    TextView passwordInput;
    /**
     * Package-private because ForgetPwdCodeCallback writes its text back to "获取验证码" when the
     * dialog reports onSecond.
     */
    Button captchaButton;
    private Button submitButton;
    /**
     * Created on the first successful TextModel and kept, so later captcha replies reuse the same
     * builder and dialog.
     */
    private CenteredDialog.CaptchaDialogBuilder captchaDialog;
    /**
     * Set only by submit() just before ForgetPasswordJob is queued; the NoteModel handler reads it
     * back, so it relies on submit having run first.
     */
    private UserInfo userInfo;
    private JobManager requestManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestManager = AppUtils.getHttpClient(this);
        setContentView(R.layout.forgetpwd_layout);
        // Needed for the three onEventMainThread methods to receive anything; the matching
        // unregister in onDestroy stops delivery to a finished activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void findView() {
        CustomTitleBar titleBar = (CustomTitleBar) findViewById(R.id.ctb_title);
        titleBar.setTitle("忘记密码");
        phoneInput = (TextView) findViewById(R.id.load_account);
        codeInput = (TextView) findViewById(R.id.general_ed_password);
        captchaButton = (Button) findViewById(R.id.general_getcount_btn);
        passwordInput = (TextView) findViewById(R.id.load_password);
        submitButton = (Button) findViewById(R.id.load_buttong);
    }

    @Override
    protected void setListener() {
        captchaButton.setOnClickListener(new ForgetPwdCaptchaClickListener(this));
        submitButton.setOnClickListener(new ForgetPwdSubmitClickListener(this));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void hideDevelopmentVersion() {
    }

    /**
     * 先取图形验证码，答对后才发短信。
     */
    final void requestCaptcha() {
        String phone = phoneInput.getText().toString();
        // Only the length is checked: a 10-character entry shows the toast, and any 11-character
        // entry goes on.
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            Toast.makeText(this, getResources().getString(R.string.imput_tel_first), Toast.LENGTH_LONG).show();
            return;
        }
        // The normal text is restored by the TextModel handler on every reply, or by the
        // callback's onSecond.
        captchaButton.setText("发送中...");
        // The same phone, 0 and REQUEST_TYPE are handed to the dialog again in the TextModel
        // handler.
        requestManager.addJob(new CaptchaJob(phone, 0, REQUEST_TYPE));
    }

    /**
     * 带着图形验证码的答案和 key 请求短信验证码。
     */
    final void requestCode(String captcha, String captchaKey) {
        String phone = phoneInput.getText().toString();
        // The phone is read again at this point, so if the field was edited after the image
        // captcha was fetched, the SMS request uses the new number.
        requestManager.addJob(new LoginJob(phone, captchaKey, captcha, REQUEST_TYPE));
    }

    final void submit() {
        String phone = phoneInput.getText().toString();
        String code = codeInput.getText().toString();
        String password = passwordInput.getText().toString();
        // The checks run in order and only the first failure is shown; for example, an empty code
        // with a 5-character password shows only imput_captcha.
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            Toast.makeText(this, getResources().getString(R.string.imput_tel), Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, getResources().getString(R.string.imput_captcha), Toast.LENGTH_LONG).show();
        } else if (password.length() < 6) {
            Toast.makeText(this, getResources().getString(R.string.ucenter_check_str10), Toast.LENGTH_LONG).show();
        } else {
            // ForgetPasswordJob 以 name 为手机号、phone 为新密码
            userInfo = new UserInfo();
            userInfo.setName(phone);
            userInfo.setPhone(password);
            requestManager.addJob(new ForgetPasswordJob(userInfo, code));
        }
    }

    public void onEventMainThread(TextModel event) {
        if (event.getRequestType() != REQUEST_TYPE) {
            return;
        }
        // The button text is reset before branching, so it recovers on failure as well as on
        // success.
        captchaButton.setText("获取验证码");
        if ("OK".equals(event.getStatus())) {
            if (captchaDialog == null) {
                captchaDialog = new CenteredDialog.CaptchaDialogBuilder(this);
            }
            Dialog dialog = captchaDialog.getDialog();
            // The dialog is built only once. It is shown only when it is not already showing, so a
            // second captcha reply refreshes the open dialog instead of stacking a new one.
            if (dialog == null) {
                dialog = captchaDialog.build();
            }
            if (!dialog.isShowing()) {
                dialog.show();
            }
            // This expects a data URI such as "data:image/png;base64,<payload>"; index 1 is the
            // Base64 payload after the first comma.
            String[] image = event.getCaptchaImage().split(",");
            captchaDialog.setCaptcha(event.getCaptchaKey(), CommonUtils.decodeBase64Bitmap(image[1]));
            // The request and callback are set again on every reply, so the dialog always carries
            // the current phone field and this activity.
            captchaDialog.setRequest(phoneInput.getText().toString(), 0, REQUEST_TYPE);
            captchaDialog.setCallback(new ForgetPwdCodeCallback(this));
        } else {
            // The server's message is used when it is non-empty; otherwise the captcha_fail string
            // is shown.
            Toast.makeText(this, TextUtils.isEmpty(event.getMessage()) ? getResources().getString(R.string.captcha_fail) : event.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public void onEventMainThread(NamedModel event) {
        if (event.getRequestType() != REQUEST_TYPE) {
            return;
        }
        if ("OK".equals(event.getStatus())) {
            // Both nulls are guarded because this reply can arrive when no captcha dialog was ever
            // built.
            if (captchaDialog != null && captchaDialog.getDialog() != null) {
                captchaDialog.getDialog().dismiss();
            }
            Toast.makeText(this, getResources().getString(R.string.captcha_success), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, TextUtils.isEmpty(event.getMessage()) ? getResources().getString(R.string.captcha_fail) : event.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public void onEventMainThread(NoteModel event) {
        // The status is compared ignoring case here, so "ok" also counts as success, unlike the
        // exact match in the other two handlers.
        if ("OK".equalsIgnoreCase(event.getStatus())) {
            Toast.makeText(this, "密码已重置", Toast.LENGTH_SHORT).show();
            Intent data = new Intent();
            // 登录页 fillInputs 读 phone 为账号、password 为密码，与注册页交回的一致
            UserInfo account = new UserInfo();
            account.setPhone(userInfo.getName());
            account.setPassword(userInfo.getPhone());
            data.putExtra("userInfoBean", account);
            setResult(RESULT_OK, data);
            finish();
        } else {
            // The server message is shown as received, with no fallback string.
            Toast.makeText(this, event.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
