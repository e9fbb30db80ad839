/*
 * Builds the "me" tab: initViews looks up the menu rows and badge views, attaches click listeners,
 * and fills the rank-order and unread-message badges from PersonalPreference counts. The
 * account-dependent parts are redrawn by refreshMerchantInfo from the UserInfo that AppDataDao
 * returns; this happens on every onResume and on several bus events. These parts are the level
 * row, account name, merchant title and goods-pay row. The fragment subscribes to the default
 * EventBus in initData and unsubscribes in onDestroy. In between, each onEventMainThread handler
 * reruns the matching refresh method on the main thread.
 */
package cn.ixrelin.module.fragment;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixrelin.R;
import cn.ixrelin.common.business.order.advancepayment.AdvancePaymentSwitch;
import cn.ixrelin.common.util.PersonalPreference;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.common.widget.LayoutItemView;
import cn.ixrelin.net.event.ExtraModelC;
import cn.ixrelin.net.event.ExtraModelD;
import cn.ixrelin.net.event.ReferenceModel;
import cn.ixrelin.event.message.UnreadCountEvent;
import cn.ixrelin.net.event.ExtraModelB;
import cn.ixrelin.database.AppDataDao;
import cn.ixrelin.model.UserInfo;

import de.greenrobot.event.EventBus;

public class MeFragment extends BaseFragment {
	private LinearLayout historyOrderMenu;
	private LinearLayout feedbackMenu;
	private LinearLayout invoiceApplyMenu;
	private LinearLayout accountMenu;
	private LinearLayout aboutMenu;
	private LinearLayout couponMenu;
	private LinearLayout transMenu;
	private LinearLayout questionMenu;
	private LinearLayout priceMenu;
	private LayoutItemView goodsPayItem;
	private LinearLayout rechargeMenu;
	private LinearLayout headMenu;
	/**
	 * Snapshot of the stored user, replaced on each refreshMerchantInfo call; it is null until the
	 * first call, and isMerchantLoggedIn treats that as logged out.
	 */
	UserInfo merchantAccount;
	private TextView accountNameText;
	private LayoutItemView openMerchantItem;
	private TextView merchantIcon;
	private LinearLayout messageLayout;
	private TextView unreadMessageCountText;
	private LinearLayout grabOrderMenu;
	private LinearLayout grabedOrderMenu;
	private LinearLayout rankOrderMenu;
	private TextView rankOrderCountText;
	private TextView userScoreText;
	private ImageView userLevelImage;
	private LinearLayout userLevelLayout;

	@Override
	protected int getLayoutId() {
		return R.layout.tab_fragment_me_layout;
	}

	@Override
	protected void initViews() {

		messageLayout = (LinearLayout) findView(R.id.message_layout);
		this.messageLayout.setOnClickListener(new MeMessageClickListener(this));
		this.unreadMessageCountText = (TextView) findView(R.id.unreadmessage_count);

		this.rankOrderCountText = (TextView) findView(R.id.rank_order_count);

		grabOrderMenu = (LinearLayout) findView(R.id.menu_grab_order);
		grabedOrderMenu = (LinearLayout) findView(R.id.menu_grabed_order);
		rankOrderMenu = (LinearLayout) findView(R.id.menu_rank_order);
		grabOrderMenu.setOnClickListener(new MeTaskListTab1ClickListener(this));
		grabedOrderMenu.setOnClickListener(new MeTaskListTab3ClickListener(this));
		rankOrderMenu.setOnClickListener(new MeTaskListTab4ClickListener(this));

		this.userLevelLayout = (LinearLayout) findView(R.id.user_level_layout);

		// user_score
		userScoreText = (TextView) findView(R.id.user_score);

		userLevelImage = (ImageView) findView(R.id.user_level);

		goodsPayItem = (LayoutItemView) findView(R.id.menu_goodspay);

		merchantIcon = (TextView) findView(R.id.icon_merchant);

		accountNameText = (TextView) findView(R.id.menu_account_name);

		headMenu = (LinearLayout) findView(R.id.menu_head);
		headMenu.setOnClickListener(new MeUserClickListener(this));

		transMenu = (LinearLayout) findView(R.id.menu_trans);
		transMenu.setOnClickListener(new MeAccountTransactionClickListener(this));

		priceMenu = (LinearLayout) findView(R.id.menu_price);
		priceMenu.setOnClickListener(new MePriceTableClickListener(this));

		questionMenu = (LinearLayout) findView(R.id.menu_question);
		questionMenu.setOnClickListener(new MeFaqClickListener(this));

		aboutMenu = (LinearLayout) findView(R.id.menu_about);
		aboutMenu.setOnClickListener(new MeNoOpClickListener(this));

		historyOrderMenu = (LinearLayout) findView(R.id.menu_historyorder);
		historyOrderMenu.setOnClickListener(new MeTaskListClickListener(this));

		// 反馈
		feedbackMenu = (LinearLayout) findView(R.id.menu_feedback);
		feedbackMenu.setOnClickListener(new MeFeedbackClickListener(this));

		// 立即开票
		invoiceApplyMenu = (LinearLayout) findView(R.id.menu_invoice_apply);
		invoiceApplyMenu.setOnClickListener(new MeInvoiceClickListener(this));

		accountMenu = (LinearLayout) findView(R.id.menu_account);
		accountMenu.setOnClickListener(new MeAccountClickListener(this));

		aboutMenu = (LinearLayout) findView(R.id.menu_about);
		aboutMenu.setOnClickListener(new MeAboutClickListener(this));

		rechargeMenu = (LinearLayout) findView(R.id.menu_recharge);
		rechargeMenu.setOnClickListener(new MeRechargeClickListener(this));

		couponMenu = (LinearLayout) findView(R.id.menu_coupon);
		couponMenu.setOnClickListener(new MeCouponClickListener(this));

		openMerchantItem = (LayoutItemView) findView(R.id.menu_openmerchant);
		openMerchantItem.setOnClickListener(new MeMerchantClickListener(this));

		goodsPayItem.setOnClickListener(new MeGoodsPayClickListener(this));

		// Badges are filled once here from stored counts; later changes arrive through the
		// ExtraModelD and UnreadCountEvent handlers, which call these same methods.
		updateRankOrderCount();
		updateMessageCount();
	}

	/**
	 * Shows the rank count capped at two digits: 5 shows "5" and 150 shows "99+". Zero or a
	 * negative count hides the badge with GONE, so it takes no layout space.
	 */
	private void updateRankOrderCount() {
		int rankCount = PersonalPreference.getInstance(getActivity()).getRankCount();
		if (rankCount > 0) {
			String countText = null;
			if (rankCount > 99) {
				countText = "99+";
			} else {
				countText = String.valueOf(rankCount);
			}
			rankOrderCountText.setText(countText);

			rankOrderCountText.setVisibility(View.VISIBLE);
		} else {
			rankOrderCountText.setVisibility(View.GONE);
		}
	}

	/**
	 * Reloads the user from AppDataDao on every call rather than reusing merchantAccount, so each
	 * caller draws the latest stored values. Without a logged-in account, every account-dependent
	 * view is reset to its logged-out look.
	 */
	private void refreshMerchantInfo() {
		merchantAccount = AppDataDao.getInstance(getActivity()).getUserInfo();

		if (isMerchantLoggedIn()) {

			Drawable levelIcon = getLevelIcon();
			// The level row is shown only when getAge() has an icon and getCity() is non-blank;
			// the text drawn beside the icon is getCity().
			if (levelIcon == null || StringUtils.isBlank(merchantAccount.getCity())) {
				userLevelLayout.setVisibility(View.GONE);
			} else {
				userLevelImage.setImageDrawable(levelIcon);
				userScoreText.setText("" + merchantAccount.getCity());
				userLevelLayout.setVisibility(View.VISIBLE);
			}

			accountNameText.setText(merchantAccount.getName());

			// A userId of 0 selects the menu_openmerchant title and hides the merchant icon and
			// goods-pay row. Any other id shows the menu_setingmerchant title and the icon.
			if (merchantAccount.getUserId() == 0) {
				this.openMerchantItem.setTitle(getString(R.string.menu_openmerchant));
				this.merchantIcon.setVisibility(View.INVISIBLE);
				this.goodsPayItem.setVisibility(View.GONE);
			} else {
				goodsPayItem.setVisibility(View.VISIBLE);
				this.openMerchantItem.setTitle(getString(R.string.menu_setingmerchant));
				this.merchantIcon.setVisibility(View.VISIBLE);

				// The goods-pay row stays visible only when getBalance() equals
				// AdvancePaymentSwitch.OPEN's status; otherwise the VISIBLE set just above is
				// replaced by GONE.
				if (merchantAccount.getBalance() == AdvancePaymentSwitch.OPEN.getStatus()) {
					goodsPayItem.setVisibility(View.VISIBLE);
				} else {
					goodsPayItem.setVisibility(View.GONE);
				}
			}
		} else {
			userLevelLayout.setVisibility(View.GONE);
			this.goodsPayItem.setVisibility(View.GONE);
			merchantIcon.setVisibility(View.INVISIBLE);
			accountNameText.setText("");
			this.openMerchantItem.setTitle(getString(R.string.menu_openmerchant));
		}
	}

	/**
	 * True only when an account was loaded and hasAvatar() returns true. Both refreshMerchantInfo
	 * and getLevelIcon gate on this, so a null account never reaches the getters.
	 */
	final boolean isMerchantLoggedIn() {
		return merchantAccount != null && merchantAccount.hasAvatar();
	}

	/**
	 * Maps getAge() values 1 to 4 onto the four level drawables. Any other value, or no logged-in
	 * account, returns null, which makes refreshMerchantInfo hide the level row.
	 */
	private Drawable getLevelIcon() {
		Drawable d = null;
		if (isMerchantLoggedIn()) {
			switch (merchantAccount.getAge()) {
			case 1:
				d = getResources().getDrawable(R.drawable.icon_level_1);
				break;
			case 2:
				d = getResources().getDrawable(R.drawable.icon_level_2);
				break;
			case 3:
				d = getResources().getDrawable(R.drawable.icon_level_3);
				break;
			case 4:
				d = getResources().getDrawable(R.drawable.icon_level_4);
				break;
			}

			// A Drawable draws into its bounds, which start empty, so this gives it its minimum
			// width and height; unmatched ages leave d null and skip this.
			if (null != d)
				d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());

		}
		return d;
	}

	/**
	 * Unlike the rank badge, this count is not capped: 150 unread shows "150". Zero or less hides
	 * the badge.
	 */
	private void updateMessageCount() {
		int notifyCount = PersonalPreference.getInstance(getActivity()).getNotifyCount();
		if (notifyCount > 0) {
			unreadMessageCountText.setText(String.valueOf(notifyCount));
			unreadMessageCountText.setVisibility(View.VISIBLE);
		} else {
			unreadMessageCountText.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initData() {
		// Enables delivery to the onEventMainThread handlers below. This must stay paired with the
		// unregister in onDestroy, or the bus keeps a reference to the destroyed fragment.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Refreshes the account views only when getUrl() equals the literal compared here; any other
	 * result leaves the views unchanged.
	 */
	public void onEventMainThread(ReferenceModel paramReferenceModel) {
		if (paramReferenceModel.getUrl().equals("")) {
			refreshMerchantInfo();
		}
	}

	public void onEventMainThread(UnreadCountEvent paramUnreadMessageEvent) {
		updateMessageCount();
	}

	/**
	 * Same URL check as the ReferenceModel handler; OpenMGoodsAccountFragment also listens for
	 * ExtraModelC, and here a match only redraws the account rows.
	 */
	public void onEventMainThread(ExtraModelC paramGoodsPaySwitchEvent) {
		if (paramGoodsPaySwitchEvent.getUrl().equals("")) {
			refreshMerchantInfo();
		}
	}

	/**
	 * Rereads the rank count from PersonalPreference; nothing from the event itself is used.
	 */
	public void onEventMainThread(ExtraModelD paramRankOrderCountEvent) {
		updateRankOrderCount();
	}

	/**
	 * Unconditional refresh, unlike the URL-checked handlers above.
	 */
	public void onEventMainThread(ExtraModelB paramUserInfoChangedEvent) {
		this.refreshMerchantInfo();
	}

	@Override
	public void onResume() {
		// Refreshing on each resume means values stored while the fragment was paused are drawn
		// when it returns.
		super.onResume();
		this.refreshMerchantInfo();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

}
