/*
 * Submits payment for a task and posts one PaymentModel, tagged with the task id, on the default
 * EventBus for each run. The form carries the task number, the amount, whether balance is used,
 * the pay method and the payment type, all taken from TaskPayment. When the reply's extra holds
 * JSON, it is read into a PaymentResult. For an OK reply whose payment type is online payment, the
 * same JSON is read again into the result type for WeChat, Alipay or UnionPay. Other pay methods
 * keep the generic PaymentResult.
 */
package cn.ixrelin.job;

import android.text.TextUtils;

import cn.ixrelin.R;
import cn.ixrelin.RootApplication;
import cn.ixrelin.common.business.order.model.OrderEnums;
import cn.ixrelin.common.business.payment.PaymentResult;
import cn.ixrelin.common.business.payment.alipay.AlipayResult;
import cn.ixrelin.common.model.ErrorParser;
import cn.ixrelin.common.model.ResponseParser;
import cn.ixrelin.common.util.Constants;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.model.ChoiceItem;
import cn.ixrelin.model.TaskPayment;
import cn.ixrelin.model.UnionPayResult;
import cn.ixrelin.model.WxPayResult;
import cn.ixrelin.net.event.PaymentModel;
import cn.ixrelin.net.http.HttpHelper;
import cn.ixrelin.constant.enums.PayType;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.wlx.common.util.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class PayTaskJob extends Job {

    /**
     * The caller's payment choices, read on each run to build the form and to override status and
     * payType on every parsed result.
     */
    TaskPayment payInfo;

    /**
     * Copied onto each posted model so subscribers can tie the event to its task.
     */
    int taskId;

    public PayTaskJob(TaskPayment info, int taskId) {
        super(new Params(JobDelay.shortDelay).setRequiresNetwork(false).setPersistent(false));
        this.payInfo = info;
        this.taskId = taskId;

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
        // The two empty arguments are placeholders; status and message are set on every path
        // before posting.
        PaymentModel ExtraModel = new PaymentModel("", "");
        ExtraModel.setTaskId(taskId);
        if (NetworkUtils.isNetworkAvailable(RootApplication.getInstance().getApplicationContext())) {
            List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
            pairs.add(new BasicNameValuePair("taskNumber", payInfo.getTaskNumber()));
            pairs.add(new BasicNameValuePair("totalbalance", String.valueOf(payInfo.getPayAmount())));
            // Balance use is sent as 1 when the entry is selected, otherwise 0.
            pairs.add(new BasicNameValuePair("useBalance", String.valueOf(payInfo.isSelected() ? 1 : 0)));
            // The form is built before the try, so a null pay method fails here and the run posts
            // no event.
            pairs.add(new BasicNameValuePair("agent", String.valueOf(payInfo.getPayMethod().toString())));
            pairs.add(new BasicNameValuePair("paymentType", String.valueOf(payInfo.getPaymentType())));
            try {
                String jsonResult = HttpHelper.postForm(Constants.ApiUrls.payTask, pairs.toArray(new BasicNameValuePair[pairs.size()]));
                if (!StringUtils.isBlank(jsonResult)) {
                    DebugLog.log("PayTaskJob", " jsonResult=" + jsonResult);
                    ChoiceItem choice = new ResponseParser().parse(jsonResult);
                    PaymentResult result = null;
                    // A blank extra, or the literal text null, leaves result null. The String cast
                    // means a non-string extra throws, and the catch below posts ER.
                    if (!TextUtils.isEmpty((String) choice.extra) && !choice.extra.equals("null")) {
                        result = new PaymentResult();
                        result.fromJson((String) choice.extra);
                        // status and payType are copied from the request's payInfo, not from the
                        // reply, so the branches below follow what was asked for.
                        result.status = payInfo.getPaymentType();
                        result.payType = payInfo.getPayMethod();

                    }

                    if (choice != null && "OK".equalsIgnoreCase(choice.label)) {
                        // result.status holds the requested payment type, so this tests what was
                        // asked for against the online payment code. A null result skips straight
                        // to the generic post.
                        if (result != null && result.status == OrderEnums.PaymentType.ONLINE_PAYMENT.getCode()) {
                            if (result.payType == PayType.WEIXIN_APP) {
                                WxPayResult wxpayResult = new WxPayResult();
                                // Each method-specific type parses the same extra JSON again and
                                // then gets the request's type and method, just like the generic
                                // result.
                                wxpayResult.fromJson((String) choice.extra);
                                wxpayResult.status = payInfo.getPaymentType();
                                wxpayResult.payType = payInfo.getPayMethod();
                                ExtraModel.setPaymentResult(wxpayResult);
                                ExtraModel.setStatus(choice.label);
                                ExtraModel.setMessage(choice.value);
                                EventBus.getDefault().post(ExtraModel);
                            } else if (result.payType == PayType.ALIPAY_WS) {
                                AlipayResult alipayResult = new AlipayResult();
                                alipayResult.fromJson((String) choice.extra);
                                alipayResult.status = payInfo.getPaymentType();
                                alipayResult.payType = payInfo.getPayMethod();
                                ExtraModel.setPaymentResult(alipayResult);
                                ExtraModel.setStatus(choice.label);
                                ExtraModel.setMessage(choice.value);
                                EventBus.getDefault().post(ExtraModel);
                            } else if (result.payType == PayType.UPMP) {
                                UnionPayResult unionResult = new UnionPayResult();
                                unionResult.fromJson((String) choice.extra);
                                unionResult.status = payInfo.getPaymentType();
                                unionResult.payType = payInfo.getPayMethod();
                                ExtraModel.setPaymentResult(unionResult);
                                ExtraModel.setStatus(choice.label);
                                ExtraModel.setMessage(choice.value);
                                EventBus.getDefault().post(ExtraModel);
                            } else {
                                ExtraModel.setPaymentResult(result);
                                ExtraModel.setStatus(choice.label);
                                ExtraModel.setMessage(choice.value);
                                EventBus.getDefault().post(ExtraModel);
                            }
                        } else {
                            // An OK reply that is not online payment still posts the generic
                            // result, which is null when extra was empty.
                            ExtraModel.setPaymentResult(result);
                            ExtraModel.setStatus(choice.label);
                            ExtraModel.setMessage(choice.value);
                            EventBus.getDefault().post(ExtraModel);
                        }
                    } else {
                        ExtraModel.setPaymentResult(result);
                        ExtraModel.setStatus(choice.label);
                        ExtraModel.setMessage(choice.value);
                        // Failure replies also run extra through ErrorParser into the base record.
                        // result is still attached if extra held JSON.
                        ExtraModel.setBaseRecord(new ErrorParser().parse((String) choice.extra));
                        EventBus.getDefault().post(ExtraModel);
                    }
                } else {
                    // A blank reply posts ER with no result and the generic failure text.
                    ExtraModel.setPaymentResult((PaymentResult) null);
                    ExtraModel.setMessage(RootApplication.getInstance().getApplicationContext().getResources().getString(R.string.getdatefail));
                    ExtraModel.setStatus("ER");
                    EventBus.getDefault().post(ExtraModel);
                }
            } catch (Exception e) {
                ExtraModel.setPaymentResult((PaymentResult) null);
                ExtraModel.setMessage(RootApplication.getInstance().getApplicationContext().getResources().getString(R.string.getdatefail));
                ExtraModel.setStatus("ER");
                EventBus.getDefault().post(ExtraModel);
            }
        } else {
            ExtraModel.setPaymentResult((PaymentResult) null);
            ExtraModel.setMessage(RootApplication.getInstance().getApplicationContext().getResources().getString(R.string.networkNotAvailable));
            ExtraModel.setStatus("ER");
            EventBus.getDefault().post(ExtraModel);
        }
    }

}
