/*
 * Builds an MD5 request signature: sign sorts the keys, joins non-empty values as key=value with
 * &, appends &secret= and the key, and hashes the text to lowercase hex.
 */
package cn.ixrelin.common.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SignUtils {
    public static String sign(Map params, String key) {
        List<String> keys = new ArrayList<String>(params.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            String _key = keys.get(i);
            String _value = (String) params.get(_key);
            if (_value != null && !"".equals(_value)) {
                // The & is left out only after the last sorted key, so {b=2, a=1} with key k gives
                // a=1&b=2&secret=k; if that last value is empty the earlier & remains, giving
                // a=1&&secret=k.
                if(i==keys.size()-1){
                    sb.append(_key).append("=").append(_value);
                }else{
                    sb.append(_key).append("=").append(_value).append("&");
                }
            }
        }
        sb.append("&secret=").append(key);
        return md5Hex(sb.toString());
    }

    public static String md5Hex(String data) {
        return HexUtils.toHex(md5Bytes(data));
    }

    public static byte[] md5Bytes(String data){
        return digestMd5(data.getBytes());
    }
    static MessageDigest newMd5Digest() {
        try {
            // A new digest per call, so no digest state is shared between callers.
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
    public static byte[] digestMd5(byte[] bytes) {
        MessageDigest messageDigest = newMd5Digest();
        return messageDigest.digest(bytes);
    }
}
