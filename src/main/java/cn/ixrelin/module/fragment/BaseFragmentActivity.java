/*
 * Base for FragmentActivity screens: setContentView(int) inflates the layout, then calls findView,
 * setListener, initData, the private no-op getData and hideDevelopmentVersion in that order. The
 * lifecycle hooks add the activity to the application's list on start, remove it on destroy, and
 * report pause and resume to Umeng analytics.
 */
package cn.ixrelin.module.fragment;

import com.umeng.analytics.MobclickAgent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.ixrelin.R;
import cn.ixrelin.RootApplication;

public abstract class BaseFragmentActivity extends FragmentActivity {

    private void getData() {
    }

    /**
     * 实例化组件
     */
    protected abstract void findView();

    /**
     * 实例化组件监听器
     */
    protected abstract void setListener();

    /**
     * 填充数据
     */
    protected abstract void initData();

    /**
     * 隐藏改版 显示隐藏组件
     */
    protected abstract void hideDevelopmentVersion();

    protected void onCreate(Bundle savedInstanceState)
    {
        // Runs before super.onCreate; requestWindowFeature has to come before any content is set,
        // or the framework throws.
        requestWindowFeature(1);
        getWindow().setWindowAnimations(R.style.ActivityAnimation);

        super.onCreate(savedInstanceState);
    }

    protected void onDestroy() {
        RootApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        RootApplication.getInstance().addActivity(this);
    }
    @Override
    public void setContentView(int layoutResID)
    {
        // The layout is inflated first so findView can reach its views, and calling this again
        // reruns every hook.
        super.setContentView(layoutResID);
        findView();
        setListener();
        initData();
        getData();
        hideDevelopmentVersion();
    }

    @Override
    public void setContentView(View view) {
        // This overload sets the view but runs none of the hooks.
        super.setContentView(view);
    }

}
