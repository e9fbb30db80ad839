/*
 * Empty BaseModel subclass relying on the implicit no-argument constructor.
 */
package cn.ixrelin.net.event;

public class ExtraModelC extends BaseModel {

}
