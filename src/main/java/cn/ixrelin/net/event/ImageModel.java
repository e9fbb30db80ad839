package cn.ixrelin.net.event;

import android.net.Uri;

public class ImageModel extends BaseModel {
	private String caption;
	private Uri uri;

	/**
	 * getter method
	 * 
	 * @see ImageModel#uri
	 * 
	 * @return the uri
	 */
	public Uri getUri() {
		return uri;
	}

	/**
	 * getter method
	 * 
	 * @see ImageModel#caption
	 * 
	 * @return the caption
	 */
	public String getCaption() {
		return caption;
	}

	/**
	 * setter method
	 * 
	 * @see ImageModel#uri
	 * 
	 */
	public void setUri(Uri uri) {
		this.uri = uri;
	}

	/**
	 * setter method
	 * 
	 * @see ImageModel#caption
	 * 
	 */
	public void setCaption(String caption) {
		this.caption = caption;
	}
	
	public Object image;

}
