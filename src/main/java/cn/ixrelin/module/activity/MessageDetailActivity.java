/*
 * Shows one message, a serialized ShipmentDraft passed under the "message" extra. Its phone field
 * goes in the title view, its created time is formatted below it, and its address field is the
 * body. A link row is shown only when the remark is not blank, and taps on it go to a
 * MessageDetailLinkClickListener built with this activity.
 */
package cn.ixrelin.module.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixrelin.R;
import cn.ixrelin.common.util.DateUtil;
import cn.ixrelin.common.widget.CustomTitleBar;
import cn.ixrelin.model.ShipmentDraft;
import cn.ixrelin.module.activity.base.BaseTemplateActivity;

import cn.ixrelin.common.util.StringUtils;

public class MessageDetailActivity extends BaseTemplateActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_detail_layout);
        // bindMessage runs after setContentView and relies on initData having read message and
        // findView having bound the text views.
        bindMessage(message);
    }

    private void bindMessage(ShipmentDraft message) {
        // With a null message nothing is set, and the views keep their layout defaults.
        if (message != null) {
            titleText.setText(message.phone);
            // createTime is turned into a date by DateUtil.toDate and then formatted by
            // DateUtil.formatTime.
            timesText.setText(DateUtil.formatTime(DateUtil.toDate(message.createTime)));
            contentText.setText(message.address);
            // StringUtils.isBlank decides whether the link row is visible.
            if (StringUtils.isBlank(message.remark)) {
                linkLayout.setVisibility(View.GONE);
            } else {
                linkLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void findView() {
        ((CustomTitleBar) findViewById(R.id.ctb_title)).setTitle("");
        titleText = (TextView) findViewById(R.id.tv_title);
        timesText = (TextView) findViewById(R.id.tv_times);
        contentText = (TextView) findViewById(R.id.tv_msg_content);
        linkLayout = (LinearLayout) findViewById(R.id.tv_link);
    }

    @Override
    protected void setListener() {
        linkLayout.setOnClickListener(new MessageDetailLinkClickListener(this));
    }

    @Override
    protected void hideDevelopmentVersion() {
    }

    @Override
    protected void initData() {
        message = (ShipmentDraft) getIntent().getSerializableExtra("message");
    }

    ShipmentDraft message;
    private TextView titleText;
    private TextView timesText;
    private TextView contentText;
    private LinearLayout linkLayout;
}
