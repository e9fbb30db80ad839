package cn.ixrelin.net.event;

/**
 * Empty class with an explicit no-argument constructor and no fields.
 */
public class PlainModel {

	public PlainModel() {
	}

}
