package cn.ixrelin.net.event;

/**
 * Adds no state; construction just passes title and URL to BaseModel.
 */
public class ExtraModelE extends BaseModel {

	public ExtraModelE(String title, String url) {
		super(title, url);
	}

}
