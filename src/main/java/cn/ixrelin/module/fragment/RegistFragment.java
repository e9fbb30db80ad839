/*
 * Runs the phone-number registration screen. Getting a code is a chain of steps: requestCaptcha
 * queues a CaptchaJob, and a successful TextModel opens a picture-captcha dialog. That dialog's
 * callback leads to requestSmsCaptcha (an SMS code via LoginJob) or to submitCaptchaCheck (a voice
 * code via VoiceSmsJob). submitRegister then sends a RegisterJob. Replies arrive as EventBus
 * events in the onEventMainThread overloads, and most of them are filtered on request type 8, the
 * value every job here is built with. The fields shared along this path are countdown, which gates
 * repeat SMS requests, and userInfo, which is built at submit time and handed back to the activity
 * on success.
 */
package cn.ixrelin.module.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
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

import cn.ixrelin.AppUtils;
import cn.ixrelin.R;
import cn.ixrelin.net.event.ExtraModelH;
import cn.ixrelin.net.event.NamedModel;
import cn.ixrelin.net.event.NoteModel;
import cn.ixrelin.net.event.TextModel;
import cn.ixrelin.job.CaptchaJob;
import cn.ixrelin.job.LoginJob;
import cn.ixrelin.job.RegisterJob;
import cn.ixrelin.job.StatisticsJob;
import cn.ixrelin.job.VoiceSmsJob;
import cn.ixrelin.common.util.CommonUtils;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.widget.CustomTitleBar;
import cn.ixrelin.common.widget.CustomToast;
import cn.ixrelin.common.widget.MessageDialog;
import cn.ixrelin.common.widget.dialog.CenteredDialog;
import cn.ixrelin.model.UserInfo;

import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

public class RegistFragment extends Fragment {

    private TextView accountText;     //帐号
    private TextView passwordText;   //密码
    private TextView captchaText;
    /**
     * Starts as MALE and is sent unchanged in the RegisterJob built by submitRegister.
     */
    private UserInfo.Gender gender = UserInfo.Gender.MALE;
    private CheckBox agreeCheckBox;
    private CustomTitleBar titleBar;
    private Button registButton;
    Button getCaptchaButton;
    TextView voicePassText;
    private TextView protocolText;
    private UserInfo userInfo;
    /**
     * -1 means no countdown is running, and requestSmsCaptcha is allowed only then. A successful
     * SMS reply sets it to 30. A failed reply or onDestroy forces it down to 1 to end the
     * countdown. It is public so the helper classes that receive this fragment can read and change
     * it.
     */
    public int countdown = -1;
    Handler handler = new RegistCountdownHandler(this);
    private ProgressDialog progressDialog;

    EditText invitationCodeEdit;
    TextView invitationNoteText;
    ImageView invitationDeleteImage;
    /**
     * Created lazily by showVoiceCaptchaDialog and kept, so one builder and its dialog are reused
     * for every later captcha round.
     */
    CenteredDialog.CaptchaDialogBuilder voiceCaptchaDialog;

    //网络请求
    private JobManager requestExecutor;

    /**
     * Checks only the length of the phone field: "1380013800" has 10 characters and is rejected,
     * and the characters are not checked to be digits. The button label is swapped before the job
     * is queued; the TextModel handler puts it back on both success and failure.
     */
    final void requestCaptcha(int requestType) {
        String account = accountText.getText().toString();
        if (TextUtils.isEmpty(account) || account.length() != 11) { //先输入电话号码
            Toast.makeText(this.getActivity(),getActivity().getResources().getString(R.string.imput_tel_first),Toast.LENGTH_LONG).show();
            return;
        }
        getCaptchaButton.setText("发送中...");
        CaptchaJob job = new CaptchaJob(account, requestType, 8);
        AppUtils.getHttpClient(getContext().getApplicationContext()).addJob(job);
    }

    /**
     * 获取验证码
     */
    final void requestSmsCaptcha(String verifyKey,String verifyCode) {
        // Refuses a new SMS request while a countdown is running, that is, while countdown is
        // anything other than -1.
        if (countdown != -1) return;
        String account = accountText.getText().toString();
        if (TextUtils.isEmpty(account) || account.length() != 11) { //先输入电话号码
            Toast.makeText(this.getActivity(),getActivity().getResources().getString(R.string.imput_tel),Toast.LENGTH_LONG).show();
            return;
        }
        // The method takes (verifyKey, verifyCode), but LoginJob receives them as (verifyCode,
        // verifyKey), after the account.
        LoginJob job = new LoginJob(account,verifyCode,verifyKey,8);
        requestExecutor.addJob(job);
    }

    private void showVoiceCaptchaDialog(String url,String verifyKey,int requestType) {
        if (voiceCaptchaDialog == null) {
            voiceCaptchaDialog = new CenteredDialog.CaptchaDialogBuilder(getActivity());
        }
        // The dialog is built only once. Later calls reuse it and just refresh its captcha image
        // and request data.
        Dialog dialog = voiceCaptchaDialog.getDialog();
        if (dialog == null) {
            dialog = voiceCaptchaDialog.build();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
        // Expects url to contain at least one comma, with the Base64 image data after the first
        // comma, as in a data URI. Element 1 is the part between the first and second comma.
        String [] imgUrl = url.split(",");
        voiceCaptchaDialog.setCaptcha(verifyKey,CommonUtils.decodeBase64Bitmap(imgUrl[1]));
        String account = accountText.getText().toString();
        // Gives the dialog the current phone number, the request type and the tag 8, so the
        // follow-up request it triggers uses the same values.
        voiceCaptchaDialog.setRequest(account, requestType, 8);
        voiceCaptchaDialog.setCallback(new RegistCodeCallback(this, requestType));
    }


    private void initProgressDialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("加载中。。。");
        progressDialog.setIndeterminate(true);
        // Not cancelable, so the Back key cannot close it; only a call to cancel() reaches the
        // RegistCancelListener.
        progressDialog.setCancelable(false);
        progressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        progressDialog.setOnCancelListener(new RegistCancelListener(this));
    }

    /**
     * Does nothing before onCreate has created progressDialog.
     */
    private void showLoading( boolean show ) {
        if( progressDialog != null ) {
            if( show ) {
                // show() has to come first: ProgressDialog installs its own content the first time
                // it is shown, so a layout set earlier would be replaced. Each call inflates a new
                // centered layout.
                progressDialog.show();
                LinearLayout layout = new LinearLayout(getActivity());
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.progress_dialog_view,null);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                layout.addView(view,layoutParams);
                layout.setGravity(Gravity.CENTER);
                progressDialog.setContentView(layout);
            } else {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * 提交验证码检查
     */
    final void submitCaptchaCheck(String verifyCode,String verifyKey) {
        String account = accountText.getText().toString();
        if (TextUtils.isEmpty(account) || account.length() != 11) { //先输入电话号码
            Toast.makeText(this.getActivity(),getActivity().getResources().getString(R.string.imput_tel),Toast.LENGTH_LONG).show();
            return;
        }
        // The loading dialog stays up until an event handler calls showLoading(false).
        showLoading(true);
        VoiceSmsJob job = new VoiceSmsJob(account, 8,-1,verifyKey,verifyCode);
        requestExecutor.addJob(job);
    }

    /**
     * 提交注册请求
     */
    final void submitRegister() {
        // The terms checkbox is checked before the fields, so an unchecked box shows only the
        // terms toast.
        if (!agreeCheckBox.isChecked()){
            CustomToast.make(getActivity(), "请先阅读并同意速达注册服务条款",Toast.LENGTH_LONG).show();
        }else{
            if (validateInput()) {
                // Kept in a field because the NoteModel handler puts this same object into the
                // result Intent when registration succeeds.
                userInfo = new UserInfo();
                userInfo.setPhone(accountText.getText().toString());
                userInfo.setPassword(passwordText.getText().toString());
                // The invitation code may be empty; it is passed through without any check.
                String mInvitationCode = invitationCodeEdit.getText().toString();   //获取邀请码
                String captcha = captchaText.getText().toString();  //获取短信验证码
                showLoading(true);
                RegisterJob job = new RegisterJob(userInfo, captcha,gender,mInvitationCode);
                requestExecutor.addJob(job);
            }
        }
    }

    // 注册服务条款文本部分置色
    private void setProtocolText(){
        String protocolString = "我已阅读并同意" + "《速达注册服务条款》";
        SpannableString protocolTextVal = new SpannableString(protocolString);
        // The prefix is 7 characters and the bracketed title is 10, so the color span covers
        // characters 7 up to, but not including, 17. Only the title is colored.
        protocolTextVal.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.protocol_afer_color)), "我已阅读并同意".length(), "我已阅读并同意".length()  +"《速达注册服务条款》".length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolText.setText(protocolTextVal);
    }
    /**
     * Checks run in order, and the first failure shows its own toast and returns false: phone
     * length, a non-empty captcha, a non-empty password, then a password of at least 6 characters.
     * For example, a password of "12345" fails only the last check.
     */
    public boolean validateInput() {
        String account = accountText.getText().toString();
        String password = passwordText.getText().toString();
        String captcha = captchaText.getText().toString();
        if (TextUtils.isEmpty(account) || account.length() != 11) { //先输入电话号码
            Toast.makeText(this.getActivity(), getActivity().getResources().getString(R.string.imput_tel_first), Toast.LENGTH_LONG).show();
            return false;
        }
        if( TextUtils.isEmpty(captcha) ){
            Toast.makeText(this.getActivity(),getActivity().getResources().getString(R.string.imput_captcha),Toast.LENGTH_LONG).show();
            return false;
        }
        if (TextUtils.isEmpty(password)) {  //验证密码  检查用户输入的密码是否是合法的
            Toast.makeText(this.getActivity(), getActivity().getResources().getString(R.string.ucenter_check_str4), Toast.LENGTH_LONG).show();
            return false;
        }
        if (password.length() < 6) {       //检查密码长度
            Toast.makeText(this.getActivity(), getActivity().getResources().getString(R.string.ucenter_check_str10), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The progress dialog is made here, before any view exists, so showLoading works as soon
        // as the view's buttons are clicked.
        initProgressDialog();
        countdown = -1;
        // Registering with EventBus is what lets the onEventMainThread overloads receive job
        // results; onDestroy must unregister.
        EventBus.getDefault().register(this);

        // requestExecutor has to be set here, before any click can reach requestSmsCaptcha,
        // submitCaptchaCheck or submitRegister, because all three use it.
        requestExecutor = AppUtils.getHttpClient(getActivity());
        StatisticsJob statisticsJob = new StatisticsJob(8);
        requestExecutor.addJob(statisticsJob);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.regist_layout,container,false);
        titleBar = (CustomTitleBar) view.findViewById(R.id.ctb_title);

        titleBar.setTitle(getActivity().getResources().getString(R.string.register));
        voicePassText = (TextView) view.findViewById(R.id.voice_pass_layout);           //获取语音验证码
        accountText = (TextView) view.findViewById(R.id.load_account);              //电话号码
        captchaText = (TextView) view.findViewById(R.id.general_ed_password);           //验证码
        passwordText = (TextView) view.findViewById(R.id.load_password);            //密码
        registButton = (Button) view.findViewById(R.id.regist_buttong);                 //注册按钮
        agreeCheckBox = (CheckBox) view.findViewById(R.id.radio_btn);           //同意协议
        getCaptchaButton = (Button) view.findViewById(R.id.general_getcount_btn);       //获取验证码按钮
        protocolText = (TextView) view.findViewById(R.id.protocol);
        registButton.setOnClickListener(new RegistSendCodeClickListener(this));
        getCaptchaButton.setOnClickListener(new RegistSmsCodeClickListener(this));
        protocolText.setOnClickListener(new RegistUserAgreementClickListener(this));
        voicePassText.setOnClickListener(new RegistVoiceCodeClickListener(this));
        accountText.addTextChangedListener(new RegistAccountTextWatcher(this));
        // The voice-code link stays hidden until the NamedModel handler sees a successful SMS
        // send.
        voicePassText.setVisibility(View.GONE);

        //获取邀请码
        invitationCodeEdit = (EditText) view.findViewById(R.id.invitationcode_edit);
        invitationDeleteImage = (ImageView) view.findViewById(R.id.invitationcode_img_del);
        invitationNoteText = (TextView) view.findViewById(R.id.invitationcode_note);
        invitationCodeEdit.addTextChangedListener(new RegistInvitationTextWatcher(this));
        invitationDeleteImage.setOnClickListener(new RegistClearPhoneClickListener(this));

        setProtocolText();
        return view;
    }

    @Override
    public void onDestroy() {
        // Sets countdown to 1 rather than -1, matching how the failure path ends a running
        // countdown.
        countdown = 1;      //结束倒计时
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //TextModel 用来接受短信请求的返回结果
    public void onEventMainThread(TextModel textModel) { //获取验证码的回调
        // Ignores events for other request types. A null event is not filtered out here.
        if (textModel != null && textModel.getRequestType() != 8) {
            return;
        }
        showLoading(false);
        if (textModel != null && textModel.getStatus().equals("OK")) {   // 获取验证码成功
            getCaptchaButton.setText("发送验证码");
            //弹出图形验证码提示框
            showVoiceCaptchaDialog(textModel.getCaptchaImage(),textModel.getCaptchaKey(),textModel.getCaptchaFlag());
        } else {
            if( TextUtils.isEmpty(textModel.getMessage())) {
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.captcha_voice_fail), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), textModel.getMessage(), Toast.LENGTH_LONG).show();
            }
            getCaptchaButton.setText("发送验证码");
        }
    }


    /**
     * Has no request-type filter, so every NoteModel posted on the bus is handled as this screen's
     * registration result.
     */
    public void onEventMainThread(NoteModel noteModel) {  //注册回调

        showLoading(false);
        if (noteModel.getStatus().equals("OK")) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.ucenter_reg_success), Toast.LENGTH_SHORT).show();
            Intent returnData = new Intent();
            returnData.putExtra("userInfoBean", userInfo);
            // Returns the userInfo built in submitRegister under "userInfoBean" with result code
            // 0, then closes the host activity.
            getActivity().setResult(0, returnData);
            getActivity().finish();
        } else {  //注册失败
            if( noteModel != null) {
                if( !TextUtils.isEmpty(noteModel.getNote())) {  //显示提示邀请码错误
                    // A note of "1" reveals the invitation-code hint. The toast below still shows
                    // the server message whether or not the hint appears.
                    if( noteModel.getNote().equals("1") ) {
                        invitationNoteText.setVisibility(View.VISIBLE);
                    }
                }
            }
            Toast.makeText(getActivity(), noteModel.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    //语音验证码回调
    public void onEventMainThread(ExtraModelH extraModel) {
        DebugLog.log("DEVLOG","VoiceSmsEvent onEventMainThread");
        if (extraModel != null && extraModel.getRequestType() != 8) {
            return;
        }
        showLoading(false);
        if (extraModel != null && extraModel.getStatus().equals("OK")) {
            //弹出提示框
            new MessageDialog.Builder(getActivity()).build().show();
            if( voiceCaptchaDialog.getDialog() != null ) {
                voiceCaptchaDialog.getDialog().dismiss();
            }

        } else {  //发送验证码失败
            if( TextUtils.isEmpty(extraModel.getMessage())) {
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.captcha_voice_fail), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), extraModel.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    //短信验证码回调
    public void onEventMainThread(NamedModel namedModel) {
        DebugLog.log("DEVLOG","Register onEventMainThread");
        if (namedModel == null || namedModel.getRequestType() != 8) {
            return;
        }
        if (namedModel.getStatus().equals("OK")) {
            // Starts a 30-step countdown on a RegistCountdownThread; while countdown is not -1,
            // requestSmsCaptcha refuses new requests.
            countdown = 30;
            RegistCountdownThread timeRun = new RegistCountdownThread(this);
            timeRun.start();
            if( voiceCaptchaDialog.getDialog() != null ) {
                voiceCaptchaDialog.getDialog().dismiss();
            }
            Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.captcha_success),Toast.LENGTH_SHORT).show();
            voicePassText.setVisibility(View.VISIBLE);
        } else {  //发送验证码失败
            // Cuts a running countdown to 1: for example, 25 becomes 1. A value of -1 is left
            // alone, so the user can request another code right away.
            if(countdown > 1)
                countdown = 1;
            if( TextUtils.isEmpty(namedModel.getMessage())) {
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.captcha_fail), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), namedModel.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }



}
