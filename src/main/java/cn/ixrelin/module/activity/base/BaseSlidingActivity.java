/*
 * Base for sliding-menu activities: a subclass passes a title resource id to the constructor.
 * onCreate requests a window feature, applies the activity animation style and sets that title.
 * The lifecycle hooks keep the activity in the application's activity list and report pause and
 * resume to Umeng analytics.
 */
package cn.ixrelin.module.activity.base;

import android.os.Bundle;

import cn.ixrelin.R;
import cn.ixrelin.RootApplication;
import cn.ixrelin.common.widget.slidingmenu.lib.app.SlidingFragmentActivity;

import com.umeng.analytics.MobclickAgent;

public class BaseSlidingActivity extends SlidingFragmentActivity
{
    private int titleResId;

    public BaseSlidingActivity(int paramInt)
    {
        this.titleResId = paramInt;
    }

    public void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        requestWindowFeature(1);
        getWindow().setWindowAnimations(R.style.ActivityAnimation);
        setTitle(this.titleResId);
    }

    protected void onDestroy()
    {
        RootApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    protected void onStart()
    {
        super.onStart();
        // Added on every start but removed only on destroy, so a stopped activity stays in the
        // list and each restart calls addActivity again.
        RootApplication.getInstance().addActivity(this);
    }
}
