/*
 * Clickable row that inflates a layout with a left icon, a name and a right icon, filled from the
 * itemStyle attributes. Setters later change the text style and the right image. Only the
 * attribute constructor builds the row; the one-argument constructor leaves inflater and all child
 * views null, making every setter a silent no-op.
 */
package cn.ixrelin.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixrelin.R;

import cn.ixrelin.common.util.StringUtils;

public class LayoutItemView extends LinearLayout {

    private Drawable iconDrawable;
    private String titleText;
    TextView nameView;
    ImageView leftIcon;
    ImageView rightIcon;
    private LayoutInflater inflater;

    public LayoutItemView(Context context) {
        super(context);
    }

    public LayoutItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.itemStyle);
        // Index 0 is the left icon and index 1 the title; either is null when its attribute is
        // absent.
        iconDrawable = typedArray.getDrawable(0);
        titleText = typedArray.getString(1);

        typedArray.recycle();

        setOrientation(LinearLayout.VERTICAL);

        this.inflater = LayoutInflater.from(context);

        initView();
    }

    private void initView() {
        // Only the attribute constructor sets inflater, so this guard skips building otherwise.
        if (inflater != null) {
            LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.layout_item_view, null);
            setClickable(true);
            // The layout must be added before the findViewById calls below can find its views.
            addView(layout, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);

            rightIcon = (ImageView) findViewById(R.id.right_icon);
            leftIcon = (ImageView) findViewById(R.id.left_icon);

            nameView = (TextView) findViewById(R.id.name);

            if (iconDrawable != null) {
                leftIcon.setImageDrawable(iconDrawable);
            }


            // A null, empty or whitespace-only title leaves the layout's own text in place.
            if (!StringUtils.isBlank(titleText)) {
                nameView.setText(titleText);
            }
        }
    }

    public void setFontColor(int color) {
        if (nameView != null)
            nameView.setTextColor(color);
    }

    public void setFontSize(float size) {
        // The size is in scaled pixels, the TextView default unit.
        if (nameView != null)
            nameView.setTextSize(size);
    }

    public void setRightImage(int id) {
        if (rightIcon != null)
            rightIcon.setImageResource(id);
    }

    public void setRightImage(Bitmap bitmap) {
        if (rightIcon != null)
            rightIcon.setImageBitmap(bitmap);
    }

    public void setTitle(String title) {
        if (nameView != null)
            nameView.setText(title);
    }

}
