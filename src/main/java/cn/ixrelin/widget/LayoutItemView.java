/*
 * Row with a left icon, a title and a right icon, inflated from layout_item_view into a vertical
 * LinearLayout. The XML constructor reads the left drawable and title from the itemStyle styleable
 * and applies them. The one-argument constructor inflates nothing, so the child fields stay null
 * and every setter's null check makes it do nothing.
 */
package cn.ixrelin.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.common.util.text.StringUtil;

import cn.ixrelin.R;

public class LayoutItemView extends LinearLayout {

	/**
	 * Set only by the attrs constructor; initView skips everything while it is null.
	 */
	private LayoutInflater inflater;

	private Drawable leftDrawable;

	private String title;

	ImageView leftIcon;

	ImageView rightIcon;

	TextView nameText;

	public LayoutItemView(Context context) {
		super(context);
	}

	public LayoutItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.itemStyle);

		// Index 0 is the left drawable and index 1 the title; both are read before recycle.
		leftDrawable = ta.getDrawable(0);
		title = ta.getString(1);
		ta.recycle();

		setOrientation(LinearLayout.VERTICAL);

		inflater = LayoutInflater.from(context);

		initView();
	}

	private void initView() {

		if (inflater != null) {
			LinearLayout item = (LinearLayout) inflater.inflate(
					R.layout.layout_item_view, null);

			// Makes the whole row respond to presses.
			setClickable(true);

			addView(item, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

			rightIcon = (ImageView) findViewById(R.id.right_icon);

			leftIcon = (ImageView) findViewById(R.id.left_icon);

			nameText = (TextView) findViewById(R.id.name);

			if (leftDrawable != null) {
				leftIcon.setImageDrawable(leftDrawable);
			}

			// A null or empty title leaves the layout's own text.
			if (!StringUtil.isEmpty(title)) {
				nameText.setText(title);
			}
		}

	}

	/**
	 * 设置字体颜色
	 * 
	 * @param color
	 */
	public void setFontColor(int color) {
		// Has no effect on a view built without attributes, whose nameText is null.
		if (nameText != null) {
			nameText.setTextColor(color);
		}
	}

	/**
	 * 设置字体大小
	 */
	public void setFontSize(float size) {
		if (nameText != null) {
			// TextView.setTextSize(float) interprets the size in sp.
			nameText.setTextSize(size);
		}
	}

	/***
	 * 设置右边图片
	 * 
	 * @param resid
	 */
	public void setRightImage(int resid) {
		if (rightIcon != null) {
			rightIcon.setImageResource(resid);
		}
	}

	/***
	 * 设置右边图片
	 * 
	 * @param bitmap
	 */
	public void setRightImage(Bitmap bitmap) {
		if (rightIcon != null) {
			rightIcon.setImageBitmap(bitmap);
		}
	}

	/**
	 * 设置文本
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		if (nameText != null) {
			nameText.setText(title);
		}
	}

}
