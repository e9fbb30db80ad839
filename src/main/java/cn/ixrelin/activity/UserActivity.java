/*
 * Shows the stored user's phone number on a profile screen that has a cancel button, whose click
 * handling is given to CancelButtonListener.
 */
package cn.ixrelin.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import cn.ixrelin.R;
import cn.ixrelin.base.BaseActivity;
import cn.ixrelin.bean.UserInfo;
import cn.ixrelin.dao.CityDao;
import cn.ixrelin.widget.CustomTitleBar;

public class UserActivity extends BaseActivity {

    private CustomTitleBar titleBar;
    private TextView telText;
    private Button cancelButton;
    private UserInfo user;
    @Override
    protected void findView() {
        titleBar = (CustomTitleBar) findViewById(R.id.ctb_title);
        titleBar.setTitle("个人资料");
        telText = (TextView) findViewById(R.id.user_tel);
        cancelButton = (Button) findViewById(R.id.cancle_btn);
    }

    @Override
    protected void hideDevelopmentVersion() {

    }

    @Override
    protected void initData() {
        // The user comes from CityDao. telText must already be bound by findView, because the
        // phone number is written into it straight away.
        user = CityDao.getInstance(getApplicationContext()).getUser();
        telText.setText(user.getTel());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_layout);
    }

    @Override
    protected void setListener() {
        cancelButton.setOnClickListener(new CancelButtonListener(this));
    }
}
