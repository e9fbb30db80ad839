/*
 * Carries a contact's name, number text and an int source type, all set in the constructor with no
 * checks, so null strings or any int pass through as given.
 */
package cn.ixrelin.net.event;

/**
 * 从通讯录选出的联系人: 姓名、号码和来源(requestCode, 0 为寄件人, 其它为收件人)。
 */
public class ContactPickEvent {
	private String name;
	private String numberText;
	private int sourceType;

	public ContactPickEvent(String name, String numberText, int sourceType) {
		this.name = name;
		this.numberText = numberText;
		this.sourceType = sourceType;
	}

	public String getName() {
		return name;
	}

	public String getNumberText() {
		return numberText;
	}

	public int getSourceType() {
		return sourceType;
	}
}
