/*
 * Provides a base LinearLayout for step views. Each of the three constructors stores the context,
 * obtains a layout inflater and an OrderService client, and calls the subclass hook initViews. It
 * then reloads the current user from CityDao into a static field shared by all instances. The
 * class also shows or dismisses an externally supplied ProgressDialog with an optional message.
 */
package cn.ixrelin.view.task;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixrelin.ClientManager;
import cn.ixrelin.R;
import cn.ixrelin.RootApplication;
import cn.ixrelin.bean.UserInfo;
import cn.ixrelin.dao.CityDao;

import com.client.net.core.OrderService;

/**
 * 基础页面
 */
public abstract class BaseStepView extends LinearLayout{
	
	/** 上下文 */
	protected Context context;
	/** 布局加载器 */
	protected LayoutInflater inflater;
	/** 当前用户 */
	protected static UserInfo currentUser;
	/** 网络操作 */
	protected OrderService client;
	/**
	 * Stays null until setmProgressDialog is called; while it is null, showProgress does nothing.
	 */
	ProgressDialog progressDialog;
	/**
	 * 构造函数
	 * 
	 * @param context 上下文
	 */
	public BaseStepView(Context context) {
		super(context);
		this.context = context;
		// 创建对应布局管理
		inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		client = ClientManager.getClient(RootApplication.getInstance().getApplicationContext());
		// initViews runs inside this superclass constructor, before subclass field initializers
		// and constructor bodies. Subclass fields assigned there must have no initializer, or they
		// are reset once super() returns. At this point currentUser still holds the value from any
		// earlier construction.
		initViews();
		currentUser = CityDao.getInstance(this.context).getCurrentUser();
	}
	
	/**
	 * 构造函数
	 * 
	 * @param context 上下文
	 * @param attrs 属性
	 */
	public BaseStepView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// 创建对应布局管理
		inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		client = ClientManager.getClient(RootApplication.getInstance().getApplicationContext());
		initViews();
		currentUser = CityDao.getInstance(this.context).getCurrentUser();
	}
	
	/**
	 * 构造函数
	 * 
	 * @param context 上下文
	 * @param attrs 属性
	 * @param defStyle 样式
	 */
	@SuppressLint("NewApi")
	public BaseStepView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		// 创建对应布局管理
		inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		client = ClientManager.getClient(RootApplication.getInstance().getApplicationContext());
		initViews();
		currentUser = CityDao.getInstance(this.context).getCurrentUser();
	}

	/**
	 * Called exactly once per construction, with inflater and client already set.
	 */
	protected abstract void initViews();
	
	public void showProgress(boolean show, String... messages) {
		if(progressDialog != null) {
			if (show) {
				// The dialog is shown before setContentView, so the custom layout replaces the
				// content the dialog installs when it is first shown.
				progressDialog.show();
				LinearLayout layout = new LinearLayout(this.context);
				LayoutInflater inflater_log = LayoutInflater.from(this.context);
				View view = inflater_log.inflate(R.layout.progress_dialog_view, null);
				layout.addView(view,new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				layout.setGravity(Gravity.CENTER);
				// Only the first message is used; a null or empty message list clears the note
				// text.
				if (messages != null && messages.length > 0) {
					((TextView) view.findViewById(R.id.note_txt)).setText(messages[0]);
				} else {
					((TextView) view.findViewById(R.id.note_txt)).setText("");
				}
				progressDialog.setContentView(layout);
			}else{
				progressDialog.dismiss();
			}
		}
	}

	public void setmProgressDialog(ProgressDialog mProgressDialog) {
		this.progressDialog = mProgressDialog;
	}
}
