/*
 * Adds search parameters (keyword, region, page size, page index and a label) to a model built
 * from title and url.
 */
package cn.ixrelin.net.event;

public class QueryModel extends BaseModel {
	private String keyword;
	private String region;
	/**
	 * -1 marks a page size that was never set, whereas pageIndex starts at 0.
	 */
	private int pageSize = -1;
	private int pageIndex;
	String label;
	
	public QueryModel(String title, String url) {
		super(title, url);
	}
	
	public int getPageSize() {
		return pageSize;
	}
	
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public String getKeyword() {
		return keyword;
	}

	public String getRegion() {
		return region;
	}

	public void setLabel(String label) {
		this.label = label;
	}
	
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setRegion(String region) {
		this.region = region;
	}
	
}
