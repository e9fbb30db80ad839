/*
 * Registers a new account. onRun() posts the sex, an optional invite code, the verification code,
 * phone, password and app type to the register URL. The parsed reply becomes a NoteModel holding
 * the server's value and label, the user passed in, and the reply's extra as the note. That model
 * is posted on the EventBus whatever the label is. No network, a blank reply or any exception each
 * post a NoteModel with status ER, a localized message and no user.
 */
package cn.ixrelin.job;

import android.text.TextUtils;

import cn.ixrelin.R;
import cn.ixrelin.RootApplication;
import cn.ixrelin.config.ServerConfig;
import cn.ixrelin.common.util.Constants.ApiUrls;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.common.model.ResponseParser;
import cn.ixrelin.net.event.NoteModel;
import cn.ixrelin.net.http.HttpHelper;
import cn.ixrelin.model.ChoiceItem;
import cn.ixrelin.model.UserInfo;
import cn.ixrelin.model.UserInfo.Gender;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.wlx.common.util.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 注册工作
 */
public class RegisterJob extends Job
{
    /**
     * Only MALE maps to sex 1; any other value, including null, sends 2.
     */
    private Gender gender;
    private String code;
    /**
     * Sent only when non-empty, so both null and an empty string leave the inviteCode field out.
     */
    private String inviteCode;
    /**
     * Read in onRun() for phone and password and handed back in the success event. A null user
     * throws inside the try and is reported as a fetch failure.
     */
    UserInfo user;
    public RegisterJob(UserInfo user,String code,Gender gender,String inviteCode)
    {
        super(new Params(JobDelay.shortDelay).setRequiresNetwork(false).setPersistent(false));
        this.user=user;
        this.code=code;
        this.gender=gender;
        this.inviteCode=inviteCode;
    }

    @Override
    public void onAdded() {}
    @Override
    protected boolean shouldReRunOnThrowable(Throwable arg1)
    {
        return false;
    }
    @Override
    protected void onCancel() {}
    @Override
    public void onRun()
    {
        if (NetworkUtils.isNetworkAvailable(RootApplication.getInstance().getApplicationContext()))
        {
            List nvps = new ArrayList();
            String postUrl = ApiUrls.register;
            try
            {
                if(this.gender==Gender.MALE)
                {
                    nvps.add(new BasicNameValuePair("sex","1"));
                }
                else
                {
                    nvps.add(new BasicNameValuePair("sex","2"));
                }
                if(!TextUtils.isEmpty(inviteCode))
                {
                    nvps.add(new BasicNameValuePair("inviteCode",inviteCode));
                }
                nvps.add(new BasicNameValuePair("code", code));
                // The key moblie is sent exactly as written here.
                nvps.add(new BasicNameValuePair("moblie", user.getPhone()));
                nvps.add(new BasicNameValuePair("password", user.getPassword()));
                nvps.add(new BasicNameValuePair("mobileType", ServerConfig.appType));
                String jsonResult = HttpHelper.postForm(postUrl, ((BasicNameValuePair[])(nvps.toArray(new BasicNameValuePair[nvps.size()]))));
                if (!StringUtils.isBlank(jsonResult))
                {
                    DebugLog.log("RegistJob", " jsonResult=" + jsonResult);
                    ResponseParser rp = new ResponseParser();
                    ChoiceItem ci = rp.parse(jsonResult);
                    // The constructor takes message, status and user in that order, as the failure
                    // events below show. The label is not checked here, so subscribers must read
                    // the status to tell success from a server error.
                    NoteModel m=new NoteModel(ci.value,ci.label,user);
                    // An extra that is not a String throws on this cast and is reported as a fetch
                    // failure.
                    m.setNote((String)ci.extra);
                    EventBus.getDefault().post(m);
                }
                else
                {
                    EventBus.getDefault().post(new NoteModel(RootApplication.getInstance().getApplicationContext().getResources().getString(R.string.getdatefail), "ER",null));
                }
            }
            catch (Exception tex)
            {
                EventBus.getDefault().post(new NoteModel(RootApplication.getInstance().getApplicationContext().getResources().getString(R.string.getdatefail), "ER",null));
            }
        }
        else
        {
            EventBus.getDefault().post(new NoteModel(RootApplication.getInstance().getApplicationContext().getResources().getString(R.string.networkNotAvailable), "ER",null));
        }
    }
}
