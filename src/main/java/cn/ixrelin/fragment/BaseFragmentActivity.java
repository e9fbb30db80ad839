/*
 * Base for FragmentActivity screens: drops the window title, applies the activity animation,
 * registers with RootApplication at onStart and removes at onDestroy, and reports resume and pause
 * to MobclickAgent.
 */
package cn.ixrelin.fragment;

import com.umeng.analytics.MobclickAgent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

import cn.ixrelin.R;
import cn.ixrelin.RootApplication;

/**
 * Base Activity with lifecycle hooks for derived classes
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    protected abstract void findViews();

    protected abstract void setListener();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both window calls come before super.onCreate and before any content, since
        // requestWindowFeature has to run before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setWindowAnimations(R.style.ActivityAnimation);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // 把当前Activity从List中移除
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

        //注册当前类，可以给RootApplication访问
        RootApplication.getInstance().addActivity(this);
    }

    protected abstract void onViewsReady();

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        findViews();
        setListener();
        initData();
        initExtras();
        onViewsReady();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }

    private void initExtras() {
    }
}
