package cn.ixrelin.net.event;

public class TextModel extends BaseModel {
	private String text;
	private String hint;
	public String getText() {
		return text;
	}
	public String getHint() {
		return hint;
	}
	public void setText(String text) {
		this.text = text;
	}
	public void setHint(String hint) {
		this.hint = hint;
	}

}
