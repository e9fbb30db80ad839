/*
 * Base for order-placing panels. Every constructor inflates the subclass's layout and adds it at
 * full width, then fetches the job manager and the stored user info. It then calls the subclass
 * hooks initViews, initData and bindListeners in that order.
 */
package cn.ixrelin.common.widget.order.placeview;

import android.app.Service;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.ixrelin.AppUtils;
import cn.ixrelin.RootApplication;
import cn.ixrelin.common.widget.CustomTitleBar;
import cn.ixrelin.database.AppDataDao;
import cn.ixrelin.model.UserInfo;

import com.path.android.jobqueue.JobManager;

public abstract class BasePlaceView extends LinearLayout {

	protected View rootView;
	protected Context context;
	protected LayoutInflater layoutInflater;
	protected CustomTitleBar.OnTitleBarClickListener viewListener;

	protected JobManager apiClient;
	/**
	 * Static, so all instances share it, and each new construction replaces it with the latest
	 * stored user info.
	 */
	protected static UserInfo dataCenter;

	public BasePlaceView(Context context) {
		super(context);
		initLayout(context);
	}

	public BasePlaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout(context);
	}

	public BasePlaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLayout(context);
	}

	/**
	 * Runs inside the superclass constructor, so the three hooks run before any subclass
	 * constructor body or field initializer. Subclass fields assigned there are still unset while
	 * the hooks run.
	 */
	private void initLayout(Context context) {
		this.context = context;
		layoutInflater = (LayoutInflater) this.context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		rootView = layoutInflater.inflate((getLayoutResId()), null);
		this.addView(rootView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		apiClient = AppUtils.getHttpClient(RootApplication.getInstance().getApplicationContext());
		dataCenter = AppDataDao.getInstance(context).getUserInfo();

		initViews();
		initData();
		bindListeners();
	}

	protected abstract int getLayoutResId();

	protected abstract void initViews();

	protected abstract void initData();

	protected abstract void bindListeners();

	public void setViewListener(CustomTitleBar.OnTitleBarClickListener lis) {
		this.viewListener = lis;
	}

}
