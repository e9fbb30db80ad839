/*
 * Converts bytes to lowercase hex, two digits per byte, high nibble first.
 */
package cn.ixrelin.common.util;

public class HexUtils
{

    public static String toHex(byte buffer[])
    {
        String digits = "0123456789abcdef";
        StringBuffer sb = new StringBuffer();
        for(int i = 0; i < buffer.length; i++)
        {
            // The mask after >>> drops sign-extended bits, so byte -1 gives f then f.
            sb.append(digits.charAt(buffer[i] >>> 4 & 0xf));
            sb.append(digits.charAt(buffer[i] & 0xf));
        }

        return sb.toString();
    }
}
