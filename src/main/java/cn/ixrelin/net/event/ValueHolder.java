/*
 * Keeps one constructor-given string in a package-visible field, without accessors.
 */
package cn.ixrelin.net.event;

public class ValueHolder {

	String value;
	
	public ValueHolder(String value) {
		this.value = value;
	}
}
