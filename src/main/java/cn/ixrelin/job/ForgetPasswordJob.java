/*
 * Resets a forgotten password by posting a verification code and account fields to the
 * forgetPassword endpoint, then reports the outcome as a NoteModel on the default EventBus. The
 * connectivity check runs before the try, and when offline it posts the network-unavailable text
 * with status ER and no account. After a reply, the note carries the server's value, its label and
 * the account. A blank reply or any exception produces the fetch-failure text with ER and no
 * account.
 */
package cn.ixrelin.job;

import cn.ixrelin.R;
import cn.ixrelin.RootApplication;
import cn.ixrelin.common.model.ResponseParser;
import cn.ixrelin.common.model.UserParser;
import cn.ixrelin.common.util.Constants;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.config.ServerConfig;
import cn.ixrelin.net.event.NoteModel;
import cn.ixrelin.net.http.HttpHelper;
import cn.ixrelin.model.ChoiceItem;
import cn.ixrelin.model.UserInfo;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.wlx.common.util.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 忘记密码，重置密码
 *
 */
public class ForgetPasswordJob extends Job {
    /**
     * Used here so that getName() supplies the moblie field and getPhone() supplies the password
     * field, so callers must fill the object that way.
     */
    UserInfo account;// 账号
    /**
     * Sent unchanged as the code field.
     */
    private String verifyCode;

    /**
     * A null account is not rejected here. It fails inside the try in onRun() and ends in the
     * fetch-failure note.
     */
    public ForgetPasswordJob(UserInfo account, String verifyCode) {
        super(new Params(JobDelay.shortDelay).setRequiresNetwork(false).setPersistent(false));
        this.account = account;
        this.verifyCode = verifyCode;
    }

    @Override
    public void onAdded() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }

    @Override
    protected void onCancel() {
    }

    @Override
    public void onRun() {

        // This check sits outside the try, so an exception thrown while building the offline note
        // is not caught here.
        if (!NetworkUtils.isNetworkAvailable(RootApplication.getInstance().getApplicationContext())) {
            NoteModel note = new NoteModel(RootApplication.getInstance().getApplicationContext().getResources().getString(R.string.networkNotAvailable), "ER", null);
            EventBus.getDefault().post(note);
            return;
        }

        String url = Constants.ApiUrls.forgetPassword;
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        try {
            params.add(new BasicNameValuePair("code", verifyCode));
            params.add(new BasicNameValuePair("moblie", account.getName()));
            params.add(new BasicNameValuePair("password", account.getPhone()));
            // Taken from ServerConfig.appType rather than from the caller.
            params.add(new BasicNameValuePair("mobileType", ServerConfig.appType));
            String jsonResult = HttpHelper.postForm(url, params.toArray(new BasicNameValuePair[params.size()]));
            if (!StringUtils.isBlank(jsonResult)) {
                DebugLog.log("ForgetPwdJob", "jsonResult=" + jsonResult);
                ResponseParser parser = new ResponseParser();
                ChoiceItem item = parser.parse(jsonResult);
                // Both branches post a note with the server's value and label and the account. A
                // null item skips the first branch and throws in the second, and the catch turns
                // that into the fetch-failure note.
                if (item != null && "OK".equalsIgnoreCase(item.label)) {
                    UserParser uParser = new UserParser();
                    NoteModel model = new NoteModel(item.value, item.label, account);
                    EventBus.getDefault().post(model);
                } else {
                    NoteModel model = new NoteModel(item.value, item.label, account);
                    EventBus.getDefault().post(model);
                }
                return;
            }
        } catch (Exception e) {
        }
        // Unlike the notes built from a reply, this failure note carries a null account.
        NoteModel model = new NoteModel(RootApplication.getInstance().getApplicationContext().getResources().getString(R.string.getdatefail), "ER", null);
        EventBus.getDefault().post(model);

    }

}
