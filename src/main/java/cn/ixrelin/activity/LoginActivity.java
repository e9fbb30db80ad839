/*
 * Collects an account and password, checks that neither is empty and queues a LoginRequest tagged
 * with a refer code. A progress dialog shows while the request runs. The outcome returns as a
 * LoginEvent on the main thread: the dialog is dismissed, an OK status closes the screen, and
 * toasts appear only for events whose refer matches this screen's. A result intent carrying
 * userInfoBean fills both fields and logs in at once. finish may reopen the main tab screen, then
 * hides the keyboard.
 */
package cn.ixrelin.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixrelin.AppComponents;
import cn.ixrelin.R;
import cn.ixrelin.ShanSongTabActivity;
import cn.ixrelin.base.BaseActivity;
import cn.ixrelin.bean.UserInfo;
import cn.ixrelin.net.response.LoginEvent;
import cn.ixrelin.net.request.LoginRequest;
import cn.ixrelin.net.request.PageRequest;
import cn.ixrelin.util.SettingsManager;
import cn.ixrelin.widget.CustomTitleBar;

import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

/**
 * Login screen. Results arrive as LoginEvent through EventBus; it registers in onCreate and
 * unregisters in finish, or in onDestroy if still registered.
 */
public class LoginActivity extends BaseActivity {
    private JobManager requester;
    private UserInfo userInfo;
    EditText accountInput;
    EditText passwordInput;
    ImageView clearAccountButton;
    ImageView clearPasswordButton;
    private ProgressDialog progressDialog;
    private Button loginButton;
    private CustomTitleBar titleBar;

    /**
     * Refer code sent with each LoginRequest and compared with LoginEvent.getRefer; it defaults to
     * 9 when the intent has no refer extra.
     */
    int referType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);
        initProgressDialog();
        EventBus.getDefault().register(this);
        requester = AppComponents.getRequester(this);
        requester.addJob(new PageRequest(9));
    }

    @Override
    protected void hideDevelopmentVersion() {

    }

    /**
     * Does nothing until initProgressDialog has created the dialog. When showing, it replaces the
     * dialog's content after show() with the custom progress view, centered in a wrapping
     * LinearLayout, in place of the default message layout.
     */
    private void showProgress(boolean show) {
        if (progressDialog != null) {
            if (show) {
                progressDialog.show();
                LinearLayout ll = new LinearLayout(this);
                View view = LayoutInflater.from(this).inflate(R.layout.progress_dialog_view, null);
                ll.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                ll.setGravity(Gravity.CENTER);
                progressDialog.setContentView(ll);
            } else {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    protected void initData() {
        referType = getIntent().getIntExtra("refer", 9);
    }

    public void onEventMainThread(LoginEvent event) {
        showProgress(false);
        // Any OK status finishes the screen whatever its refer, so a login started elsewhere also
        // closes it; only the success toast is limited to a matching refer. getStatus must be
        // non-null here.
        if (event.getStatus().equals("OK")) {
            if (event.getRefer() == referType) {
                Toast.makeText(this, getResources().getString(R.string.login_success), Toast.LENGTH_SHORT).show();
            }
            finish();
        } else {
            // On failure the dialog is already hidden and the screen stays open for a retry; the
            // server message is shown only for a matching refer.
            if (event.getRefer() == referType) {
                Toast.makeText(this, event.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any request code is accepted; only an intent carrying userInfoBean triggers autofill and
        // an immediate login, which still passes through validateInput.
        if (null != intent) {
            if (intent.hasExtra("userInfoBean")) {
                userInfo = (UserInfo) intent.getSerializableExtra("userInfoBean");
                fillInputs();
                attemptLogin();
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    private void fillInputs() {
        if (userInfo != null) {
            accountInput.setText(userInfo.getAccount());
            passwordInput.setText(userInfo.getPassword());
        }
        accountInput.getText().toString();
        passwordInput.getText().toString();
    }

    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("登陆中。。。");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        // Centers the dialog window; because the dialog is cancelable, a back press cancels it and
        // reaches LoginCancelListener.
        progressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        progressDialog.setOnCancelListener(new LoginCancelListener(this));
    }

    @Override
    public void finish() {
        // Reads refer with default -1, unlike initData's default 9, so a missing extra never takes
        // the push branch. For refer 31 or 32 the main tab activity starts, with isNews true only
        // when the news screen has not been shown yet.
        int from = getIntent().getIntExtra("refer", -1);
        // When opened from a push, return to the main tab screen
        if (from == 32
                || from == 31) {
            Bundle bundle = new Bundle();
            Intent intent = new Intent(this, ShanSongTabActivity.class);
            if (!SettingsManager.getInstance(getApplicationContext()).isNewsShown(this)) {
                bundle.putBoolean("isNews", true);
                getWindow().setWindowAnimations(R.style.ActivityAnimation);
            }
            intent.putExtras(bundle);
            startActivity(intent);
        }

        // Hides the soft keyboard before closing; any exception is swallowed, so finishing goes
        // ahead regardless.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
        } catch (Exception e) {
        }
        // Stops further LoginEvents from reaching a closing screen; for this reason onDestroy
        // unregisters only if still registered.
        EventBus.getDefault().unregister(this);
        super.finish();
    }

    final void attemptLogin() {
        if (validateInput()) {
            // A fresh UserInfo is built from the current field text, so autofilled and typed
            // credentials take the same path.
            userInfo = new UserInfo();
            userInfo.setAccount(accountInput.getText().toString());
            userInfo.setPassword(passwordInput.getText().toString());
            showProgress(true);
            // The request carries referType, which the LoginEvent handler later compares to decide
            // whether to show toasts.
            requester.addJob(new LoginRequest(userInfo, referType));
        }
    }

    public boolean validateInput() {
        boolean ok = false;
        String phone = accountInput.getText().toString();
        String password = passwordInput.getText().toString();
        // The account is checked first, so when both fields are empty only the account toast
        // appears; TextUtils.isEmpty counts only null or zero length as empty, so spaces pass.
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "用户名不能为空", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_LONG).show();
        } else {
            ok = true;
        }
        return ok;
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void findView() {
        titleBar = (CustomTitleBar) findViewById(R.id.ctb_title);
        clearAccountButton = (ImageView) findViewById(R.id.clear_1_img);
        clearPasswordButton = (ImageView) findViewById(R.id.clear_2_img);
        titleBar.setTitle(getResources().getString(R.string.load));
        titleBar.setRightTitle("快捷登录");
        titleBar.setRightTitleListener(new QuickLoginListener(this));
        TextView regTv = (TextView) findViewById(R.id.login_reg_new);
        TextView forgetPwdTv = (TextView) findViewById(R.id.login_forget_pwd);
        accountInput = (EditText) findViewById(R.id.load_account);
        passwordInput = (EditText) findViewById(R.id.load_password);
        loginButton = (Button) findViewById(R.id.load_buttong);
        loginButton.setOnClickListener(new LoginClickListener(this));
        clearAccountButton.setOnClickListener(new ClearAccountListener(this));

        clearPasswordButton.setOnClickListener(new ClearPasswordListener(this));
        regTv.setOnClickListener(new RegisterClickListener(this));
        forgetPwdTv.setOnClickListener(new ForgetPwdClickListener(this));

        passwordInput.addTextChangedListener(new PasswordWatcher(this));
        accountInput.addTextChangedListener(new AccountWatcher(this));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
