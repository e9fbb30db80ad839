/*
 * Abstract RelativeLayout whose constructors inflate the subclass's layout into it and then call
 * onViewCreated. This runs inside the superclass constructor, so subclass field initializers have
 * not yet run when getLayoutId and onViewCreated execute.
 */
package cn.ixrelin.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

public abstract class BaseLayout extends RelativeLayout {

    public BaseLayout(Context context) {
        super(context);
        init();
    }

    public BaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected View contentView;

    private void init() {
        setContentView(getLayoutId());
        onViewCreated();
    }

    protected abstract int getLayoutId();

    protected void onViewCreated() {

    }

    private void setContentView(int id) {
        LayoutInflater.from(getContext()).inflate(id, this, true);
        // The layout root is taken to be the only child, so the first child becomes contentView.
        contentView = this.getChildAt(0);
    }

    public String getLogTag() {
        return getClass().getSimpleName();
    }

    public void release() {
        removeAllViews();
        contentView = null;
    }

    @Override
    public void setBackgroundResource(int resid) {
        // The background goes to contentView, not to this layout, so this must not be called after
        // release, when contentView is null.
        contentView.setBackgroundResource(resid);
    }
}
