package cn.ixrelin.common.business.order;

import android.content.Context;

import cn.ixrelin.common.model.Order;
import cn.ixrelin.common.util.DialogUtils;
import cn.ixrelin.common.util.PersonalPreference;
import cn.ixrelin.model.OrderData;
import cn.ixrelin.model.TaskPayment;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 订单金额工具。All amounts are in fen (分): 100 is one yuan.
 */
public class OrderUtils {

    /**
     * 加价提示的费用类型 (BaseRecord.getCode)：ErrorParser 按 2 建 PriceRecord，按 3 建 AmountRecord
     */
    public static class FeeType {
        public static final int TYPE_RIDER = 2;
        public static final int TYPE_PLATFORM = 3;
    }

    /**
     * 提示框的按钮回调
     */
    public interface DialogCallback {
        void onConfirm();

        void onCancel();
    }

    /**
     * 分转元, e.g. 2500 gives "25" and 2550 gives "25.5". Null reads as 0.
     */
    public static String formatFee(Number fee) {
        if (fee == null) {
            return "0";
        }
        BigDecimal yuan = new BigDecimal(fee.toString()).divide(new BigDecimal(100));
        if (yuan.signum() == 0) {
            return "0";
        }
        return yuan.stripTrailingZeros().toPlainString();
    }

    /**
     * 代收货款手续费: 1% of the goods amount, at least 1 yuan; nothing for no amount.
     */
    public static int calcAccountFee(int amount) {
        if (amount <= 0) {
            return 0;
        }
        return Math.max(100, Math.round(amount / 100f));
    }

    /**
     * 总价: the order's price plus the chosen addition (加价).
     */
    public static int calcTotalFee(Order order) {
        TaskPayment payment = order.getDetail();
        return payment.getTotalAmount() + payment.getUStatus();
    }

    /**
     * 实付: total less coupon and the balance used, never below 0.
     */
    public static int calcNetIncome(Order order) {
        TaskPayment payment = order.getDetail();
        int amount = calcTotalFee(order) - payment.getCouponAmount() - payment.getBalanceAmount();
        return amount < 0 ? 0 : amount;
    }

    /**
     * 费用计算结果转成订单的支付信息
     */
    public static TaskPayment toOrderDetail(OrderData data) {
        if (data == null) {
            return null;
        }
        TaskPayment payment = new TaskPayment();
        payment.setTaskNumber(data.taskNumber);
        payment.setTotalAmount(data.totalAmount);
        payment.setCouponAmount(Integer.valueOf(data.couponAmount));
        payment.setCouponCode(data.couponNumber);
        payment.setPayAmount(new BigDecimal(data.balance));
        if (data.feeInfos != null) {
            payment.setItems(new ArrayList(data.feeInfos));
        }
        return payment;
    }

    /**
     * 代收货款关键字: those the config check stored (ConfigParser), separated by ","
     */
    public static ArrayList getFeeKeywords(Context context) {
        ArrayList keywords = new ArrayList();
        for (String keyword : PersonalPreference.getInstance(context).getGoodAccountKeyWord().split(",")) {
            if (keyword.length() > 0) {
                keywords.add(keyword);
            }
        }
        return keywords;
    }

    /**
     * True when the input holds none of the keywords.
     */
    public static boolean matchesNoKeyword(String input, ArrayList keywords) {
        if (input == null || keywords == null) {
            return true;
        }
        for (Object keyword : keywords) {
            if (input.contains(String.valueOf(keyword))) {
                return false;
            }
        }
        return true;
    }

    public static void showTipDialog(Context context, String content, String buttonText, DialogCallback callback) {
        DialogUtils.showAlertDialog(context, content, buttonText, new TipDialogListener(callback));
    }
}
