/*
 * Handles notification-click broadcasts by opening the link carried in the "urlLink" extra through
 * LinkRouter. If the link's token parameter differs from the stored user's getAvatar() value, the
 * link is first swapped for the account-changed link.
 */
package cn.ixrelin.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.ixrelin.RootApplication;
import cn.ixrelin.common.util.LinkRouter;
import cn.ixrelin.database.AppDataDao;
import cn.ixrelin.model.UserInfo;

import java.util.HashMap;

public class NotifyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (NotifyConfig.Action.NOTIFY.equals(action)) {
			String urlLink = intent.getStringExtra("urlLink");
			HashMap<String, String> proMap = LinkRouter.parseLinkParams(urlLink);
			
			// 检测 如果 点击推送，跳转路径包括 token 则 判断当前账户是否之前登录的账户，如果 不是 则替换跳转路径
			UserInfo currUser = AppDataDao.getInstance(RootApplication.getInstance().getApplicationContext()).getUserInfo();
			if(currUser != null && currUser.hasAvatar()) {
				if(proMap != null && proMap.containsKey(NotifyConfig.Params.TOKEN)) {
					String uToken = proMap.get(NotifyConfig.Params.TOKEN);
					// For example, a link token "u1" with a stored getAvatar() of "u2" redirects
					// to ACCOUNT_CHANGED. A missing or null token, or no stored user passing
					// hasAvatar(), leaves the link unchanged.
					if(uToken != null && !uToken.equals(currUser.getAvatar())) {
						urlLink = NotifyConfig.Links.ACCOUNT_CHANGED;
					}
				}
			}
			LinkRouter.openLink(context, urlLink, null, 31);

		}
	}

}
