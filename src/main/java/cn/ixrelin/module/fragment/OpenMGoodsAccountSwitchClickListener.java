package cn.ixrelin.module.fragment;

import android.view.View;

import cn.ixrelin.common.util.CommonUtils;
import cn.ixrelin.job.BusinessTypeJob;

/**
 * Opens the goods account when it is closed (type 0) and closes it otherwise; the reply comes back
 * as an ExtraModelC.
 */
class OpenMGoodsAccountSwitchClickListener implements View.OnClickListener {

	final OpenMGoodsAccountFragment fragment;

	OpenMGoodsAccountSwitchClickListener(OpenMGoodsAccountFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		int type = fragment.merchantAccount.getBalance() == 0 ? 1 : 0;
		fragment.progressDialog = CommonUtils.showProgressDialog(fragment.getActivity(), true,
				"数据上传中", fragment.progressDialog);
		fragment.requestExecutor.addJob(new BusinessTypeJob(type));
	}
}
