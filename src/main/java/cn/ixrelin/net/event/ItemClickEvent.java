/*
 * Carries one int position given at construction; no range check is made on it.
 */
package cn.ixrelin.net.event;

/**
 * 地址列表中某一行的收藏按钮被点击，position 为该行在列表数据中的下标。
 */
public class ItemClickEvent {
	private int position;

	public ItemClickEvent(int position) {
		this.position = position;
	}

	public int getPosition() {
		return position;
	}
}
