/*
 * Decides what happens when the title bar is used to leave the environment settings screen. In env
 * mode 2 a custom address is required. A blank field shows a toast and keeps the screen open;
 * otherwise the address is saved as the root URL and the screen finishes. Any other mode simply
 * finishes.
 */
package cn.ixrelin.module.activity;

import android.widget.Toast;

import cn.ixrelin.common.util.PersonalPreference;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.common.widget.CustomTitleBar;
import cn.ixrelin.common.widget.CustomToast;

class CustomEnvTitleListener implements CustomTitleBar.OnTitleBarClickListener {
    final SetEnvActivity activity;

    @Override
    public boolean intercept(int action) {
        if (PersonalPreference.getInstance(activity).getEnvMode() == 2) {
            String url = activity.otherEdit.getText().toString();
            if (StringUtils.isBlank(url)) {
                CustomToast.make(activity, "请输入自定义环境", Toast.LENGTH_SHORT).show();
                // true 拦截标题栏的默认 finish()，地址为空时留在本页
                return true;
            } else {
                PersonalPreference.getInstance(activity).setRootUrl(url);
                activity.finish();
            }
        } else {
            activity.finish();
        }
        // Returning false leaves the title bar's default handling in place after the finish above.
        return false;
    }

    CustomEnvTitleListener(SetEnvActivity activity) {
        super();
        this.activity = activity;
    }
}
