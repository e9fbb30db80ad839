package cn.ixrelin.net.event;

/**
 * Title and url are public fields, so subclasses and callers may read them without the getters.
 */
public class BaseModel {
	private long timestamp;
	public String title;
	public String url;
	/**
	 * Both sortOrder and status stay -1 until their setters are called.
	 */
	private int sortOrder = -1;
	private int status = -1;
	
	public BaseModel() {
		
	}
	
	public BaseModel(String title, String url) {
		this.title = title;
		this.url = url;
	}	
	
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}

	public long getTimestamp() { 
		return timestamp;
	}
	
	public String getTitle() {
		// Never returns null; a missing title reads as an empty string.
		return title == null? "" : title;
	}
	
	public String getUrl() {
		return url;
	}
	
	public int getSortOrder() {
		return sortOrder;
	}
	
	public int getStatus() {
		return status;
	}
}
