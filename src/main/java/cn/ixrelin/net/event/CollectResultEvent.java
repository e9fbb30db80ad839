/*
 * A BaseModel reply that also carries a key and an int collect flag, both fixed at construction
 * and read through getters.
 */
package cn.ixrelin.net.event;

/**
 * 收藏或取消收藏的结果。collectFlag 为请求时的原标志：1 表示已取消收藏，其它表示已收藏。
 */
public class CollectResultEvent extends BaseModel {
	private String key;
	private int collectFlag;

	public CollectResultEvent(String key, int collectFlag) {
		this.key = key;
		this.collectFlag = collectFlag;
	}

	public String getKey() {
		return key;
	}

	public int getCollectFlag() {
		return collectFlag;
	}
}
