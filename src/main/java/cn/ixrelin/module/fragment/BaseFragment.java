package cn.ixrelin.module.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 页面Fragment的基类: onCreateView inflates getLayoutId, then runs the hooks in order: request
 * executor, views, listeners, data.
 */
public abstract class BaseFragment extends Fragment {

	private View rootView;

	/**
	 * 布局
	 */
	protected abstract int getLayoutId();

	/**
	 * 实例化组件
	 */
	protected abstract void initViews();

	protected void initRequestExecutor() {
	}

	/**
	 * 实例化组件监听器
	 */
	protected void initListeners() {
	}

	/**
	 * 填充数据
	 */
	protected void initData() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(getLayoutId(), container, false);
		initRequestExecutor();
		initViews();
		initListeners();
		initData();
		return rootView;
	}

	/**
	 * A view of this fragment's layout by id; usable from initViews on.
	 */
	@SuppressWarnings("unchecked")
	protected <T extends View> T findView(int id) {
		return (T) rootView.findViewById(id);
	}
}
