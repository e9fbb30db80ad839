/*
 * Pulls only resultStatus out of the Alipay result string; memo and result are skipped.
 */
package cn.ixrelin.common.business.payment.alipay;

/**
 * 支付宝返回的结果串: resultStatus={9000};memo={...};result={...}
 */
class PayResult {

	String resultStatus;

	PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String item : rawResult.split(";")) {
			if (item.startsWith("resultStatus={") && item.endsWith("}")) {
				// For "resultStatus={9000}" this yields "9000". The field stays null when no such
				// item appears.
				resultStatus = item.substring("resultStatus={".length(), item.length() - 1);
			}
		}
	}
}
