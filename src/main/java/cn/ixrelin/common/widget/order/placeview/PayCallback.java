/*
 * Two-outcome callback for a StepTwoView: on the first, a non-blank first value and the result,
 * both cast to String, go to sendSmsCode when type is 0 and to sendRequest for any other type,
 * while a blank value shows an empty toast; on the second, the captcha button text is cleared.
 */
package cn.ixrelin.common.widget.order.placeview;

import android.widget.Toast;
import cn.ixrelin.common.listener.ObjectPairListener;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.common.widget.CustomToast;

class PayCallback implements ObjectPairListener {
    final StepTwoView owner;
    final int type;

    PayCallback(StepTwoView owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void onFirst(Object object, Object result) {
        if (StringUtils.isBlank(object)) {
            CustomToast.make(owner.context, "", Toast.LENGTH_SHORT).show();
        } else {
            if (type == 0) {
                owner.sendSmsCode((String) object, (String) result);
            } else {
                owner.sendRequest((String) object, (String) result);
            }
        }
    }

    @Override
    public void onSecond(Object object, Object result) {
        owner.form.captchaButton.setText("");
    }
}
