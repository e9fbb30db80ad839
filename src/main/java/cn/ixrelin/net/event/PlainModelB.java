package cn.ixrelin.net.event;

/**
 * Empty class, with no fields or methods and no base class.
 */
public class PlainModelB {

}
