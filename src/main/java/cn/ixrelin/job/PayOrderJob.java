/*
 * Asks the server to start a recharge of the given amount through the chosen payment channel and
 * hands the channel's payment data to subscribers. onRun() posts amount and payagent, parses the
 * reply and builds a PaymentResult from the reply's extra JSON when extra is present. On an OK
 * reply, payAgent decides which subclass (WxPayResult, AlipayResult or UnionPayResult) reparses
 * that same JSON. That object goes into a DeliveryModel, which is posted on the EventBus. No
 * network, a blank reply or any exception each post a DeliveryModel with status ER and a localized
 * message.
 */
package cn.ixrelin.job;

import android.text.TextUtils;

import cn.ixrelin.R;
import cn.ixrelin.RootApplication;
import cn.ixrelin.constant.enums.PayType;
import cn.ixrelin.common.business.payment.PaymentResult;
import cn.ixrelin.common.business.payment.alipay.AlipayResult;
import cn.ixrelin.common.util.Constants.ApiUrls;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.common.model.ResponseParser;
import cn.ixrelin.net.event.DeliveryModel;
import cn.ixrelin.net.http.HttpHelper;
import cn.ixrelin.model.ChoiceItem;
import cn.ixrelin.model.UnionPayResult;
import cn.ixrelin.model.WxPayResult;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.wlx.common.util.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 充值
 */
public class PayOrderJob extends Job
{
    /**
     * Both fields are set once in the constructor. payAgent decides both the payagent form value
     * and which result class is built.
     */
    PayType payAgent;
    String amount;
    public PayOrderJob(String amount, PayType payAgent)
    {
        super(new Params(JobDelay.shortDelay).setRequiresNetwork(false).setPersistent(false));
        this.amount =amount;
        this.payAgent=payAgent;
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
        DeliveryModel e = new DeliveryModel("","");
        if (NetworkUtils.isNetworkAvailable(RootApplication.getInstance().getApplicationContext()))
        {
            List nvps = new ArrayList();
            nvps.add(new BasicNameValuePair("amount", amount));
            // The form value is whatever this PayType's toString() returns.
            nvps.add(new BasicNameValuePair("payagent", payAgent.toString()));
            String postUrl = ApiUrls.recharge;
            try
            {
                String jsonResult = HttpHelper.postForm(postUrl, ((BasicNameValuePair[])(nvps.toArray(new BasicNameValuePair[nvps.size()]))));
                if (!StringUtils.isBlank(jsonResult))
                {
                    DebugLog.log("PlaceTaskJob", " jsonResult=" + jsonResult);
                    ResponseParser rp = new ResponseParser();
                    ChoiceItem ci = rp.parse(jsonResult);
                    // result stays null when extra is empty or the literal text null, and that
                    // sends even an OK reply into the else branch below.
                    PaymentResult result=null;
                    // ci is read here before the null check below, so a null parse result throws,
                    // and so does an extra that is not a String. The catch reports both as a fetch
                    // failure.
                    if(!TextUtils.isEmpty((String)ci.extra)
                            && !((String)ci.extra).equals("null")){
                        result=new PaymentResult();
                        result.fromJson((String)ci.extra);
                        // payType is copied from payAgent, so the branch below is chosen by the
                        // requested channel, not by anything in the reply.
                        result.payType=payAgent;
                    }
                    if (ci != null && result != null && "OK".equalsIgnoreCase(ci.label))
                    {
                        // Each branch reparses the same extra JSON into that channel's own result
                        // class and sets its payType the same way. It then posts status OK with
                        // the server's message.
                        if(result.payType==PayType.WEIXIN_APP)
                        {
                            WxPayResult wxResult=new WxPayResult();
                            wxResult.fromJson((String)ci.extra);
                            wxResult.payType=payAgent;
                            e.setPaymentResult(wxResult);
                            e.setStatus(ci.label);
                            e.setMessage(ci.value);
                            EventBus.getDefault().post(e);
                        }
                        else if(result.payType==PayType.ALIPAY_WS)
                        {
                            AlipayResult alipayResult=new AlipayResult();
                            alipayResult.fromJson((String)ci.extra);
                            alipayResult.payType=payAgent;
                            e.setPaymentResult(alipayResult);
                            e.setStatus(ci.label);
                            e.setMessage(ci.value);
                            EventBus.getDefault().post(e);
                        }
                        else if(result.payType==PayType.UPMP)
                        {
                            UnionPayResult upPayResult=new UnionPayResult();
                            upPayResult.fromJson((String)ci.extra);
                            upPayResult.payType=payAgent;
                            e.setPaymentResult(upPayResult);
                            e.setStatus(ci.label);
                            e.setMessage(ci.value);
                            EventBus.getDefault().post(e);
                        }
                    }
                    else
                    {
                        // Non-OK replies, and OK replies without extra, carry the generic result, which may be null, together
                        // with the server's label and message.
                        e.setPaymentResult(result);
                        e.setStatus(ci.label);
                        e.setMessage(ci.value);
                        EventBus.getDefault().post(e);
                    }
                }
                else
                {
                    // Failure paths put "ER" in status and the display text in message, as the screen reads them.
                    e.setPaymentResult((PaymentResult) null);
                    e.setStatus("ER");
                    e.setMessage(RootApplication.getInstance().getApplicationContext().getResources().getString(R.string.getdatefail));
                    EventBus.getDefault().post(e);
                }
            }
            catch (Exception tex)
            {
                // Any exception, including a cast or JSON error on extra, ends in the same ER
                // event as a blank reply.
                e.setPaymentResult((PaymentResult) null);
                e.setStatus("ER");
                e.setMessage(RootApplication.getInstance().getApplicationContext().getResources().getString(R.string.getdatefail));
                EventBus.getDefault().post(e);
            }
        }
        else
        {
            // Without network no request is sent, and the message uses the network-unavailable
            // text rather than the fetch-failure text.
            e.setPaymentResult((PaymentResult) null);
            e.setStatus("ER");
            e.setMessage(RootApplication.getInstance().getApplicationContext().getResources().getString(R.string.networkNotAvailable));
            EventBus.getDefault().post(e);
        }
    }
}
