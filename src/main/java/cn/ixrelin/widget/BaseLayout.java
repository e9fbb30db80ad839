/*
 * Abstract RelativeLayout that, in every constructor, inflates the layout chosen by getLayoutId
 * into itself and keeps the first child as contentView. Subclasses may override onInitView, which
 * runs right after inflation. Both hooks are called from the superclass constructor, before any
 * subclass field initializers have run.
 */
package cn.ixrelin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

public abstract class BaseLayout extends RelativeLayout
{

    /** 在layout中去设置的contentView */
    private View contentView;

    public BaseLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initLayout();
    }

    public BaseLayout(Context context)
    {
        super(context);
        initLayout();
    }

    public BaseLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initLayout();
    }

    private void initLayout()
    {
        // Runs inside the super constructor, so subclass fields set by initializers are still at
        // their defaults here.
        setContentView(getLayoutId());
        onInitView();
    }

    /** 设置布局文件 */
    private void setContentView(int layoutId)
    {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // With attachToRoot true the inflated root joins this view, so getChildAt(0) picks it up;
        // with a merge root it is the first merged child.
        layoutInflater.inflate(layoutId, this, true);
        contentView = getChildAt(0);
    }

    /** 去除contentView */
    public void clearContentView()
    {
        removeAllViews();
        contentView = null;
    }

    /** 子类中初始化控件 */
    protected void onInitView()
    {
    };

    /** 子类中布局Id */
    protected abstract int getLayoutId();

    /** log tag */
    public String getLogTag()
    {
        return getClass().getSimpleName();
    }

    @Override
    public void setBackgroundResource(int resid)
    {
        // Applies to contentView rather than this view, so it needs contentView to be non-null,
        // which is not the case after clearContentView.
        contentView.setBackgroundResource(resid);
    }

}
