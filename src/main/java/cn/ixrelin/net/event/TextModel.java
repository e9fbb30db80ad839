/*
 * Holds captcha data as an image string, a key and an integer flag, each with its own getter and
 * setter.
 */
package cn.ixrelin.net.event;

public class TextModel extends BaseModel {
	private String captchaImage;
	private String captchaKey;
	/**
	 * Stays 0 until setCaptchaFlag is called; this class defines no meaning for its values.
	 */
	private int captchaFlag;
	public String getCaptchaImage() {
		return captchaImage;
	}
	public String getCaptchaKey() {
		return captchaKey;
	}
	public int getCaptchaFlag() {
		return captchaFlag;
	}
	public void setCaptchaImage(String captchaImage) {
		this.captchaImage = captchaImage;
	}
	public void setCaptchaKey(String captchaKey) {
		this.captchaKey = captchaKey;
	}
	public void setCaptchaFlag(int captchaFlag) {
		this.captchaFlag = captchaFlag;
	}

}
