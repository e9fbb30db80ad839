/*
 * Adds name and description strings to a model built from title and url; both start null and are
 * set and read only through their accessors.
 */
package cn.ixrelin.net.event;

public class NamedModel extends BaseModel {
	private String name;
	private String description;
	
	public NamedModel(String title, String url) {
		super(title, url);
	}
	
	public String getName() {
		return name;
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
}
