package cn.ixrelin.common.business.payment.weixin;

import com.d.a.a.a.e;

public class StringUtils
{
  public static boolean isEmptyOrNull(String value)
  {
    return e.a(value) || value.equals("null");
  }
}
