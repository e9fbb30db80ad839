/*
 * BaseModel subclass with no own fields, built by the implicit constructor.
 */
package cn.ixrelin.net.event;

public class ExtraModelA extends BaseModel {

}
