/*
 * Holds a content string, which is null until setContent is called.
 */
package cn.ixrelin.net.event;

public class TitleModel extends BaseModel {
	private String content;
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}

}
