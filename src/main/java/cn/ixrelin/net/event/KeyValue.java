package cn.ixrelin.net.event;

/**
 * Mutable pair of public key and value strings, set at construction.
 */
public class KeyValue {
	public String key;
	public String value;
	public KeyValue(String key,String value){
		this.key = key;
		this.value = value;
	}
	
}
