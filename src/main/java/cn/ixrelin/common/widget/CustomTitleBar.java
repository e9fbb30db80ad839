/*
 * Title bar that inflates a fixed head layout into itself and exposes setters for the title, left
 * button, right text, right menu icon and red dot. A press on the left button is first offered to
 * an OnTitleBarClickListener; unless the listener intercepts it, the hosting Activity is finished.
 * The attribute constructors also apply two optional backgrounds, so applyAttributes depends on
 * initViews having found the views first.
 */
package cn.ixrelin.common.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixrelin.R;
import cn.ixrelin.RootApplication;

public class CustomTitleBar extends RelativeLayout implements View.OnClickListener {

    // head views
    private TextView rightTitleView;
    private ImageView leftButton;
    private TextView titleView;
    private ImageView menuRight;
    private ImageView dotImage;// 红点
    private View rootView;
    private LinearLayout rightLayout; // menu_right的layout,用于设置监听事件
    private int leftBgRes;
    private int rightBgRes;
    /**
     * Consulted on left-button presses; while null, every press finishes the Activity.
     */
    private OnTitleBarClickListener backListener;

    public CustomTitleBar(Context context) {
        super(context);
        initViews();
    }

    public CustomTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        applyAttributes(context, attrs);
    }

    public CustomTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
        applyAttributes(context, attrs);
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With attachToRoot true, inflate returns the root, so rootView is this bar and the
        // default background covers the whole bar.
        rootView = inflater.inflate(R.layout.base_head_title, this, true);
        rootView.setBackgroundResource(R.color.head_title_bg_color);
        leftButton = (ImageView) findViewById(R.id.custom_title_btn_left);
        menuRight = (ImageView) findViewById(R.id.menu_right);
        titleView = (TextView) findViewById(R.id.title_txt);
        rightTitleView = (TextView) findViewById(R.id.right_txt);
        rightLayout = (LinearLayout) findViewById(R.id.right_layout);
        dotImage = (ImageView) findViewById(R.id.img_red_dot);

        // Only the left button is wired here; callers set the right-side listeners.
        leftButton.setOnClickListener(this);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomTitleBar);
        // Index 0 is the left button background and index 1 the right text background; 0 means
        // unset and leaves the view unchanged.
        leftBgRes = ta.getResourceId(0, 0);
        rightBgRes = ta.getResourceId(1, 0);
        ta.recycle();
        if (0 != leftBgRes && leftButton != null) {
            leftButton.setBackgroundResource(leftBgRes);
        }
        if (0 != rightBgRes && rightTitleView != null) {
            rightTitleView.setBackgroundResource(rightBgRes);
        }
    }

    /**
     * 获取右标题的文本
     */
    public String getRightTitle() {
        return rightTitleView.getText().toString();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.custom_title_btn_left:
                boolean stopClick = false;
                // The listener receives 0 for the left button; returning true keeps the Activity
                // open.
                if (backListener != null && backListener.intercept(0)) {
                    stopClick = true;
                }
                if (!stopClick) {
                    // If the context is not an Activity, the cast fails, the exception is printed
                    // and nothing is finished.
                    try {
                        ((Activity) getContext()).finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
        }
    }

    public void setDotVisibility(int dotVisibility) {
        // Takes a View visibility constant such as VISIBLE or GONE.
        dotImage.setVisibility(dotVisibility);
    }

    /**
     * 设置左边的按钮图片
     */
    public void setLeftBtnImg(int id) {
        leftButton.setImageResource(id);
    }

    /**
     * 设置是否显示左边按钮
     */
    public void setLeftButtonVisibility(int visibility) {
        if (leftButton != null)
            leftButton.setVisibility(visibility);
    }

    /**
     * 设置menu_right的图片
     */
    public void setMenuRight(int id) {
        // The resource becomes menuRight's background, not its image source.
        menuRight.setBackgroundResource(id);
    }

    /**
     * 设置menu_right的单击事件
     */
    public void setMenuRightListener(View.OnClickListener listener) {
        // The listener goes on the whole right container, not just the menu image, so the full
        // right area responds.
        rightLayout.setOnClickListener(listener);
    }

    /**
     * 设置是否显示右边按钮
     */
    public void setRightButtonVisibility(int visibility) {
        // Acts on the right container, not on the right text view.
        if (rightLayout != null)
            rightLayout.setVisibility(visibility);
    }

    /**
     * 设置右边按钮提示文本
     */
    public void setRightTitle(String rightTitle) {
        // A null title is ignored and the current text stays.
        if (rightTitleView != null && rightTitle != null) {
            rightTitleView.setText(rightTitle);
        }
    }

    /**
     * 设置右边按钮提示背景
     */
    public void setRightTitleBg(int rightBg) {
        if (rightTitleView != null) {
            rightTitleView.setBackgroundResource(rightBg);
        }
    }

    /**
     * 设置右边按钮提示颜色
     */
    public void setRightTitleColor(int rightColor) {
        if (rightTitleView != null) {
            // rightColor is a color resource id, resolved through the application's resources
            // rather than this view's context.
            rightTitleView.setTextColor(RootApplication.getInstance().getResources().getColor(rightColor));
        }
    }

    /**
     * 设置右边按钮监听事件
     */
    public void setRightTitleListener(View.OnClickListener listener) {
        if (rightTitleView != null) {
            rightTitleView.setOnClickListener(listener);
        }
    }

    /**
     * 设置标题文本
     */
    public void setTitle(String title) {
        if (titleView != null) {
            // Unlike setRightTitle, null is passed through to the TextView.
            titleView.setText(title);
        }
    }

    /**
     * 设置标题字体颜色
     */
    public void setTitleColor(int colorRes) {
        if (titleView != null) {
            // colorRes is a resource id, resolved as in setRightTitleColor.
            titleView.setTextColor(RootApplication.getInstance().getResources().getColor(colorRes));
        }
    }

    public void setViewBackground(int id) {
        // rootView is this bar, so this replaces the bar's own default background set in
        // initViews.
        rootView.setBackgroundResource(id);
    }

    /**
     * 设置左侧点击事件
     */
    public void setViewClickListener(OnTitleBarClickListener listener) {
        this.backListener = listener;
    }

    public interface OnTitleBarClickListener {
        /**
         * Return true to consume the press; the shown code passes 0 for the left button.
         */
        boolean intercept(int position);
    }


}
