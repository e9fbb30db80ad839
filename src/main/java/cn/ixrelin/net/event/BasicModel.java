/*
 * Adds nothing to BaseModel; title becomes message, url becomes status.
 */
package cn.ixrelin.net.event;

public class BasicModel extends BaseModel {

	public BasicModel(String title, String url) {
		super(title, url);
	}
}
