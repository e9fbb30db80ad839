/*
 * Builds the about screen. findView titles the bar, binds the rows, hides the server-address row
 * and puts the installed version name on the version label, which also gets its own tap listener
 * there. setListener hands the logo, update, phone and address-save taps to listener objects, each
 * built with this activity. initData and hideDevelopmentVersion do nothing here.
 */
package cn.ixrelin.module.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixrelin.R;
import cn.ixrelin.config.ServerConfig;
import cn.ixrelin.common.widget.CustomTitleBar;
import cn.ixrelin.module.activity.base.BaseTemplateActivity;

public class AboutActivity extends BaseTemplateActivity {
    private LinearLayout updateItem;
    private LinearLayout telItem;
    /* 设置IP */
    private LinearLayout ipLayout;
    EditText ipEdit;
    private Button ipButton;
    private ImageView logoImage;
    /* 版本号 */
    private TextView versionText;
    int pendingFlag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }

    @Override
    protected void findView() {
        final CustomTitleBar ctb = (CustomTitleBar) this.findViewById(R.id.ctb_title);
        ctb.setTitle("关于");
        telItem = (LinearLayout) findViewById(R.id.item_tel);
        updateItem = (LinearLayout) findViewById(R.id.item_update);
        ipLayout = (LinearLayout) findViewById(R.id.ip_layout);
        ipEdit = (EditText) findViewById(R.id.ip_edit);
        ipButton = (Button) findViewById(R.id.ip_btn);
        logoImage = (ImageView) findViewById(R.id.logo_img);
        // The address row ends up hidden in every branch: when the base URL differs from the fixed
        // one, and in both the mock and the non-mock case otherwise.
        if (!ServerConfig.apiBaseUrl.equals("http://api.courier-service.example")) {
            ipLayout.setVisibility(View.GONE);
        } else {
            if (ServerConfig.isMock) {
                ipLayout.setVisibility(View.GONE);
            } else {
                ipLayout.setVisibility(View.GONE);
            }
        }
        try {
            // Reads this package's own versionName with no extra flags and appends it to the label
            // prefix.
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionText = (TextView) findViewById(R.id.tv_version);
            versionText.setText("飞递 v" + pi.versionName);
        } catch (PackageManager.NameNotFoundException e) {
        }

        // Attached here rather than in setListener, so it depends on versionText having been found
        // inside the try block above.
        versionText.setOnClickListener(new VersionTapListener(this));

    }

    @Override
    protected void setListener() {


        logoImage.setOnClickListener(new AboutDebugClickListener(this));

        updateItem.setOnClickListener(new UpdateCheckController(this));

        telItem.setOnClickListener(new TelClickListener(this));
        ipButton.setOnClickListener(new AboutSaveClickListener(this));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void hideDevelopmentVersion() {
    }
}
