/*
 * Only sets the activity_comaddr_layout content view; findView, setListener, initData and
 * hideDevelopmentVersion are all empty, so the screen binds no views or listeners of its own.
 */
package cn.ixrelin.module.activity;

import android.os.Bundle;

import cn.ixrelin.R;
import cn.ixrelin.module.activity.base.BaseTemplateActivity;

public class ComAddrActivity extends BaseTemplateActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comaddr_layout);
    }


    @Override
    protected void findView() {

    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void hideDevelopmentVersion() {

    }
}
