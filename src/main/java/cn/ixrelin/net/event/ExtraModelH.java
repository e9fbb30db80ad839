package cn.ixrelin.net.event;

public class ExtraModelH extends BaseModel {

	public ExtraModelH(String title, String url) {
		super(title, url);
	}

}
