/*
 * Base payment response filled in by fromJson, which copies only the keys that are present.
 * Malformed JSON or a value of the wrong type stops parsing silently and keeps the fields already
 * set. A redpacket flag is written to PersonalPreference rather than to this object.
 */
package cn.ixrelin.common.business.payment;

import cn.ixrelin.RootApplication;
import cn.ixrelin.constant.enums.PayType;
import cn.ixrelin.common.util.PersonalPreference;

import java.io.Serializable;
import java.math.BigDecimal;

import org.json.JSONObject;

public class PaymentResult implements Serializable {
    public String      taskNumber;
    public PayType     payType;
    public BigDecimal  balance;
    /**
     * fromJson does not set payType or status.
     */
    public int         status;

    public void fromJson (String value){
        try {
            JSONObject obj = new JSONObject(value);
            if (obj.has("taskNumber")){
                this.taskNumber = obj.getString("taskNumber");
            }
            if (obj.has("balance")){
                this.balance = new BigDecimal(obj.getDouble("balance"));
            }
            if ( obj.has("redpacket")){
                PersonalPreference.getInstance(RootApplication.getInstance()).setRedPacketMark(obj.getBoolean("redpacket"));
            }
        } catch (Exception e){

        }
    }
}
