/*
 * Profile screen: it shows the stored user's name in the user_tel text view. It also wires the
 * logout button and the level row to their click listeners. The user comes from AppDataDao when
 * initData runs. initData writes into telText, so findView must have run first.
 */
package cn.ixrelin.module.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixrelin.R;
import cn.ixrelin.common.widget.CustomTitleBar;
import cn.ixrelin.database.AppDataDao;
import cn.ixrelin.model.UserInfo;
import cn.ixrelin.module.activity.base.BaseTemplateActivity;

public class UserActivity extends BaseTemplateActivity {
    private CustomTitleBar titleBar;
    private TextView telText;
    private Button cancelButton;
    private RelativeLayout levelLayout;
    private UserInfo user;

    @Override
    protected void findView() {
        titleBar = (CustomTitleBar) findViewById(R.id.ctb_title);
        titleBar.setTitle("个人资料");
        telText = (TextView) findViewById(R.id.user_tel);
        cancelButton = (Button) findViewById(R.id.cancle_btn);
        levelLayout = (RelativeLayout) findViewById(R.id.mylevel_layout);
    }

    @Override
    protected void setListener() {
        cancelButton.setOnClickListener(new LogoutClickListener(this));
        levelLayout.setOnClickListener(new OpenLevelWebClickListener(this));
    }

    @Override
    protected void initData() {
        // No null check: initData assumes AppDataDao already holds a logged-in user.
        user = AppDataDao.getInstance(getApplicationContext()).getUserInfo();
        telText.setText(user.getName());
    }

    @Override
    protected void hideDevelopmentVersion() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set after super.onCreate, so the ids used by findView resolve only once
        // this content view exists.
        setContentView(R.layout.user_layout);
    }

}
