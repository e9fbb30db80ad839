/*
 * Treats blank strings, and the literal text "null", as empty.
 */
package cn.ixrelin.common.business.payment.weixin;


public class StringUtils
{
  public static boolean isEmptyOrNull(String value)
  {
    return cn.ixrelin.common.util.StringUtils.isBlank(value) || value.equals("null");
  }
}
