package cn.ixrelin.net.event;

/**
 * BaseModel subclass holding a captcha flag, which can be set but has no getter here.
 */
public class ExtraModelH extends BaseModel {
	private int captchaFlag;

	public ExtraModelH(String title, String url) {
		super(title, url);
	}

	public void setCaptchaFlag(int captchaFlag) {
		this.captchaFlag = captchaFlag;
	}

}
