/*
 * Login screen: it checks that the account and password fields are filled, queues an
 * OrderDetailJob, and handles the ReferenceModel result that comes back on the EventBus. The refer
 * and action values from the intent go with the request, and refer is also compared with each
 * result's sort order, so toasts appear only for results whose sort order matches. On success it
 * queues a CheckJob and closes. finish may first open ShanSongTabActivity when the "refer" extra
 * is 31 or 32. The EventBus registration made in onCreate is undone in finish, and onDestroy
 * undoes it again only if it is still in place.
 */
package cn.ixrelin.module.activity;

import android.widget.Toast;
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

import cn.ixrelin.AppUtils;
import cn.ixrelin.R;
import cn.ixrelin.common.util.PersonalPreference;
import cn.ixrelin.common.widget.CustomTitleBar;
import cn.ixrelin.common.widget.CustomToast;
import cn.ixrelin.net.event.ReferenceModel;
import cn.ixrelin.job.CheckJob;
import cn.ixrelin.job.OrderDetailJob;
import cn.ixrelin.job.StatisticsJob;
import cn.ixrelin.model.UserInfo;
import cn.ixrelin.module.activity.base.BaseTemplateActivity;

import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

public class LoginActivity extends BaseTemplateActivity {
    /**
     * Does nothing until initProgressDialog has created the dialog. Each time the dialog is shown,
     * its content is replaced by a new centered, wrap_content container holding
     * progress_dialog_view. That replacement comes after show(), so it takes the place of the
     * dialog's standard layout and the message set in initProgressDialog.
     */
    private void showProgress(boolean show) {
        if (progressDialog == null)
            return;

        if (show) {
            progressDialog.show();
            LinearLayout container = new LinearLayout(this);
            View view = LayoutInflater.from(this).inflate(R.layout.progress_dialog_view, null);

            LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            container.addView(view, containerParams);
            container.setGravity(Gravity.CENTER);
            progressDialog.setContentView(container);
        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * Fills the account field from the user's phone, not the name, and the password field from the
     * stored password. The local strings read at the end are not used afterwards.
     */
    private void fillInputs() {
        if (userInfo != null) {
            accountInput.setText(userInfo.getPhone());
            passwordInput.setText(userInfo.getPassword());
        }
        String account = accountInput.getText().toString();
        String password = passwordInput.getText().toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_layout);
        // The dialog is created before the job client exists, so showProgress never finds it null
        // during a login.
        initProgressDialog();
        EventBus.getDefault().register(this);
        requestSender = AppUtils.getHttpClient(this);
        requestSender.addJob(new StatisticsJob(9));
    }

    @Override
    protected void findView() {
        clearAccountImg = (ImageView) findViewById(R.id.clear_1_img);
        clearPasswordImg = (ImageView) findViewById(R.id.clear_2_img);

        titleBar = (CustomTitleBar) findViewById(R.id.ctb_title);
        titleBar.setTitle(getResources().getString(R.string.load));
        titleBar.setRightTitle("");
        titleBar.setRightTitleListener(new LoginShortcutClickListener(this));

        TextView register = (TextView) findViewById(R.id.login_reg_new);
        TextView forgottenPwd = (TextView) findViewById(R.id.login_forget_pwd);
        accountInput = (EditText) findViewById(R.id.load_account);
        passwordInput = (EditText) findViewById(R.id.load_password);
        loginButton = (Button) findViewById(R.id.load_buttong);

        loginButton.setOnClickListener(new LoginSubmitClickListener(this));
        clearAccountImg.setOnClickListener(new LoginClearAccountClickListener(this));
        clearPasswordImg.setOnClickListener(new LoginClearPasswordClickListener(this));

        register.setOnClickListener(new RegisterClickListener(this));


        forgottenPwd.setOnClickListener(new ForgotPasswordClickListener(this));

        passwordInput.addTextChangedListener(new LoginPasswordTextWatcher(this));
        accountInput.addTextChangedListener(new LoginAccountTextWatcher(this));

    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void hideDevelopmentVersion() {
    }

    @Override
    protected void initData() {
        // refer defaults to 9 and is sent with the request, then matched against each result's
        // sort order. action defaults to -1.
        refer = getIntent().getIntExtra("refer", 9);
        action = getIntent().getIntExtra("action", -1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // A result carrying "userInfoBean" fills in the fields and logs in straight away, whatever
        // the request and result codes are.
        if (data != null && data.hasExtra("userInfoBean")) {
            userInfo = (UserInfo) data.getSerializableExtra("userInfoBean");
            fillInputs();
            doLogin();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        // This reads the same "refer" extra as initData, but with -1 as the default, so a missing
        // extra never opens the tab screen.
        int isLocation = getIntent().getIntExtra("refer", -1);
        if (isLocation == 32
                || isLocation == 31) {
            Bundle bundle = new Bundle();
            Intent intent = new Intent(LoginActivity.this,
                    ShanSongTabActivity.class);
            PersonalPreference perf = PersonalPreference
                    .getInstance(getApplicationContext());
            boolean isGPSOpen = perf.getClientIsOpen(this);
            // isNews is set, and the window animation changed, only when getClientIsOpen reports
            // false.
            if (!isGPSOpen) {
                bundle.putBoolean("isNews", true);
                getWindow().setWindowAnimations(R.style.ActivityAnimation);
            }
            intent.putExtras(bundle);
            startActivity(intent);
        }

        // The soft keyboard is hidden through the decor view's window token. Any exception thrown
        // while doing so is ignored, so finish always goes on.
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(
                        getWindow().getDecorView().getWindowToken(), 0);
            }

        } catch (Exception ex) {
        }
        // Unregistering here stops further events from arriving while the activity is finishing.
        // onDestroy's isRegistered check then keeps it from unregistering twice.
        EventBus.getDefault().unregister(this);
        super.finish();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    EditText accountInput;
    EditText passwordInput;
    ImageView clearAccountImg;
    ImageView clearPasswordImg;
    private UserInfo userInfo;
    private CustomTitleBar titleBar;
    private Button loginButton;

    /**
     * A new UserInfo is built from the current field text, so values filled in by fillInputs are
     * used only after they pass checkInput. The progress dialog stays up until the ReferenceModel
     * result hides it.
     */
    final void doLogin() {
        if (checkInput()) {//账号 、 密码校验
            userInfo = new UserInfo();
            userInfo.setName(accountInput.getText().toString());
            userInfo.setPassword(passwordInput.getText().toString());
            showProgress(true);
            requestSender.addJob(new OrderDetailJob(userInfo, refer, action));
        }
    }

    ProgressDialog progressDialog;
    int refer;
    int action;
    private JobManager requestSender;

    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("登陆中。。。");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        // The window gravity is changed through its attributes object, which centers the dialog on
        // screen.
        progressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        progressDialog.setOnCancelListener(new LoginCancelListener(this));
    }

    /**
     * The dialog is hidden for every result. A result with an empty URL always queues a CheckJob
     * and finishes, but shows the success toast only when its sort order equals refer. A failed
     * result shows its title only when the sort order matches, and otherwise does nothing, so
     * results meant for other screens stay silent.
     */
    public void onEventMainThread(ReferenceModel event) {
        showProgress(false);
        if (event.getUrl().equals("")) {
            if (event.getSortOrder() == refer) {
                String title = getResources().getString(R.string.login_success);
                CustomToast.make(this, title, Toast.LENGTH_SHORT).show();
            }
            AppUtils.getHttpClient(this).addJob(new CheckJob());
            finish();
        } else if (event.getSortOrder() == refer) {
            CustomToast.make(this, event.getTitle(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Checks the account first. The first empty field shows its own toast and returns false.
     * TextUtils.isEmpty only tests for null or zero length, so text made of spaces passes.
     */
    public boolean checkInput() {
        String account = accountInput.getText().toString();
        String password = passwordInput.getText().toString();

        if (TextUtils.isEmpty(account)) {
            CustomToast.make(this, "用户名不能为空", Toast.LENGTH_LONG).show();
            return false;
        }

        if (TextUtils.isEmpty(password)) {
            CustomToast.make(this, "密码不能为空", Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        // finish has normally already unregistered, so the check keeps this path from
        // unregistering again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
