/*
 * Stores subTitle in the status field, so getUrl and getStatus return it.
 */
package cn.ixrelin.net.event;

public class DefaultModel extends BaseModel {

	public DefaultModel(String title, String subTitle) {
		super(title, subTitle);
	}
}
