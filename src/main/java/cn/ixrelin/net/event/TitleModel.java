package cn.ixrelin.net.event;

public class TitleModel extends BaseModel {
	private String titleText;
	public String getTitleText() {
		return titleText;
	}
	public void setTitleText(String titleText) {
		this.titleText = titleText;
	}

}
