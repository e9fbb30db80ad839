package cn.ixrelin.bean;

public class MyHttpResponse {
	 /**
	 * @desc http状态
	 */
	public static final String ERR = "ER",OK = "OK";
	/**
	 * Holds ERR or OK; MeFragment compares a LoginEvent status against OK.
	 */
	public String status;				//返回代码
	public String errMsg;				//错误信息
	
	public Object data;					//附件数据
	
}
