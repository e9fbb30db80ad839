/*
 * Turns an error response into a record whose subtype depends on the integer errType field,
 * copying only the fields that subtype uses. Blank input, a missing errType and malformed JSON all
 * yield null.
 */
package cn.ixrelin.common.model;

import java.math.BigDecimal;

import org.json.JSONObject;

import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.model2.AmountRecord;
import cn.ixrelin.model2.BaseRecord;
import cn.ixrelin.model2.PriceRecord;
import cn.ixrelin.model2.RangeRecord;
import cn.ixrelin.common.util.StringUtils;

/**
 * Json 解析错误类
 *
 */
public class ErrorParser {

    /**
     * Callers must treat null as "no record". The broad catch swallows every exception, including
     * a non-integer errType thrown by getInt.
     */
    public BaseRecord parse(String data) {
        BaseRecord record = null;
        try {
            if (!StringUtils.isBlank(data)) {
                JSONObject json = new JSONObject(data);
                // 解析中途出错时返回 null
                BaseRecord parsed = null;
                // Without errType no subtype is created, so parsed stays null and the method
                // returns null even for well-formed JSON.
                if (json.has("errType")) {
                    int code = json.getInt("errType");
                    switch (code) {
                        // Code 2 builds a PriceRecord: tasknumber becomes its note and balance its
                        // amount.
                        case 2:
                            parsed = new PriceRecord();
                            if (json.has("tasknumber")) {
                                ((PriceRecord) parsed).setNote(json.getString("tasknumber"));
                            }
                            // BigDecimal.valueOf(double) uses the double's shortest decimal form,
                            // so a balance of 0.1 stays 0.1.
                            if (json.has("balance")) {
                                ((PriceRecord) parsed).setAmount(BigDecimal.valueOf(json.getDouble("balance")));
                            }
                            parsed.setCode(code);
                            if (json.has("msg")) {
                                parsed.setName(json.getString("msg"));
                                //显示详细的错误信息
                                DebugLog.log("devuser", "msg="+parsed.getName()+"");
                            }
                            break;
                        // Codes 0 and 1 share one branch and both produce a RangeRecord. For
                        // example, {"errType":1,"totalAmount":"5","nightFee":"9"} gives code 1,
                        // lower bound "5" and upper bound "9"; the bounds are read with getString,
                        // so they stay text.
                        case 0:
                        case 1:
                            parsed = new RangeRecord();
                            parsed.setCode(code);
                            if (json.has("totalAmount")) {
                                // lowerBound
                                ((RangeRecord) parsed).setLowerBound(json.getString("totalAmount"));
                            }
                            if (json.has("nightFee")) {
                                // upperBound
                                ((RangeRecord) parsed).setUpperBound(json.getString("nightFee"));
                            }
                            if (json.has("msg")) {
                                parsed.setName(json.getString("msg"));
                                //显示详细的错误信息
                                DebugLog.log("devuser", "msg="+parsed.getName()+"");
                            }
                            // Here tasknumber is stored as the label, whereas the other typed
                            // branches store it as a note.
                            if (json.has("tasknumber")) {
                                ((RangeRecord) parsed).setLabel(json.getString("tasknumber"));
                            }
                            break;
                        // Code 3 fills an AmountRecord the same way code 2 fills a PriceRecord,
                        // from tasknumber and balance.
                        case 3:
                            parsed = new AmountRecord();
                            if (json.has("tasknumber")) {
                                ((AmountRecord) parsed).setNote(json.getString("tasknumber"));
                            }
                            if (json.has("balance")) {
                                ((AmountRecord) parsed).setAmount(new BigDecimal(json.getDouble("balance")));
                            }
                            parsed.setCode(code);
                            if (json.has("msg")) {
                                parsed.setName(json.getString("msg"));
                                //显示详细的错误信息
                                DebugLog.log("devuser", "msg="+parsed.getName()+"");
                            }
                            break;
                        // Any other code keeps only the code and msg on a plain BaseRecord. Unlike
                        // codes 0 to 3, it does not log the message.
                        default:
                            parsed = new BaseRecord();
                            parsed.setCode(code);
                            if (json.has("msg")) {
                                parsed.setName(json.getString("msg"));
                            }
                            break;
                    }
                }
                record = parsed;
            }
        } catch (Exception e) {
        }
        return record;
    }

}
