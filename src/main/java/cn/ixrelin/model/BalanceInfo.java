/*
 * Parses a JSON response into a task number, a BigDecimal balance and a BaseRecord from
 * ErrorParser; blank input leaves every field as it was.
 */
package cn.ixrelin.model;

import java.math.BigDecimal;

import org.json.JSONObject;

import cn.ixrelin.common.model.ErrorParser;
import cn.ixrelin.model2.BaseRecord;

public class BalanceInfo {
    public String taskNumber;
    public BaseRecord payType;
    public BigDecimal balance = BigDecimal.ZERO;

    /**
     * Errors are swallowed. Fields read before a failure keep their new values and later fields
     * keep their old ones, so a non-numeric balance leaves taskNumber set, balance at zero and
     * payType null.
     */
    public void parse(String res) {
        try {

            if (cn.ixrelin.common.util.StringUtils.isBlank(res) == false) {
                JSONObject json = new JSONObject(res);
                if (json.has("tasknumber")) {
                    this.taskNumber = json.getString("tasknumber");
                }

                if (json.has("balance")) {
                    // BigDecimal.valueOf(double) uses the double's shortest decimal form,
                    // so 0.1 stays 0.1.
                    this.balance = BigDecimal.valueOf(json.getDouble("balance"));
                }

                ErrorParser errorParser = new ErrorParser();
                payType = errorParser.parse(res);
            }

        } catch (Exception e) {

        }
    }
}
