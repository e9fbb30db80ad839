package cn.ixrelin.net.event;

/**
 * BaseModel subclass with no own fields; its constructor only forwards title and URL.
 */
public class ExtraModelD extends BaseModel {

	public ExtraModelD(String title, String url) {
		super(title, url);
	}

}
