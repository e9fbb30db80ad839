/*
 * Adds nothing to BaseModel; title goes to message, url to status.
 */
package cn.ixrelin.net.event;

public class SimpleModel extends BaseModel {

	public SimpleModel(String title, String url) {
		super(title, url);
	}
	
}
