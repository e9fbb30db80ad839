/*
 * Title bar that inflates base_head_title into itself and exposes setters for the title, right
 * text, right menu and left button. A left-button click is first offered to an optional
 * TitleBarClickListener; unless that returns true, the bar finishes the hosting Activity. When
 * attributes are given, left and right background resources from the CustomTitleBar styleable are
 * applied after the views are looked up.
 */
package cn.ixrelin.widget;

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

/**
 * 自定义头标题
 */
public class CustomTitleBar extends RelativeLayout implements View.OnClickListener
{

    private ImageView leftButton;

    private TextView rightText;

    private LinearLayout rightLayout;

    private TextView titleText;

    /**
     * Asked first on left clicks; when null, the left button always finishes the Activity.
     */
    private TitleBarClickListener clickListener;

    /**
     * Zero means the attribute was absent and no background is applied.
     */
    private int leftBgRes;

    private int rightBgRes;

    private View titleBarView;

    private ImageView menuRight;

    public CustomTitleBar(Context context)
    {
        super(context);
        initViews();
    }

    public CustomTitleBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
        // Runs after initViews because it sets backgrounds on the views found there.
        readAttributes(context, attrs);
    }

    public CustomTitleBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initViews();
        readAttributes(context, attrs);
    }

    private void initViews()
    {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // inflate with attachToRoot true returns the root passed in, so titleBarView is this bar
        // itself and the background covers the whole bar.
        titleBarView = layoutInflater.inflate(R.layout.base_head_title, this, true);
        titleBarView.setBackgroundResource(R.color.head_title_bg_color);
        leftButton = (ImageView) findViewById(R.id.custom_title_btn_left);
        menuRight = (ImageView) findViewById(R.id.menu_right);
        titleText = (TextView) findViewById(R.id.title_txt);
        rightText = (TextView) findViewById(R.id.right_txt);
        rightLayout = (LinearLayout) findViewById(R.id.right_layout);
        // Only the left button uses this class as its listener; the right side gets listeners
        // through the setters.
        leftButton.setOnClickListener(this);
    }

    private void readAttributes(Context context, AttributeSet attrs)
    {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTitleBar);
        // Index 0 is the left button background and index 1 the right text background.
        leftBgRes = a.getResourceId(0, 0);
        rightBgRes = a.getResourceId(1, 0);
        a.recycle();
        if (leftBgRes != 0 && leftButton != null)
        {
            leftButton.setBackgroundResource(leftBgRes);
        }
        if (rightBgRes != 0 && rightText != null)
        {
            rightText.setBackgroundResource(rightBgRes);
        }
    }

    public String getRightTitle()
    {
        return rightText.getText().toString();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.custom_title_btn_left:
                // Defaults to true, so with no listener the page closes.
                boolean baseHandle = true;
                if (clickListener != null)
                {
                    // A listener returning true consumes the click; false lets the bar finish the
                    // Activity.
                    baseHandle = !clickListener.handleLeftClick(0);
                }
                if (baseHandle)
                {
                    // 监听器未处理时关闭页面
                    try
                    {
                        ((Activity) getContext()).finish();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    public void setLeftBtnImg(int id)
    {
        leftButton.setImageResource(id);
    }

    /** 设置左侧按钮是否显示 */
    public void setLeftButtonVisibility(int visibility)
    {
        if (leftButton != null)
        {
            leftButton.setVisibility(visibility);
        }
    }

    public void setMenuRight(int resId)
    {
        menuRight.setBackgroundResource(resId);
    }

    /**
     * Sets the click listener on the whole right layout, not only on the menu image.
     */
    public void setMenuRightListener(OnClickListener resId)
    {
        rightLayout.setOnClickListener(resId);
    }

    /** 设置右侧按钮是否显示 */
    public void setRightButtonVisibility(int visibility)
    {
        if (rightLayout != null)
        {
            rightLayout.setVisibility(visibility);
        }
    }

    public void setRightTitle(String title)
    {
        // A null title is ignored and the previous text stays.
        if (rightText != null && title != null)
        {
            rightText.setText(title);
        }
    }

    /**
     * 设置右侧按钮背景
     */
    public void setRightTitleBg(int bg)
    {
        if (rightText != null)
        {
            rightText.setBackgroundResource(bg);
        }
    }

    public void setRightTitleColor(int resColorId)
    {
        if (rightText != null)
        {
            // Takes a color resource id and resolves it through the application's resources, not a
            // color value.
            rightText.setTextColor(RootApplication.getInstance().getResources().getColor(resColorId));
        }
    }

    /**
     * 设置右侧Textview点击事件
     */
    public void setRightTitleListener(OnClickListener l)
    {
        if (rightText != null)
        {
            rightText.setOnClickListener(l);
        }
    }

    /** 设置标题 */
    public void setTitle(String title)
    {
        if (titleText != null)
        {
            titleText.setText(title);
        }
    }

    /**
     * 设置title的颜色
     */
    public void setTitleColor(int resColorId)
    {
        if (titleText != null)
        {
            titleText.setTextColor(RootApplication.getInstance().getResources().getColor(resColorId));
        }
    }

    public void setViewBackground(int resColorId)
    {
        // Replaces the background set in initViews for the whole bar, since titleBarView is this
        // view.
        titleBarView.setBackgroundResource(resColorId);
    }

    /** 设置点击事件监听器 */
    public void setViewClickListener(TitleBarClickListener l)
    {
        clickListener = l;
    }

    /** 头标题栏的点击事件处理，这边只有返回系列的按钮需要处理 */
    public interface TitleBarClickListener
    {
        /**
         * @return 返回TRUE，底部就不处理了，否者就是关闭
         */
        boolean handleLeftClick(int buttonId);
    }

}
