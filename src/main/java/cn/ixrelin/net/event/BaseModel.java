package cn.ixrelin.net.event;

/**
 * Message and status are public fields, so subclasses and callers may read them without the getters.
 * Title is another name for the message, url and result other names for the status.
 */
public class BaseModel {
	private long timestamp;
	public String message;
	public String status;
	/**
	 * Both sortOrder and requestType stay -1 until their setters are called.
	 */
	private int sortOrder = -1;
	private int requestType = -1;
	
	public BaseModel() {
		
	}
	
	public BaseModel(String message, String status) {
		this.message = message;
		this.status = status;
	}	
	
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	
	public void setTitle(String title) {
		this.message = title;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
	
	public void setUrl(String url) {
		this.status = url;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	
	public void setResult(String result) {
		this.status = result;
	}
	
	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
	
	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	public long getTimestamp() { 
		return timestamp;
	}
	
	public String getTitle() {
		// Never returns null; a missing message reads as an empty string.
		return message == null? "" : message;
	}
	
	public String getMessage() {
		return getTitle();
	}
	
	public String getUrl() {
		return status;
	}
	
	public String getStatus() {
		return status;
	}
	
	public String getResult() {
		return status;
	}
	
	public int getSortOrder() {
		return sortOrder;
	}
	
	public int getRequestType() {
		return requestType;
	}
}
