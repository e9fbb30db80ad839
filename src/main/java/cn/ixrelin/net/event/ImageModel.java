package cn.ixrelin.net.event;

import android.net.Uri;

public class ImageModel extends BaseModel {
	private String path;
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
	 * @see ImageModel#path
	 * 
	 * @return the path
	 */
	public String getPath() {
		return path;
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
	 * @see ImageModel#path
	 * 
	 */
	public void setPath(String path) {
		this.path = path;
	}
	
	public Object data;

}
