/*
 * Two callbacks, each receiving a key and a value; the implementer decides what first and second
 * mean.
 */
package cn.ixrelin.common.listener;

public interface ObjectPairListener {
	void onFirst(Object key, Object value);
	void onSecond(Object key, Object value);
}
